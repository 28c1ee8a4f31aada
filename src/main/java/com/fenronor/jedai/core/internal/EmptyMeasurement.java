/*
 * A BaseService subtype that adds no fields or methods of its own.
 */
package com.fenronor.jedai.core.internal;

public final class EmptyMeasurement extends BaseService {
}
