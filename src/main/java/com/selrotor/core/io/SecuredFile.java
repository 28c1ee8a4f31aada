/*
 * Stores text or bytes at one filesystem path in encrypted form: each save encrypts its input
 * through a SecureUtility built from the constructor's key and overwrites the file, and each read
 * loads the whole file and decrypts it. Existence, modification time and deletion act on the plain
 * java.io.File for that path. All instances share the static decode table, the key and the two
 * counters. Many methods update those counters, and decryptString turns slices of the table into
 * message strings. The static initializer fills the table and key, so both are set before any
 * instance method runs.
 */
package com.selrotor.core.io;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.Exceptions.SecureUtilityException;
import com.selrotor.core.log.Logger;
import com.selrotor.core.security.ISecureUtility;
import com.selrotor.core.security.SecureUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringWriter;

public class SecuredFile implements IFile
{
	/**
	 * Built from the constructor's key; it decrypts on each read and encrypts on each save.
	 */
	private ISecureUtility secureUtility;
	
	private final String path;
	
	/**
	 * The path is checked for null before anything else, while securityKey goes to SecureUtility
	 * without any check here.
	 */
	public SecuredFile(String path, String securityKey) throws NullPointerException
	{
		if(path == null)
			throw new NullPointerException(decryptString(0, 43, '\0').intern());
		this.path = path;
		
		this.secureUtility = new SecureUtility(securityKey);
	}
	
	@Override
	public boolean exists()
	{
		decryptString(443, 19, '\0').intern();
		boolean exists = (new File(path)).exists();
		
		int step = stateCounter + 121;
		phaseCounter = step % 128;
		if(step % 2 != 0)
		{
			Object[] objects = null;
			objects.hashCode();
		}
		return exists;
	}
	
	@Override
	public String filePath()
	{
		int step = stateCounter + 67;
		phaseCounter = step % 128;
		step = stateCounter + 105;
		phaseCounter = step % 128;
		return path;
	}
	
	@Override
	public void deleteFile() throws IOException
	{
		// A path that does not exist is reported as an IOException instead of being ignored.
		decryptString(319, 23, '\0').intern();
		File f = new File(path);
		if(f.exists())
		{
			int step = phaseCounter + 109;
			stateCounter = step % 128;
			decryptString(342, 35, '\0').intern();
			f.delete();
		}
		else
		{
			decryptString(377, 52, '\uc56c').intern();
			String msgID = decryptString(429, 14, '\0').intern();
			int step = stateCounter + 19;
			phaseCounter = step % 128;
			throw new IOException(msgID);
		}
	}
	
