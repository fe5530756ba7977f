/*
 * Writes byte arrays to a file through a buffered stream that stays open until closeStream.
 */
package com.easemob.xxdd.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class writeUtil {
	private BufferedOutputStream out;
	
	public writeUtil(String path){
		File tf;
		try {
			tf = new File(path);
			// Creates or truncates the file; if opening fails, out stays null and every later
			// write and close does nothing.
			out = new BufferedOutputStream(new FileOutputStream(tf));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void writeByte(byte[] testData){
		if(out != null){
			try {
				out.write(testData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void closeStream(){
		if(out != null){
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
