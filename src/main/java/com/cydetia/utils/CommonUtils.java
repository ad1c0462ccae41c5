/*
 * Provides static helpers that save and load one Java-serialized object per file, plus an expiry
 * check built on them. The check loads an LK from the file named by lLib and RSA-decrypts its key
 * data with the stored private key. It then reads the last ten characters of the plaintext as a
 * yyyy-MM-dd date. The process exits with status 1 if the current time is past that date or if any
 * step throws.
 */
package com.cydetia.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import javax.crypto.Cipher;

public class CommonUtils {
	final static public String lLib = "rptrxtx.so";  

	 /**
	  * Returns null instead of throwing when the file is missing or unreadable or names an unknown
	  * class, so callers must check for null.
	  */
	 static public Object readObj(String fileName) {
		 ObjectInputStream inputStream = null;
		 FileInputStream fileStrem = null;
	        try {            
	        	fileStrem = new FileInputStream(fileName);
	        	inputStream = new ObjectInputStream(fileStrem);
	            return inputStream.readObject();
	        } catch (final IOException | ClassNotFoundException e) {
	            return null;
	        }
	        finally {
	        	// Closing the object stream also closes the file stream beneath it, so the file
	        	// stream is closed directly only when the object stream was never built.
	        	if (inputStream !=null) try {inputStream.close();} catch (Exception e) {}
	        	else if (fileStrem != null) try {fileStrem.close();} catch (Exception e) {}
	        }
	 }
	
	 static public void writeObj(Object o, String fileName) throws IOException {
	        ObjectOutputStream outputStrem = null;
	        FileOutputStream fileStrem = null;
	        try {
	        	fileStrem = new FileOutputStream(fileName);
	        	outputStrem = new ObjectOutputStream(fileStrem);
	        	outputStrem.writeObject(o);
	        }
	        finally {
	        	if (outputStrem != null) outputStrem.close();
	        	else if (fileStrem != null) fileStrem.close();
	        }
	 }
	 
	 static public void lv() {
		  
			try {
				LK lk = null;
				// A null result makes the next call throw, which lands in the catch block and
				// exits.
				lk = (LK) CommonUtils.readObj(lLib);
				PrivateKey pk = null;
				pk = lk.getPK(); 
				Cipher cipher = Cipher.getInstance("RSA");
				cipher.init(Cipher.DECRYPT_MODE, pk);
				byte[] bNormalTxt = cipher.doFinal(lk.getKeyData());
				String sNormalTxt = new String(bNormalTxt, StandardCharsets.UTF_8);
			    // Plaintext shorter than ten characters throws here and exits through the catch
			    // block.
			    String sDate = sNormalTxt.substring(sNormalTxt.length() - 10);
			    
				SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
				Date d1 = sdformat.parse(sDate);
				Date date = new Date();  
				// Since d1 is midnight at the start of the parsed day, the check fails from the
				// first moment after that midnight.
				if (date.compareTo(d1)>0)
				  {System.err.println(lk.geteMsg() + d1.getTime());System.exit(1); }
				}
			catch (Exception ex) {
				 // The fixed seed makes every failure print the same number.
				 Random r = new Random(123456789L);  
				 System.err.println(r.nextLong());
				 System.exit(1); 
			}
	 }
	
}
