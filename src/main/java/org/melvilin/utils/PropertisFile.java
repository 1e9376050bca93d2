/*
 * Reads and updates a properties file in the directory named by the CONFIG_PATH environment
 * variable. loadFile returns its entries, and writeFile merges new entries into it and rewrites
 * it.
 */
package org.melvilin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

public class PropertisFile {
	String file = null;
	String configPath = System.getenv("CONFIG_PATH");
	public PropertisFile(String fileName){
		// If CONFIG_PATH is unset, string concatenation makes the prefix the text "null".
		this.file = configPath + System.getProperty("file.separator") + fileName;
	}

	public Properties loadFile() throws IOException{
		InputStream input = new FileInputStream(new File(file));
		Properties pro = new Properties();  
		try {
			pro.load(input);  
		} finally {
			input.close(); 
		}
		return pro;
	}
	
	public void writeFile(Properties newPro) throws IOException {
		
		InputStream input = null;  
		FileOutputStream out = null;  
		
		try {
			input = new FileInputStream(new File(file));
			Properties pro = new Properties();  
			pro.load(input);
			String key;
			Iterator it = newPro.keySet().iterator();
			while (it.hasNext()) {
				key = (String) it.next();
				pro.setProperty(key, newPro.getProperty(key));
			}
			// The old content is loaded before this stream opens, because opening it truncates the
			// file. Keys absent from newPro are kept, but the file's original comments and
			// ordering are lost.
			out = new FileOutputStream(file);   
			pro.store(out, "config file"); 
			out.flush();
		} catch (IOException e) {
			throw e;
		}finally{
			try{
				if(input != null){
					input.close();
				}
			}catch(Exception e){
				
			}
			try{
				if(out != null){
					out.close();
				}
			}catch(Exception e){
				
			}
		}
	}
}
