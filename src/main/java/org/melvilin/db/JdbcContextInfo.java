/*
 * Builds JNDI contexts from a comma-separated list of provider addresses in configuration, trying
 * them round-robin. getContext makes up to one attempt per address, and each attempt advances a
 * shared cursor in getNextUrl, so a failing address gives way to the next one.
 */
package org.melvilin.db;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.melvilin.utils.ConfigUtil;

/**
 * 命名上下文获取类
 * 
 * 
 */
public class JdbcContextInfo {

	private static final Logger log = Logger.getLogger(JdbcContextInfo.class);

	/**
	 * Shared state; getNextUrl is synchronized so concurrent callers stay inside the array.
	 */
	private static int urlNum = 0;//Url个数
	private static int curUrlNo = -1;//当前URL在数组中的位置
	private static String[] urlArr = null;//上下文地址

	static {
		// Runs once at class load, so the addresses are ready before the first getContext.
		initUrl();
	}

	/**
	 * 获取上下文，依次尝试各地址
	 * 
	 * @return Context
	 * @throws Exception
	 *             所有地址都获取不到上下文时抛出
	 */
	public static Context getContext() throws Exception {
		int getNum = 0;
		// With no CONTEXT_URL set, urlNum stays 0, the loop is skipped and the exception below is
		// thrown.
		for (getNum = 0; getNum < urlNum; getNum++) {
			Context temp = getNextContext();
			if (temp != null)
				return temp;
		}
		throw new Exception("获取不到上下初始化文");
	}


	/**
	 * 初始化上下文地址
	 */
	public static void initUrl() {
		String url = ConfigUtil.getConfig("CONTEXT_URL");
		if (url != null && !"".equals(url)) {
			// Adjacent commas count as one separator, so "a,,b" yields two addresses.
			urlArr = StringUtils.split(url, ",");
			urlNum = urlArr.length;
		}
	}

	/**
	 * 重新加载上下文地址，修改配置文件后调用即可不重启服务器生效.
	 */
	public static void reloadConfig() {
		ConfigUtil.reload();
		initUrl();
	}

	/**
	 * 轮流获取下一个上下文地址
	 * 
	 * @return String 上下文地址
	 */
	private static synchronized String getNextUrl() {
		String url = null;
		if (urlArr != null) {
			// Example with three addresses: curUrlNo goes from -1 to 0, then 1, then 2, then wraps
			// back to 0.
			curUrlNo++;
			if (curUrlNo >= urlNum)
				curUrlNo = 0;
			url = urlArr[curUrlNo];
		}
		return url;
	}

	/**
	 * 获取下一个上下文，失败时返回null
	 * 
	 * @return Context
	 * @throws Exception
	 *             Exception
	 */
	private static Context getNextContext() throws Exception {
		String url = getNextUrl();
		if (url == null || "".equals(url)) {
			return new InitialContext();
		}
		String user = ConfigUtil.getConfig("CONTEXT_USER");
		String password = ConfigUtil.getConfig("CONTEXT_PWD");
		try {
			Properties properties = new Properties();
			properties.put(Context.INITIAL_CONTEXT_FACTORY, ConfigUtil
					.getConfig("CONTEXT_FACTORY"));
			properties.put(Context.PROVIDER_URL, url);
			// Credentials are added only when CONTEXT_USER is set; a missing password becomes an
			// empty string.
			if (user != null && !"".equals(user)) {
				properties.put(Context.SECURITY_PRINCIPAL, user);
				properties.put(Context.SECURITY_CREDENTIALS,
						password == null ? "" : password);
			}
			return new InitialContext(properties);
		} catch (Exception e) {
			// The failure is logged and turned into null, so getContext moves on to the next
			// address.
			log.error(url);
			log.error(e.getMessage(),e);
		}
		return null;
	}
}
