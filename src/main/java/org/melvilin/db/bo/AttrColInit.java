/*
 * Finds .cm resources and passes each one to a single AttrColXmlParser: first the files under a
 * base directory, then the .cm entries of each jar named in CM_JAR_NAME. webInit uses the given
 * application path as that base and looks for jars under its WEB-INF/lib. init uses the class-path
 * root and the location this class was loaded from. A resource that fails to open or parse is
 * logged and skipped, so the others still load.
 */
package org.melvilin.db.bo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.melvilin.tool.FilesTool;
import org.melvilin.utils.ConfigUtil;

/**
 * 初始化
 */
public class AttrColInit {
	
	private static final Logger log = Logger.getLogger(AttrColInit.class);

	/**
	 * 获取所有CM文件进行初始化
	 * @param appPath
	 * @throws Exception
	 */
	public static void webInit(String appPath) throws Exception {
		AttrColXmlParser x = new AttrColXmlParser();
		loadByClassPath(x,appPath);
		loadByJarPath(x,appPath);
	}
	
	/**
	 * 获取所有CM文件进行初始化
	 * @throws Exception
	 */
	public static void init() throws Exception {
		AttrColXmlParser x = new AttrColXmlParser();
		loadByClassPath(x,null);
		loadByJarPath(x,null);
	}
	
	private static void loadByClassPath(AttrColXmlParser x,String appPath) throws Exception{
		String path = null;
		if(appPath != null){
		    path = appPath;
		}else{
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		    if( classLoader != null){
		    	URL rootUrl = classLoader.getResource( "" );
		    	if(rootUrl != null){
		    		// Decoding turns escapes such as %20 in the URL path back into the characters
		    		// the file system expects.
		    		path = URLDecoder.decode(rootUrl.getPath(), "UTF-8");
		    	}

		    }
		}
		log.debug("cm path:"+path);
		List<File> list = FilesTool.getFilesByExtName(path, ".cm");
	    for (File file : list) {
	    	try{
	    		x.xmlParser( new FileInputStream(file));
	    	}catch (Exception e) {
	    		log.error(e.getMessage(),e);
			}
	    	
		}
	}
	
	private static void loadByJarPath(AttrColXmlParser x,String appPath) throws Exception{
		String jarDir = null;
		String newJarName = ConfigUtil.getConfig("CM_JAR_NAME");
		
		if(newJarName != null && !"".equals( newJarName ) ){
			// Example: "a.jar,b.jar" with appPath /app resolves to /app/WEB-INF/lib/a.jar and
			// /app/WEB-INF/lib/b.jar.
			String [] jars = StringUtils.split( newJarName, ",");
			if(appPath != null){
				for (String name : jars) {
					jar(x, appPath + File.separator + "WEB-INF"+ File.separator + "lib"+ File.separator + name);
				}
			}else{
		    	URL rootUrl = AttrColInit.class.getProtectionDomain().getCodeSource().getLocation();
		    	if(rootUrl != null){
		    		jarDir = URLDecoder.decode(rootUrl.getPath(), "UTF-8");
		    		for (String name : jars) {
						jar(x, jarDir + File.separator + name );
					}
		    	}
			}
		}
	}

	private static void jar(AttrColXmlParser x, String jarDir){
		try{
			if( jarDir != null ){
				
				JarFile jar = new JarFile(jarDir);
				try {
				Enumeration entries = jar.entries(); 
		        while(entries.hasMoreElements()) {
		            JarEntry entry = (JarEntry)entries.nextElement();
		            String name = entry.getName();
		            // Entries at any depth inside the jar are parsed, since only the name suffix
		            // is checked.
		            if ( name != null && name.endsWith(".cm") ){
		            	InputStream jis = jar.getInputStream(entry);
		            	
		            	try{
		            		x.xmlParser(jis);
		            	}catch (Exception e) {
		            		log.error(e.getMessage(),e);
		            	}
		            }
		        }
		        
				} finally {
					// Closing in finally releases the jar even when reading an entry throws; a jar
					// that cannot be opened is logged below, and the next jar is tried.
					jar.close();
				}
			}
		}catch (Exception e) {
			log.error(e.getMessage(),e);
		}
	}
}
