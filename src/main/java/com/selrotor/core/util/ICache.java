package com.selrotor.core.util;

/**
 * Key-value cache contract: store, look up and remove single entries, count them, or clear them
 * all.
 */
public interface ICache<K, V> {

	public int size();
	
	public void put(K key, V value) throws NullPointerException;
	public V get(K key);
	public V remove(K key) throws NullPointerException;
	public void clearAll();
}
