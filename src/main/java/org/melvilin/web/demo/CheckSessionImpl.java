/*
 * Login check looks for a non-null "user" attribute in a non-null session. URL access always
 * returns true, so any logged-in user reaches every URL.
 */
package org.melvilin.web.demo;

import javax.servlet.http.HttpSession;

import org.melvilin.web.base.CheckSession;

/**
 * session验证：session中有用户即为已登录；没有权限数据，已登录可访问所有url。
 */
public class CheckSessionImpl implements CheckSession {

	/**
	 * session中保存登录用户的属性名
	 */
	public static final String USER = "user";

	public boolean hadLogin(HttpSession session) {
		return session != null && session.getAttribute(USER) != null;
	}

	public boolean canAccessUrl(HttpSession session, String url) {
		return true;
	}
}
