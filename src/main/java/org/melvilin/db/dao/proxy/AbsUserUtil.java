/*
 * Abstract hook whose subclasses supply a login code string.
 */
package org.melvilin.db.dao.proxy;

public abstract class AbsUserUtil {
	public abstract String getLoginCode();
}
