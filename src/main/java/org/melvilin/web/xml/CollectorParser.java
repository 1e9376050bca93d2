package org.melvilin.web.xml;

import java.io.InputStream;

/**
 * Xml文件解析
 */
public interface CollectorParser {
	/**
	 * 解析Xml文件
	 * @param in
	 * @throws Exception
	 */
	public void xmlParser(InputStream in) throws Exception;
}
