package com.selrotor.core.security;

import com.selrotor.core.Exceptions.SecureUtilityException;

/**
 * Interface for handling encryption and decryption of String and byte[] data.
 * 
 *
 */
public interface ISecureUtility {

	
	/**
	 * Encrypts data
	 * @param data given
	 * @return encrypted data
	 * @throws SecureUtilityException used to inform client what went wrong
	 * @throws NullPointerException
	 */
	public byte[] encrypt(byte[] data) throws SecureUtilityException, NullPointerException;
	
	/**
	 * Decrypts data
	 * @param data given
	 * @return decrypted data
	 * @throws SecureUtilityException used to inform client what went wrong
	 * @throws NullPointerException
	 */
	public byte[] decrypt(byte[] data) throws SecureUtilityException, NullPointerException;
	
	/**
	 * Encrypts string.
	 * @param str string to encrypt
	 * @return encrypted string
	 * @throws SecureUtilityException
	 * @throws NullPointerException when str is null
	 */
	public String encrypt(String str) throws SecureUtilityException, NullPointerException;
	
	/**
	 * Decrypts string.
	 * @param str string to decrypt
	 * @return decrypted string
	 * @throws SecureUtilityException
	 * @throws NullPointerException when str is null
	 */
	public String decrypt(String str) throws SecureUtilityException, NullPointerException;
}
