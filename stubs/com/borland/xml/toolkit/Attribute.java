/*
 * Stand-in for the Borland XML toolkit attribute, written from the calls of
 * org.melvilin.web.xml.CollectorXmlParser only.
 */
package com.borland.xml.toolkit;

public class Attribute {

	private final String value;

	Attribute(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
