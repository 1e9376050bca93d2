/*
 * Holds string constants: two response keys, XML, JSON and HTML content-type headers in GBK or
 * UTF-8, and charset names.
 */
package org.melvilin.utils;

public interface HttpKeys {
	
	public static final String RTN = "rtn";	
	public static final String MSG = "msg";		
	public static final String XML_GBK_CONTENT_TYPE = "text/xml; charset=GBK";
	public static final String XML_UTF8_CONTENT_TYPE = "text/xml; charset=UTF-8";
	public static final String JSON_GBK_CONTENT_TYPE = "text/json; charset=GBK";
	public static final String JSON_UTF8_CONTENT_TYPE = "text/json; charset=UTF-8";
	public static final String HTML_GBK_CONTENT_TYPE = "text/html; charset=GBK";
	public static final String HTML_UTF8_CONTENT_TYPE = "text/html; charset=UTF-8";
	
    public static final String CHARSET_ISO8859="ISO-8859-1";
    
    public static final String CHARSET_GB2312="GB2312";
    
    /**
     * Java's charset lookup also accepts UTF8, without a hyphen, as an alias of UTF-8.
     */
    public static final String CHARSET_UTF8="UTF8";
    
    public static final String CHARSET_GBK="GBK";
    
    public static final String CHARSET_GB18030="GB18030";
}
