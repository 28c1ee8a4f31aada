package com.selrotor.core.io;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringWriter;
import java.io.Writer;

public class AppendableFile implements IAppendableFile {
	
	private static long key;
    private static char[] encodedChars;
    static {
      com.selrotor.core.io.AppendableFile.initStaticData();
      new Logger();
    }

    private File file;

    /**
     * Constructs an AppendableFile object.
     * @param filePath the file path to be bound to the object
     * @throws NullPointerException
     */
    public AppendableFile(String filePath)
    		throws NullPointerException {
        if (filePath == null)
        {
            throw new NullPointerException(new String(decodeString(0, 46, '\u7db8')).intern());
        }
        file = new File(filePath);
    }

    /**
     * Constructs an AppendableFile object.
     * @param file the file to be bound to the object
     * @throws NullPointerException
     */
    public AppendableFile(File file)
    		throws NullPointerException {
        if (file == null)
        {
            throw new NullPointerException(new String(decodeString(0, 46, '\u7db8')).intern());
        }
        this.file = file;
    }

    /**
     * Method to append a string to a given file.
     * @param value the value to append
     * @throws IOException
     */
    @Override
    public void append(String value)
    		throws IOException
    {
        if ( file.exists() == false )
        {
            file.createNewFile();
        }

        FileWriter fw = null;

        try
        {
	        try
	        {
	            fw = new FileWriter(file, true);
	            fw.write(value);
	        }
	        catch (FileNotFoundException ex)
	        {
	        	CaughtExceptionManager.handleException(ex);
	        	new String(decodeString(46, 39, '\0')).intern();
	        	ex.getMessage();
	        }
        }
        finally
        {
        	if ( fw != null )
        	{
        		fw.close();
        	}
        }
    }

    /**
     * This method gets the size of the file if it exists.
     * @return the file size if the file exists, otherwise 0 if the file does not exist
     */
    @Override
    public long getFileSize()
    {
    	long size = 0L;
    	
        if ( file != null && file.exists() == true )
        {
            size = file.length();
        }
        
        return size;
    }

    /**
     * This method deletes the file if it exists.
     * @throws IOException if the file does not exist
     */
    @Override
    public void deleteFile() 
    		throws IOException {
        new String(decodeString(361, 23, '\0')).intern();
        file.getPath();

        if ( file.exists() == true )
        {
        	new String(decodeString(384, 35, '\0')).intern();
        	
            file.delete();
        }
        else
        {
        	new String(decodeString(419, 52, '\u1d47')).intern();
        	file.getPath();
        	
            throw new IOException(new String(decodeString(471, 14, '\ubff1')).intern());
        }
    }

    /**
     * This method looks to see if the file exists.
     * @return true if the file exists, otherwise false
     */
    @Override
    public boolean exists()
    {
    	new String(decodeString(485, 19, '\u1301')).intern();
    	file.getPath();
    	
        return file.exists();
    }

    /**
     * This method gets the file path.
     * @return the file path
     */
    @Override
    public String filePath()
    {
        return file.getPath();
    }

    /**
     * This method returns the long representing the last modified time.
     * @return long representing the last modified time
     */
    @Override
    public long lastModified()
    {
        long lastModified = 0L;

        try
        {
            lastModified = file.lastModified();
        }
        catch (Exception ex)
        {
        	CaughtExceptionManager.handleException(ex);
        }

        return lastModified;
    }

