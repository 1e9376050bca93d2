/*
 * Session checks the filter relies on: whether a session is logged in, then whether it may open a
 * given URL.
 */
package org.melvilin.web.base;

import javax.servlet.http.HttpSession;

public interface CheckSession {
	public boolean hadLogin(HttpSession session);

	public boolean canAccessUrl(HttpSession session, String url);
}
