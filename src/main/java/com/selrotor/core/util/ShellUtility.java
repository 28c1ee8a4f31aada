package com.selrotor.core.util;

import android.os.Looper;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShellUtility {
	 private Process shellProcess = null;
	 private DataOutputStream commandWriter = null;
	 private BufferedReader outputReader  = null;
	 private boolean running;
	    
	    /*
	     * Start the shell
	     */
	    public void start() throws IOException {
	        try {
	            // Create the process, set up the I/O streams
	            shellProcess = Runtime.getRuntime().exec(decodeString(0, 2, '\u1d0b').intern(), null);
	            commandWriter = new DataOutputStream(shellProcess.getOutputStream());
	            outputReader = new BufferedReader(new InputStreamReader((shellProcess.getInputStream())));
	            running = true;
	        } catch (IOException e) {
	        	if(shellProcess != null)
	        		shellProcess.destroy();
	        	shellProcess = null;
	        	throw e;
	        }
	    }
	    
	    
	    /*
	     * Stop the shell
	     */
	    public void stop() {
	        running = false;
	        
	        if (commandWriter != null) {
	            try {
	            	commandWriter.write(decodeString(2, 6, '\0').intern().getBytes(decodeString(8, 5, '\u2b95').intern()));
	                commandWriter.flush();
	            } catch (IOException e) {
	            	CaughtExceptionManager.handleException(e);
	            }
	        }
	        
	        shellProcess.destroy();
	        shellProcess = null;
	        outputReader = null;
	        commandWriter = null;
	    }
	    
	    
	    /*
	     * Run the command
	     */
	    public List<String> run(String msg) throws IOException, IllegalAccessException {
	        if (!running) {
	            throw new IllegalStateException();
	        }
	        
	        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
	            throw new IllegalAccessException();
	        }
	        
	        long startime = System.currentTimeMillis();
	        decodeString(13, 35, '\0').intern(); 
	        List<String> res = Collections.synchronizedList(new ArrayList<String>());
	        
	        String s = null;
	        
	        try {
	        	commandWriter.write((msg + decodeString(48, 1, '\0').intern()).getBytes(decodeString(8, 5, '\u2b95').intern()));
	            commandWriter.flush();
	            commandWriter.write((decodeString(49, 17, 'Ｂ').intern()).getBytes(decodeString(8, 5, '\u2b95').intern()));
	            commandWriter.flush();
	        }
	        catch (IOException e){
	        	if(e.getMessage().contains(decodeString(66, 5, '\0').intern())){
	        			CaughtExceptionManager.handleException(e);
	        			decodeString(71, 22, '䫿').intern();
	        	}
	        	else
	        		throw e;
	        }
	        
	        try {
	            // Read output until the end marker line
	            while((s = outputReader.readLine()) != null) {
	                if (s.equals(decodeString(93, 9, '\u0655').intern())) 
	                    break;
	                res.add(s);
	            }
	        }
	        catch (IOException e) {
	        	CaughtExceptionManager.handleException(e);
	            decodeString(102, 21, '\0').intern();
	        }
	        
	        decodeString(123, 39, '\0').intern();
	        
	        long duration = System.currentTimeMillis() - startime;
	        String.valueOf(duration);

	        return res;
	    }
	    
	    
	    private static long keyLong;
	    private static char[] keyChars;
	    static{
	    	initKeys();
	    	
	    	new Logger(); 
	    }
	    static void initKeys(){
	        		keyLong = -635298313905732974L;
	        		keyChars = "".toCharArray();
	        		
	    }
	    private static String decodeString(int start, int count, char key){
	    	char[] strChars = new char[count];
	        		for(int i=0;i<count;i++)
	        			strChars[i] = (char) (int) (keyChars[start + i] ^ i * keyLong ^ key);
	        		return new String(strChars);
	    }
	}
