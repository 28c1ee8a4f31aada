package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

/**
* Module for binding an instance of {@link Binding}
*/
@dagger.Module
public final class SingletonBindingModule {

	@Provides
	@Singleton
	public final Binding provideBinding(ProviderImpl binding) {
		return binding;
	}
}
