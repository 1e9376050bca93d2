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
	 * Reads the document and gives its root element.
	 */
	public static Element getDocRootElement(InputStream in) throws Exception {
		SAXReader reader = new SAXReader();
		reader.setEncoding(encoding);
		Document document = reader.read(in);
		return new Element(document.getRootElement());
	}
}
