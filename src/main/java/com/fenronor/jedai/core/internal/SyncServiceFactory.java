package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncServiceFactory implements Factory<StatsSyncer> {
  private final Provider<InjectableHelper> firstProvider;

  private final Provider<EventConfigHolder> secondProvider;

  private final Provider<InjectableStub> thirdProvider;

  private final Provider<LazyDaoProvider> fourthProvider;

  private final Provider<Clock> fifthProvider;

  private final Provider<Target> sixthProvider;

  private SyncServiceFactory(Provider<InjectableHelper> firstProvider,
      Provider<EventConfigHolder> secondProvider, Provider<InjectableStub> thirdProvider,
      Provider<LazyDaoProvider> fourthProvider, Provider<Clock> fifthProvider,
      Provider<Target> sixthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
  }

  public static SyncServiceFactory create(Provider<InjectableHelper> firstProvider,
      Provider<EventConfigHolder> secondProvider, Provider<InjectableStub> thirdProvider,
      Provider<LazyDaoProvider> fourthProvider, Provider<Clock> fifthProvider,
      Provider<Target> sixthProvider) {
    return new SyncServiceFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider);
  }

  @Override
  public StatsSyncer get() {
    return new StatsSyncer(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get());
  }
}
