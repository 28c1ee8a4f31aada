/*
 * Stateless Dagger factory for FileHelper: getInstance() returns one shared factory, yet each
 * get() call constructs a fresh FileHelper through its no-argument constructor.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

public final class FileHelperFactory implements Factory<FileHelper> {
  private static final FileHelperFactory INSTANCE = new FileHelperFactory();

  @Override
  public final FileHelper get() {
    FileHelper instance = new FileHelper();

    return instance;
  }

  public static FileHelperFactory getInstance() {
    return INSTANCE;
  }
}
