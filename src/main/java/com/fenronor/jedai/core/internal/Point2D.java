/*
 * BaseService subtype carrying a mutable pair of public float offsets, X and Y.
 */
package com.fenronor.jedai.core.internal;

public final class Point2D extends BaseService {
  public float offsetX;
  public float offsetY;
}
