/*
 * Converts values of T to bytes and back, reporting failure through SerializeException or
 * NullPointerException.
 */
package com.selrotor.core.util;

public interface ISerialize<T> {
	
	public byte[] toBytes(T value) throws NullPointerException, SerializeException;
	public T fromBytes(byte[] bytes) throws NullPointerException, SerializeException;

}
