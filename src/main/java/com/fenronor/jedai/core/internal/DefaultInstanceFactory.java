/*
 * Dagger factory for DefaultHelper: one shared factory comes from getInstance, while each get()
 * builds a new DefaultHelper.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class DefaultInstanceFactory implements Factory<DefaultHelper> {
  private static final DefaultInstanceFactory INSTANCE = new DefaultInstanceFactory();

  public static DefaultInstanceFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public final DefaultHelper get() {
    DefaultHelper instance = new DefaultHelper();
    return instance;
  }

}
