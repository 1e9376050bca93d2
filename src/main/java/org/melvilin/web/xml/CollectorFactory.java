/*
 * Fills the shared CollectorMap registry from collector XML files. The parser class is chosen at
 * run time from the Collector_Parser config entry, and each listed file is opened from config/web
 * on the classpath and handed to that parser, which registers collectors itself. The path and file
 * list are stored in CollectorMap before parsing, so reloadXmlList can clear the registry and
 * repeat the same load.
 */
package org.melvilin.web.xml;

import java.io.File;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.melvilin.tool.FilesTool;
import org.melvilin.utils.ConfigUtil;

public class CollectorFactory {
	private static final Logger log = Logger.getLogger(CollectorFactory.class);
	
	/**
	 * A null list returns before anything is recorded, so the previously stored path and list stay
	 * in CollectorMap.
	 */
	public static void loadXmlList(String path, String[] xmlFileList) throws Exception{
		if (xmlFileList == null)
			return;
		CollectorMap.setXmlPath(path);
		CollectorMap.setXmlFileList(xmlFileList);
			
		// A new parser instance is created for each load call.
		CollectorParser parser = getXmlParser();
		
		/**
		 * 从classpath
		 */
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		InputStream in = null;
		for (String fileName : xmlFileList) {
			try {
				in = classLoader.getResourceAsStream("config/web/" + fileName);
				
				// getResourceAsStream returns null for a missing resource, and that null reaches
				// the parser. Any failure stops the loop, and collectors from earlier files stay
				// registered.
				parser.xmlParser(in);
			} catch (Exception e) {
				throw e;
			} finally {
				// Closes each stream even when parsing throws; the exception is rethrown
				// unchanged.
				if (in != null)
					in.close();
			}

		}
	}
	
	public static void loadXmlList(String path) throws Exception {
		// The names are listed from WEB-INF/classes/config/web under the given web-app root, but
		// each file is then opened through the class loader, not from that directory.
		String[] xmlFileList = FilesTool.getFileNames(path+File.separator+"WEB-INF"+File.separator+"classes"+File.separator+"config"+File.separator+"web"+File.separator);
		
		log.debug("ctrl path:"+path+File.separator+"WEB-INF"+File.separator+"classes"+File.separator+"config"+File.separator+"web"+File.separator);
		
		CollectorMap.setXmlPath(path);
		CollectorMap.setXmlFileList(xmlFileList);

		CollectorParser parser = getXmlParser();
		
		/**
		 * 从classpath
		 */
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		InputStream in = null;
		for (String fileName : xmlFileList) {
			try {
				in = classLoader.getResourceAsStream("config/web/" + fileName);
				
				parser.xmlParser(in);
			} catch (Exception e) {
				throw e;
			} finally {
				if (in != null)
					in.close();
			}

		}
	}

	/**
	 * Instantiates the configured class by reflection through its no-argument constructor; a class
	 * that does not implement CollectorParser fails the cast with ClassCastException.
	 */
	private static CollectorParser getXmlParser() throws Exception {
		String xml = ConfigUtil.getConfig("Collector_Parser");
		CollectorParser parser = null;
		try {
			parser = (CollectorParser) Class.forName(xml).newInstance();
		} catch (Exception e1) {
			throw e1;
		}
		return parser;
	}

	/**
	 * Clears all collectors before checking the list, so with no recorded list the registry ends
	 * up empty. The recorded files are read again from config/web on the classpath, as they were
	 * loaded.
	 */
	public static void reloadXmlList() throws Exception {
		String path = CollectorMap.getXmlPath();
		String[] xmlFileList = CollectorMap.getXmlFileList();
		CollectorMap.clear();
		loadXmlList(path, xmlFileList);
	}

}
