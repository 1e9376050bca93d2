/*
 * Holds one String per thread in a shared ThreadLocal, null until set.
 */
package org.melvilin.db.dao.proxy;

public class PageLocal {
	public static final DbPageLocal<String> local = new DbPageLocal<String>();
	public static class DbPageLocal<T> extends ThreadLocal<String>{
		public String initialValue() {
			return null;
		}
	}
}
