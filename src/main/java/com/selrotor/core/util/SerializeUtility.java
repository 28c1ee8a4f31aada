/*
 * Round-trips objects through Java built-in serialization: toBytes writes one object through an
 * ObjectOutputStream into an in-memory buffer and returns its bytes, and fromBytes reads one
 * object back from such bytes. Null input is rejected with NullPointerException, and checked I/O
 * or class-loading failures are wrapped in SerializeException. Each stream is closed in a finally
 * block, and failures from close are caught and not rethrown. A static initializer sets the four
 * char keys that decryptString needs and constructs a Logger.
 */
package com.selrotor.core.util;

import com.selrotor.core.log.Logger;

import decode.cipher.pairs.CharPairCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public class SerializeUtility<T> implements ISerialize<T> {

   public SerializeUtility() {
   }

   @Override
   public T fromBytes(byte[] bytes) throws NullPointerException, SerializeException {
      if(bytes == null) {
         throw new NullPointerException(decryptString("").intern());
      }

      ObjectInputStream stream = null;
      try {
         ByteArrayInputStream e = new ByteArrayInputStream(bytes);
         stream = new ObjectInputStream(e);
         // The cast to T is unchecked and erased, so a payload of the wrong type fails only where
         // the caller uses the result.
         return (T)stream.readObject();
      } catch (OptionalDataException e) {
         decryptString("").intern();
         throw new SerializeException(e);
      } catch (StreamCorruptedException e) {
         decryptString("").intern();
         throw new SerializeException(e);
      } catch (IOException e) {
         decryptString("").intern();
         throw new SerializeException(e);
      } catch (ClassNotFoundException e) {
         decryptString("").intern();
         throw new SerializeException(e);
      } finally {
         // stream stays null when the ObjectInputStream constructor throws while reading the
         // header, so only a built stream is closed.
         if(stream != null) {
            try {
               stream.close();
            } catch (Throwable e) {
               decryptString("").intern();
            }
         }
      }
   }

   @Override
   public byte[] toBytes(T input) throws NullPointerException, SerializeException {
      if(input == null) {
         throw new NullPointerException(decryptString("").intern());
      }

      ObjectOutputStream stream = null;
      try {
         ByteArrayOutputStream e = new ByteArrayOutputStream();
         stream = new ObjectOutputStream(e);
         stream.writeObject(input);
         // Pushes data that ObjectOutputStream holds in its own buffer into the byte array before
         // toByteArray copies it.
         stream.flush();
         e.flush();
         return e.toByteArray();
      } catch (IOException e) {
         decryptString("").intern();
         throw new SerializeException(e);
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (Throwable e) {
               decryptString("").intern();
            }
         }
      }
   }

   /**
    * Written only by initCipherKeys and read by decryptString on every call.
    */
   private static char cipherKeyB;
   private static char cipherKeyA;
   private static char cipherKeyD;
   private static char cipherKeyC;

   static {
      // Runs when the class loads, so the keys are set before any method can call decryptString.
      initCipherKeys();
      new Logger();
   }

   // Decodes an obfuscated string two characters at a time; the first decoded char holds the length.
   private static String decryptString(String s) {
      char[] c = s != null ? s.toCharArray() : (char[])null;
      int i = 0;
      char[] tmp = new char[c.length];
      char[] cs = new char[2];
      // Each pass reads c[i + 1], so the input needs an even length.
      while(i < c.length)
      {
         cs[0] = c[i];
         cs[1] = c[i + 1];
         CharPairCipher.decodePair(cs, cipherKeyA, cipherKeyB, cipherKeyC, cipherKeyD);
         tmp[i] = cs[0];
         tmp[i + 1] = cs[1];
         i+=2;
      }   
      return new String(tmp, 1, tmp[0]);
   }

   static void initCipherKeys() {
      cipherKeyC = '\u4e73';
      cipherKeyD = '\u2e2d';
      cipherKeyB = '\u9614';
      cipherKeyA = '\u4cde';
   }

}
