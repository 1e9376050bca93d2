/*
 * Reads a collector XML document with dom4j. Each child element of the root becomes a Collector:
 * its id and class attributes name it, and its child elements, each with a name and an optional
 * forward, form the method map. Each collector is added to CollectorMap as soon as it is built, so
 * a failure midway leaves earlier collectors registered.
 */
package org.melvilin.web.xml;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 解释Collector.xml使用dom4j工具
 *
 */
public class Dom4jXmlUtil implements CollectorParser {
	private static final String _ID = "id";
	private static final String _CLASS = "class";
	
	private static final String _METHOD_NAME = "name";
	private static final String _FORWARD = "forward";

	public void xmlParser(InputStream in) throws Exception {
		SAXReader reader = new SAXReader();
		// 不加载外部实体和外部DTD
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// A setFeature call throws SAXException if the underlying SAX parser rejects a feature,
		// and that exception propagates out of xmlParser.
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = reader.read(in);
		parser(document.getRootElement());
	}

	private static void parser(Element elem) throws Exception {
		if (elem == null)
			throw new Exception(" Collector file parser failed.");
		
		// elementIterator yields only child elements, so the instanceof check below always passes.
		Iterator __collectorList = elem.elementIterator();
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
				
				// attributeValue returns null for a missing attribute. A null id makes the
				// ConcurrentHashMap put in CollectorMap throw NullPointerException, while a null
				// class is simply stored in the Collector.
				__id = __collectorEle.attributeValue(_ID);
				__class = __collectorEle.attributeValue(_CLASS);
				
				__methodList = __collectorEle.elementIterator();
				// A new map for each collector, so its method entries stay separate from the
				// others.
				__methodMap = new ConcurrentHashMap();
				
				methodParser(__methodList, __methodMap);
				
				__coll = new Collector(__class, __methodMap);
				
				CollectorMap.addCollector(__id, __coll);
			}
		}

	}

	/**
	 * method元素解释
	 * @param __methodList
	 * @param methodMap
	 */
	private static void methodParser(Iterator __methodList, Map methodMap) {
		Object __methodObj = null;
		Element __methodEle = null;
		String __methodName = null;
		String __forward = null;
		while (__methodList.hasNext()) {
			__methodObj = __methodList.next();
			if (__methodObj instanceof Element) {
				__methodEle = (Element) __methodObj;
				__methodName = __methodEle.attributeValue(_METHOD_NAME);
				// A missing forward becomes an empty string, because ConcurrentHashMap rejects
				// null values. A missing name still makes the put below throw
				// NullPointerException.
				if(__methodEle.attributeValue(_FORWARD)!=null){
					__forward = __methodEle.attributeValue(_FORWARD);
				}else{
					__forward = "";
				}
			
				// When a method name repeats, the later forward replaces the earlier one.
				methodMap.put(__methodName, __forward);
			}
		}
	}
}
