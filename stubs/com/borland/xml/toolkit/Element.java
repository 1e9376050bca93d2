/*
 * Stand-in for the Borland XML toolkit element, written from the calls of
 * org.melvilin.web.xml.CollectorXmlParser only; it wraps a dom4j element.
 */
package com.borland.xml.toolkit;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Node;

public class Element {

	private final org.dom4j.Element elem;

	Element(org.dom4j.Element elem) {
		this.elem = elem;
	}

	/**
	 * The children in document order: child elements as Element, text as String.
	 */
	public List getChildObjects() {
		List children = new ArrayList();
		for (Object obj : elem.content()) {
			Node node = (Node) obj;
			if (node instanceof org.dom4j.Element) {
				children.add(new Element((org.dom4j.Element) node));
			} else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				children.add(node.getText());
			}
		}
		return children;
	}

	/**
	 * The named attribute, or null when the element has none of that name.
	 */
	public Attribute getAttribute(String name) {
		String value = elem.attributeValue(name);
		return value == null ? null : new Attribute(value);
	}
}
