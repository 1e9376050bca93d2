/*
 * Reads a collector XML document with the Borland XML toolkit. Each element child of the root
 * becomes a Collector: its id and class attributes name it, and its own element children form the
 * method-to-forward map. Each collector is registered in CollectorMap as soon as it is built, so a
 * failure midway leaves the earlier ones in place.
 */
package org.melvilin.web.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.XmlUtil;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 解释Collector.xml使用com.borland.xml.toolkit包工具
 */
class CollectorXmlParser implements CollectorParser {
	private static final String _ID = "id";
	private static final String _CLASS = "class";
	
	private static final String _METHOD_NAME = "name";
	private static final String _FORWARD = "forward";

	public void xmlParser(InputStream in) throws Exception {
		// The encoding is set through the toolkit's static XmlUtil before every parse.
		XmlUtil.setEncoding("UTF-8");
		Element elem = XmlUtil.getDocRootElement(in);
		parser(elem);
	}

	private static void parser(Element elem) throws Exception {
		if (elem == null)
			throw new Exception(" Collector file parser failed.");
		
		// The child list may hold non-element nodes; only Element entries are turned into
		// collectors.
		Iterator __collectorList = elem.getChildObjects().iterator();
		Object __collectorObj = null;
		Element __collectorEle = null;
		Collector __coll = null;
		String __id = null;
		String __class = null;
		Iterator __methodList = null;
		Map __methodMap = null;
		while (__collectorList.hasNext()) {
			__collectorObj = __collectorList.next();
			if (__collectorObj instanceof Element) {
				__collectorEle = (Element) __collectorObj;
				
				__id = __collectorEle.getAttribute(_ID).getValue();
				__class = __collectorEle.getAttribute(_CLASS).getValue();
				
				__methodList = __collectorEle.getChildObjects().iterator();
				// A fresh map per collector keeps method entries from leaking between collectors.
				__methodMap = new ConcurrentHashMap();
				
				methodParser(__methodList, __methodMap);
				
				__coll = new Collector(__class, __methodMap);
				
				CollectorMap.addCollector(__id, __coll);
			}
		}

	}

	private static void methodParser(Iterator __methodList, Map methodMap) {
		Object __methodObj = null;
		Element __methodEle = null;
		String __methodName = null;
		String __forward = null;
		while (__methodList.hasNext()) {
			__methodObj = __methodList.next();
			if (__methodObj instanceof Element) {
				__methodEle = (Element) __methodObj;
				__methodName = __methodEle.getAttribute(_METHOD_NAME).getValue();
				// A method without a forward attribute maps to an empty string, because
				// ConcurrentHashMap rejects null values.
				if(__methodEle.getAttribute(_FORWARD)!=null){
					__forward = __methodEle.getAttribute(_FORWARD).getValue();
				}else{
					__forward = "";
				}
			
				// A repeated method name overwrites the earlier forward.
				methodMap.put(__methodName, __forward);
			}
		}
	}
}