    /**
     * Reads the contents of the file into a string.
     * @return the string contents of the file on a successful read, otherwise null
     */
    @Override
    public String read()
    {
    	new String(decodeString(85, 17, '\0')).intern();
    	file.getPath();
    	
        InputStream is = null;
        BufferedReader reader = null;
        // A zero-length buffer would make read() return 0 forever
        char[] b = new char[Math.max(1, (int) file.length())];

        try
        {
            is = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(is));
            Writer writer = new StringWriter();

            int n;
            while ((n = reader.read(b)) != -1)
            {
                writer.write(b, 0, n);
            }

            reader.close();
            is.close();

            new String(decodeString(102, 29, '\0')).intern();
            file.getPath();
        	
            return writer.toString();
        }
        catch (IOException ex)
        {
        	CaughtExceptionManager.handleException(ex);
        	new String(decodeString(131, 37, '\0')).intern();
        	ex.getMessage();
        }
        finally
        {
        	if ( reader != null )
        	{
        		try
                {
        			reader.close();
                }
                catch (IOException exIgnored)
                {
                	// ignore close failure
                }
        	}
        	
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException exIgnored)
                {
                	// ignore close failure
                }
            }
        }

        return null;
    }

    /**
     * Reads the contents of the file into a byte array.
     * @return the bytes of the file on successful read, otherwise null
     * @throws FileNotFoundException
     */
    @Override
    public byte[] readBytes() 
    		throws FileNotFoundException
    {
        new String(decodeString(168, 22, '\u0336')).intern();
        file.getPath();
        
        int val =  (int) file.length();
        byte[] bytes = new byte[val];
        byte[] tmpBuff = new byte[val];
        int offSet = 0;
        int numRead = 0;

        InputStream is = new FileInputStream(file);
        try
        {
            numRead = is.read(bytes, offSet, val);
            offSet = val - (val - numRead);

            while (numRead > 0 && (val - offSet) > 0)
            {
                numRead = is.read(tmpBuff, 0, val - offSet);
                System.arraycopy(tmpBuff, 0, bytes, offSet, numRead);
                offSet += numRead;
            }

            try
            {
            	is.close();
            	return bytes;
            }
            catch (IOException ex)
            {
            	CaughtExceptionManager.handleException(ex);
            	new String(decodeString(190, 44, '\ub8e3')).intern();
            	file.getPath();
            	ex.getMessage();
            }
        }
        catch (IOException ex)
        {
        	CaughtExceptionManager.handleException(ex);
        	new String(decodeString(190, 44, '\ub8e3')).intern();
        	file.getPath();
        	ex.getMessage();
        }
        finally
        {
        	if ( is!= null )
        	{
        		try
                {
        			is.close();
                }
                catch (IOException exIgnored)
                {
                	// ignore close failure
                }
        	}
        }

        return null;
    }

    /**
     * Saves the given string to the bound file.
     * @param value the value to write to the file
     * @throws IOException 
     */
    @Override
    public void save(String value) 
    		throws IOException {
    	new String(decodeString(234, 18, '\0')).intern();
        file.getPath();

        FileOutputStream fos = null;    
        PrintStream p =null;

        try
        {
        	new String(decodeString(252, 35, '\ud629')).intern();
            file.getPath();
            fos = new FileOutputStream(file);
            p = new PrintStream(fos);
            p.print(value);
            p.close();
        }
        catch (FileNotFoundException ex)
        {
        	CaughtExceptionManager.handleException(ex);
        	new String(decodeString(287, 52, '\uf2cd')).intern();
        	file.getPath();
        	ex.getMessage();
        }
        finally
        {
        	if ( p != null )
        	{
        		p.close();
        	}
        }
    }

    /**
     * Saves the given byte array to the bound file.
     * @param data the data to write to the file
     * @param offSet not used; bytes are always written from the start of the array
     * @param count the number of bytes to write
     * @throws IOException 
     */
    @Override
    public void save(byte[] data, int offSet, int count)
    		throws IOException {
        new String(decodeString(339, 22, '\0')).intern();
        file.getPath(); 

        FileOutputStream fs = null;

        try
        {
        	new String(decodeString(252, 35, '\ud629')).intern();
            file.getPath();
            fs = new FileOutputStream(file);
            fs.write(data, 0, count);
            fs.close();
        }
        catch (FileNotFoundException ex)
        {
        	CaughtExceptionManager.handleException(ex);
        	new String(decodeString(287, 52, '\uf2cd')).intern();
        	file.getPath();
        	ex.getMessage();
        }
        finally
        {
        	if ( fs != null )
        	{
        		fs.close();
        	}
        }
    }

    /**
     * Method to append a byte array to a given file.
     * @param a the byte array to append
     * @param b the byte to append at the end of the array
     * @throws IOException
     */
    @Override
    public void append(byte[] a, byte b)
    		throws IOException {
        if ( file.exists() == false )
        {
            file.createNewFile();
        }

        FileOutputStream fos = null;

        try
        {
	        try
	        {
	            fos= new FileOutputStream(file, true);
	            fos.write(a, 0, a.length);
	            fos.write(b);
	        }
	        catch ( FileNotFoundException ex )
	        {
	        	CaughtExceptionManager.handleException(ex);
	        	new String(decodeString(46, 39, '\0')).intern();
	        	ex.getMessage();
	        }
        }
        finally
        {
        	if ( fos != null )
        	{
        		fos.close();
        	}
        }
    }

    /**
     * Method to append a byte to a given file.
     * @param value the byte to append to the file
     * @throws IOException
     */
    @Override
    public void append(byte value)
    		throws IOException {
        FileOutputStream fs=null;
        try
        {
	        try
	        {
	            fs = new FileOutputStream(file, true);
	            fs.write(value);
	        }
	        catch (FileNotFoundException ex)
	        {
	        	CaughtExceptionManager.handleException(ex);
	        	new String(decodeString(46, 39, '\0')).intern();
	        	ex.getMessage();
	        }    
        }
        finally
        {
        	if ( fs != null )
        	{
        		fs.close();
        	}
        }
    }	

    // Decodes a string from the encoded character table
    private static java.lang.String decodeString(int offset, int length, char charKey) 
    {
      char[] chars = new char[length];
      for(int i=0;i<length;i++){
        chars[i]=(char)(encodedChars[offset+i]^(i*key)^charKey);
      }
      return new java.lang.String(chars);
    }

    static void initStaticData() {
      com.selrotor.core.io.AppendableFile.key=2482757197009847960L;
      com.selrotor.core.io.AppendableFile.encodedChars=new char[]{};
    }
}