	@Override
	public long lastModified()
	{
		long lastModified = 0;
		try
		{
			// File.lastModified yields 0 for a missing file, and a caught exception also yields 0,
			// so callers cannot tell the two apart from the result.
			lastModified = new File(path).lastModified();
		}
		catch(Exception exception)
		{
			CaughtExceptionManager.handleException(exception);
			return 0;
		}
		int step = stateCounter + 29;
		phaseCounter = step % 128;
		return lastModified;
	}
	
	
	/**
	 * Returns null when an IOException occurs during the read, because output is then never
	 * assigned; decryption failures reach the caller as SecureUtilityException.
	 */
	@Override
	public String read() throws SecureUtilityException
	{
		decryptString(43, 17, '\0').intern();
		
		File file = new File(path);
		// At least one slot, so reading an empty file still reaches the end of the stream
		char[] buffer = new char[Math.max(1, (int)file.length())];
		
		InputStream is = null;
		Reader reader = null;
		
		String output = null;
		try
		{
			is = new FileInputStream(file);
			reader = new BufferedReader(new InputStreamReader(is));
			StringWriter writer = new StringWriter();
			int actualLength;
			// Reads in chunks no larger than the buffer until end of stream, so all of the content
			// is read even though the buffer was sized from an earlier length().
			while((actualLength = reader.read(buffer)) != -1)
				writer.write(buffer, 0, actualLength);
			
			reader.close();
			is.close();
			// Both are closed already; nothing is left for the cleanup below
			reader = null;
			is = null;
			
			// The whole text is decrypted in one call, after both streams are already closed.
			output = secureUtility.decrypt(writer.toString());
			
			decryptString(60, 29, '\0').intern();
		}
		catch(IOException error)
		{
			CaughtExceptionManager.handleException(error);
			
			decryptString(89, 37, '\ubc1e').intern();
			
			error.getMessage();
			
			// Closes whatever is still open and nulls it, so the finally block finds nothing left
			// to close.
			if(reader != null)
			{
				try
				{
					reader.close();
					int step = phaseCounter + 89;
					stateCounter = step % 128;
				}
				catch(IOException exception){}
				reader = null;
			}
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException exception){}
				is = null;
			}
		}
		finally
		{
			if(reader != null)
			{
				try
				{
					reader.close();
					int step = phaseCounter + 23;
					stateCounter = step % 128;
				}
				catch(IOException exception){}
			}
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException exception){}
			}
		}
		
		return output;
	}
	
	/**
	 * A FileNotFoundException from opening the stream reaches the caller because the open sits
	 * outside the try; other IOExceptions are handled and the method returns null.
	 */
	@Override
	public byte[] readBytes() throws FileNotFoundException
	{
		decryptString(126, 22, '\u515c').intern();
		
		File file = new File(path);
		int fileSize = (int)file.length();
		byte[] contents = new byte[fileSize];
		byte[] buffer = new byte[fileSize];
		
		InputStream is = new FileInputStream(file);
		
		byte[] output = null;
		try
		{
			// The first read fills as much of contents as it can, and the loop reads the rest into
			// buffer and copies it in after the bytes already present. For a 10-byte file whose
			// first read returns 6, pendingSize is 4, and the next chunk is copied into contents
			// starting at index 6.
			int actualLength = is.read(contents, 0, fileSize);
			int pendingSize = fileSize - actualLength;
			
			// Keep reading until the whole file is in contents
			while(actualLength > 0)
			{
				int step = phaseCounter + 43;
				stateCounter = step % 128;
				if(step % 2 == 0)
				{
					int trap = 25 / 0;
				}
				if(pendingSize <= 0)
					break;
				
				actualLength = is.read(buffer, 0, pendingSize);
				System.arraycopy(buffer, 0, contents, (fileSize-pendingSize), actualLength);
				pendingSize -= actualLength;
			}
			is.close();
			is = null;
			
			// Decryption runs only after the stream is closed and contents holds the whole file.
			output = secureUtility.decrypt(contents);
		}
		catch(IOException error)
		{
			CaughtExceptionManager.handleException(error);
			
			decryptString(148, 44, '\0').intern();
			error.getMessage();
			
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException exception){}
				is = null;
			}
			
			return null;
		}
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
					int step = stateCounter + 19;
					phaseCounter = step % 128;
				}
				catch(IOException exception){}
			}
		}
		
		return output;
	}
	/**
	 * Opening a FileOutputStream truncates an existing file, so the encrypted text replaces the
	 * old content. An unopenable path goes to CaughtExceptionManager and nothing is thrown to the
	 * caller.
	 */
	@Override
	public void save(String data)
	{
		decryptString(192, 18, '\ue467').intern();
		
		File file = new File(path);
		PrintStream pstream = null;
		try
		{
			decryptString(210, 35, '\0').intern();
			
			pstream = new PrintStream(new FileOutputStream(file));
			
			String encryptData = secureUtility.encrypt(data);
			
			pstream.print(encryptData);
		}
		catch(FileNotFoundException error)
		{
			CaughtExceptionManager.handleException(error);
			
			decryptString(245, 52, '\uf317').intern();
			
			error.getMessage();
			
			if(pstream == null)
			{
				int step = stateCounter + 71;
				phaseCounter = step % 128;
				if(step % 2 != 0)
				{
					Object[] objects = null;
					objects.hashCode();
				}
			}
		}
		finally
		{
			// Closing the PrintStream also closes the FileOutputStream it wraps.
			if(pstream != null)
				pstream.close();
		}
	}
	
	/**
	 * Unlike save(String), only a failure to open is handled here; a failing write or close
	 * reaches the caller as IOException.
	 */
	@Override
	public void save(byte[] contents, int offset, int length) throws IOException
	{
		decryptString(297, 22, '\0').intern();
		
		File file = new File(path);
		FileOutputStream fstream = null;
		try
		{
			decryptString(210, 35, '\0').intern();
			
			fstream = new FileOutputStream(file);
			
			byte[] buffer = secureUtility.encrypt(contents);
			fstream.write(buffer, 0, buffer.length);
		}
		catch(FileNotFoundException error)
		{
			CaughtExceptionManager.handleException(error);
			
			decryptString(245, 52, '\uf317').intern();
			
			error.getMessage();
			
			if(fstream != null)
			{
				fstream.close();
				fstream = null;
				int step = phaseCounter + 35;
				stateCounter = step % 128;
				if(step % 2 == 0)
				{
					Object[] objects = null;
					objects.hashCode();
				}
			}
		}
		finally
		{
			if(fstream != null)
				fstream.close();
		}
	}
	
	/**
	 * Both are set by initKeys from the static initializer and read by decryptString.
	 */
	private static char[] decodeTable;
	private static long decodeKey;
	// Counters that steer the obfuscated branches
	private static int stateCounter = 1;
	private static int phaseCounter = 0;
	
	// Decodes a string stored in the decode table
	private static String decryptString(int offset, int length, char key)
	{
		int index;
		char[] chars;
		
		int step = phaseCounter + 87;
		stateCounter = step % 128;
		
		if(step % 2 != 0){
		chars = new char[length];
		index = 0;} else{
		chars = new char[length];
		index = 1;}
		
		while(index < length){
		{
			chars[index] = (char)(decodeTable[index+offset] ^ (index*decodeKey) ^ key);
		
		}index++;}
		String instance = new String(chars);

		{step = stateCounter + 93;
		phaseCounter = step % 128;
		if(step % 2 != 0){
		Object[] objects = null;
		objects.hashCode();}}
		return instance;
	}
	
	static
	{
		// Runs when the class is initialized, so the table and key are in place before any
		// constructor or method can call decryptString.
		initKeys();
		
		new Logger();
		
		int step = stateCounter + 91;
		phaseCounter = step % 128;
	}
	
	static void initKeys()
	{
		decodeKey = 6216811945224510598L;
		decodeTable = new char[] {};
	}
}
