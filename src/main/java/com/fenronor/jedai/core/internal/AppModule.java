package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class AppModule {
  @Provides
  @Singleton
  public final LogRecordStore provideTracker(DatabaseHelper databaseHelper) {
    return new LogRecordStore(databaseHelper);
  }

  @Provides
  @Singleton
  public final ReportManager provideSink() {
    return new ReportManagerImpl();
  }
}
