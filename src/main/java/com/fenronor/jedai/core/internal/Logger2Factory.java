package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class Logger2Factory implements Factory<Logger2> {
  private static final Logger2Factory INSTANCE = new Logger2Factory();

  public static Logger2Factory create() {
    return INSTANCE;
  }

  @Override
  public Logger2 get() {
    return new Logger2();
  }
}
