/*
 * Process-wide static registry from collector id to Collector, plus the path and file list last
 * given to CollectorFactory so a reload can repeat them.
 */
package org.melvilin.web.xml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CollectorMap {
	private static Map<String, Collector> collectorMap = new ConcurrentHashMap<String, Collector>();
	private static String xmlPath;
	private static String[] xmlFileList;

	public static void addCollector(String id, Collector coll) {
		// A duplicate id replaces the earlier collector, so the last file parsed wins.
		collectorMap.put(id, coll);
	}

	public static Collector getCollector(String id) throws Exception{
		if (collectorMap.containsKey(id)) {
			return collectorMap.get(id);
		} else {
			throw new Exception("Collector "+id+" not exits ");
		}
	}

	public static void clear() {
		// Swaps in a fresh map rather than emptying the old one.
		collectorMap = new ConcurrentHashMap<String, Collector>();
	}

	public static String getXmlPath() {
		return xmlPath;
	}

	public static void setXmlPath(String newxmlPath) {
		xmlPath = newxmlPath;
	}

	public static String[] getXmlFileList() {
		return xmlFileList;
	}

	public static void setXmlFileList(String[] newxmlFileList) {
		xmlFileList = newxmlFileList;
	}

}
