/*
 * Dagger factory that builds a new PoiStore on every get() from the DatabaseHelper2 the provider
 * currently supplies; instances come only from create, because the constructor is private.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EngineFactory implements Factory<PoiStore> {
  private final Provider<DatabaseHelper2> databaseProvider;

  private EngineFactory(Provider<DatabaseHelper2> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public final PoiStore get() {
    return new PoiStore(databaseProvider.get());
  }

  public static EngineFactory create(Provider<DatabaseHelper2> databaseProvider) {
    return new EngineFactory(databaseProvider);
  }
}
