package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProcessorFactory implements Factory<ReportProcessor> {
  private final Provider<Clock> sessionInfoProvider;
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<Context2> contextProvider;
  private final Provider<SdkCore> sdkCoreProvider;
  private final Provider<StringDecoder> stringDecoderProvider;

  private ProcessorFactory(Provider<Clock> provider, Provider<DataStore> provider2, Provider<Context2> provider3, Provider<SdkCore> provider4, Provider<StringDecoder> provider5) {
    this.sessionInfoProvider = provider;
    this.dataStoreProvider = provider2;
    this.contextProvider = provider3;
    this.sdkCoreProvider = provider4;
    this.stringDecoderProvider = provider5;
  }

  public static ProcessorFactory create(Provider<Clock> provider, Provider<DataStore> provider2, Provider<Context2> provider3, Provider<SdkCore> provider4, Provider<StringDecoder> provider5) {
    return new ProcessorFactory(provider, provider2, provider3, provider4, provider5);
  }

  @Override
  public ReportProcessor get() {
    ReportProcessor p = new ReportProcessor(this.sessionInfoProvider.get(), this.dataStoreProvider.get(), this.contextProvider.get(), this.sdkCoreProvider.get(), this.stringDecoderProvider.get());
    return p;
  }
}
