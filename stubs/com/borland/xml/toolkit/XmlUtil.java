/*
 * Stand-in for the Borland XML toolkit, which no package registry serves. Written from the calls
 * of org.melvilin.web.xml.CollectorXmlParser only; the parsing is handed on to dom4j.
 */
package com.borland.xml.toolkit;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public class XmlUtil {

	private static String encoding = "UTF-8";

	public static void setEncoding(String enc) {
		encoding = enc;
	}

	/**
	 * Reads the document and gives its root element. External entities and DTDs are not loaded.
	 */
	public static Element getDocRootElement(InputStream in) throws Exception {
		SAXReader reader = new SAXReader();
		reader.setEncoding(encoding);
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = reader.read(in);
		return new Element(document.getRootElement());
	}
}
