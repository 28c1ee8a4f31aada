/*
 * Reports a size through sizeOf, with the unit left to each implementation.
 */
package com.selrotor.core.util;

public interface ISizable {
	
	public int sizeOf();
}
