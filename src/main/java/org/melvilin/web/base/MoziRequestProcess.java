/*
 * Derives an id from the last path segment by cutting off as many trailing characters as
 * actionSuffix has; the suffix text itself is never compared.
 */
package org.melvilin.web.base;

/**
 * 请求地址处理
 */
public class MoziRequestProcess {

	/**
	 * 取请求地址最后一段去掉后缀，如/app/demo.cll得到demo
	 */
	public static String getCollectorId(String requestURI, String actionSuffix) {
		String name = requestURI.substring(requestURI.lastIndexOf('/') + 1);
		return name.substring(0, name.length() - actionSuffix.length());
	}
}
