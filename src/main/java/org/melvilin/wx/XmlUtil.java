/*
 * Parses XML text with dom4j and returns one entry per direct child of the root, mapping element
 * name to text. Nested elements are not descended into, and a repeated name keeps the last text.
 */
package org.melvilin.wx;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 支付应答XML解析
 */
public class XmlUtil {

	/**
	 * 根节点的子节点转为Map：节点名-文本
	 */
	public static Map doXMLParse(String xml) throws Exception {
		SAXReader reader = new SAXReader();
		Document document = reader.read(new StringReader(xml));
		Map<String, String> rtn = new HashMap<String, String>();
		// elementIterator walks only child elements, so any text between them is ignored.
		Iterator it = document.getRootElement().elementIterator();
		while (it.hasNext()) {
			Element elem = (Element) it.next();
			rtn.put(elem.getName(), elem.getText());
		}
		return rtn;
	}
}
