package com.selrotor.core.storage;

/**
 * Used for storing key-values in a file on the device.
 */
public  interface ISharedPreferences {
	
	/**
	 * Store a value or replace existing value in transient map for string values only. Used in conjunction with applyAllValues() or commitAllValues()
	 * to commit or apply preferences to the underlying file store
	 * 
	 * @param key
	 * @param value
	 * @throws IllegalArgumentException
	 * @throws NullPointerException if key or value is null
	 */
	public void applyValue(String key, Object value) throws NullPointerException, IllegalArgumentException;
	
	/**
	 * Apply values to the file
	 */
	public void applyAllValues();
	
	/**
	 * Commit values to store. Typically blocking 
	 */
	public void commitAllValues();
	
	/**
	 * Store a value or replace existing value
	 * 
	 * @param key
	 * @param value
	 * @throws NullPointerException if key is null
	 */
	public void putIntValue(String key, Integer value) throws NullPointerException;

	/**
	 * Store a value or replace existing value
	 * 
	 * @param key
	 * @param value
	 * @throws NullPointerException if key is null
	 */
	public void putLongValue(String key, Long value) throws NullPointerException;

	/**
	 * Store a value or replace existing value
	 * 
	 * @param key
	 * @param value
	 * @throws NullPointerException if key is null
	 */
	public void putDoubleValue(String key, Double value) throws NullPointerException;

	/**
	 * Store a value or replace existing value
	 * 
	 * @param key
	 * @param value
	 * @throws NullPointerException if key is null
	 */
	public void putBooleanValue(String key, Boolean value) throws NullPointerException;

	/**
	 * Store a value or replace existing value
	 * 
	 * @param key
	 * @param value
	 * @throws NullPointerException if key or value is null
	 */
	public void putStringValue(String key, String value) throws NullPointerException;

	
	/**
	 * Commit a value immediately. Typically blocking operation. Value put in transient map if non-existent and then committed to prefs
	 * 
	 * @param key
	 * @param value
	 * @throws NullPointerException if key or value is null
	 */
	public void commitInt(String key, Integer value) throws NullPointerException;

	/**
	 * Commit a value immediately. Typically blocking operation. Value put in transient map if non-existent and then committed to prefs
	 * 
	 * @param key
	 * @param value
	 * @throws NullPointerException if key is null
	 */
	public void commitLong(String key, Long value) throws NullPointerException;

	/**
	 * Commit a value immediately. Typically blocking operation. Value put in transient map if non-existent and then committed to prefs 
	 * 
	 * @param key
	 * @param value
	 * @throws NullPointerException if key is null
	 */
	public void commitDouble(String key, Double value) throws NullPointerException;

	/**
 	 * Commit a value immediately. Typically blocking operation. Value put in transient map if non-existent and then committed to prefs
	 * 
	 * @param key
	 * @param value
	 * @throws NullPointerException if key or value is null
	 */
	public void commitBoolean(String key, Boolean value) throws NullPointerException;

	/**
	 * Commit a value immediately. Typically blocking operation. Value put in transient map if non-existent and then committed to prefs
	 * 
	 * @param key
	 * @param value
	 * @throws NullPointerException if key or value is null
	 */
	public void commitString(String key, String value) throws NullPointerException;

	
	/**
	 * Get an int value for given key
	 * 
	 * @param key
	 * @param defValue
	 * @return value or defValue if no value set with key
	 */
	public Integer getInt(String key, Integer defValue);
	
	/**
	 * Get a long value for given key
	 * 
	 * @param key
	 * @param defValue
	 * @return value or defValue if no value set with key
	 */
	public Long getLong(String key, Long defValue);
	
	/**
	 * Get a double value for given key
	 * 
	 * @param key
	 * @param defValue
	 * @return value or defValue if no value set with key
	 */
	public Double getDouble(String key, Double defValue);
	
	/**
	 * Get a boolean value for given key
	 * 
	 * @param key
	 * @param defValue
	 * @return value or defValue if no value set with key
	 */
	public Boolean getBoolean(String key, Boolean defValue);
	
	/**
	 * Get a string value for given key
	 * 
	 * @param key
	 * @param defValue
	 * @return value or defValue if no value set with key
	 * @throws NullPointerException if key is null
	 */
	public String getString(String key, String defValue) throws NullPointerException;
	
	/**
	 * Check to see if key exists in prefs
	 * 
	 * @param key
	 * @return true if exists or false
	 * @throws NullPointerException if key is null
	 */
	public boolean containsKey(String key) throws NullPointerException;
	
	/**
	 * Remove key and value from prefs.
	 * 
	 * @param key
	 * @throws NullPointerException if key is null
	 */
	public void removeValue(String key) throws NullPointerException;
	
	/**
	 * Clear out all values from prefs.
	 */
	public void clear();
	
	
}
