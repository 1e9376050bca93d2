/*
 * A servlet filter that sets request and response encodings, optionally adds a CORS origin header,
 * checks login and URL permission on .jsp and action-suffix requests, puts a cache header on all
 * other requests, and wraps the response in CompressionResponse when the client accepts gzip or
 * compress. init reads every setting from filter init parameters and must succeed before doFilter,
 * which calls the CheckSession loaded there by class name. The exemption lists and the
 * CheckSession are static, so all instances share them and the last init wins.
 */
package org.melvilin.web.gzip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.melvilin.utils.HttpUtil;
import org.melvilin.utils.StringUtil;
import org.melvilin.web.base.CheckSession;

/**
 * 过滤url和session
 * 
 * 
 */
public class CompressionFilter implements Filter {
	private static final Logger log = Logger.getLogger(CompressionFilter.class);

	// 编码格式
	private String encoding = "UTF-8";
	// 防止重复过滤
	private static final String HAS_RUN_KEY = CompressionFilter.class.getName() + ".HAS_RUN";
	/**
	 * Suffixes of URLs that skip the login and permission checks.
	 */
	protected static List<String> notCheckFiles;
	/**
	 * Prefixes that skip the checks, each already including the context path.
	 */
	protected static List<String> notCheckFloders;
	// session验证类
	protected static CheckSession checkSession;
	// 应用的路径用于重定向
	private String appPath;
	// action的后缀名
	private String actionSuffix;
	// cache控制
	private String CaCheTime;
	// 登陆的jsp
	private String loginjsp = "/login.jsp";
	// 跨域允许请求
	private String Access_Control_Allow_Origin = null;

	/**
	 * 初始化filter参数
	 * 
	 * @param config
	 * @throws ServletException
	 */
	@Override
	public void init(FilterConfig config) throws ServletException {
		actionSuffix = config.getInitParameter("actionSuffix");
		if ("".equals(actionSuffix) || actionSuffix == null) {
			// Defaults to ".cll" when the parameter is missing or empty.
			actionSuffix = ".cll";
		}
		CaCheTime = config.getInitParameter("CaCheTime");
		if ("".equals(CaCheTime) || CaCheTime == null) {
			CaCheTime = "max-age=86400";
		} else {
			// E.g. "3600" becomes "max-age=3600"; with none set, one day (86400 seconds) is used.
			CaCheTime = "max-age=" + CaCheTime;
		}
		// 初始化编码
		if (config.getInitParameter("encoding") != null && !"".equals(config.getInitParameter("encoding"))) {
			encoding = config.getInitParameter("encoding");
		}
		// 过滤url
		notCheckFiles = new ArrayList<String>();
		String notCheckFile = config.getInitParameter("notCheckFiles");
		// StringUtils.split returns null for a missing parameter, leaving the list empty, and
		// drops empty tokens, so "login.jsp,,a.cll" yields two entries.
		String[] urlList = StringUtils.split(notCheckFile, ",");
		if (urlList != null) {
			for (String url : urlList) {
				notCheckFiles.add(url);
			}
		}
		// 过滤目录
		notCheckFloders = new ArrayList<String>();
		String notCheckFloder = config.getInitParameter("notCheckFloders");
		String[] notCheckFloderArr = StringUtils.split(notCheckFloder, ",");
		if (notCheckFloderArr != null) {
			for (String floder : notCheckFloderArr) {
				// E.g. context "/app" and folder "css" give the prefix "/app/css".
				notCheckFloders.add(config.getServletContext().getContextPath() + "/" + floder);
			}
		}
		// 初始化session验证
		String checkClass = config.getInitParameter("SessionCheckClass");
		try {
			// A missing or unloadable class fails init with ServletException, so the filter never
			// runs without a checker.
			checkSession = (CheckSession) Class.forName(checkClass).newInstance();
		} catch (Exception e) {
			log.debug(e.getMessage(), e);
			throw new ServletException("web.xml的SessionCheckClass参数配置错误");
		}
		if (!StringUtil.isEmpty(config.getInitParameter("actionSuffix"))) {
			actionSuffix = config.getInitParameter("actionSuffix");
		}
		// 初始化应用路径
		appPath = config.getServletContext().getContextPath() + "/";
		if (config.getInitParameter("loginjsp") != null) {
			this.loginjsp = config.getInitParameter("loginjsp");
		}
		if (config.getInitParameter("Access_Control_Allow_Origin") != null) {
			Access_Control_Allow_Origin = config.getInitParameter("Access_Control_Allow_Origin");
		}
	}

	/**
	 * filter主函数
	 * 
	 * @param req
	 *            请求
	 * @param rep
	 *            返回
	 * @param chain
	 * @throws IOException
	 * @throws ServletException
	 */
	@Override
	public void doFilter(ServletRequest req, ServletResponse rep, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) rep;
		// IE requests are always switched to GBK, even when they declared an encoding; others get
		// UTF-8 only when none is set.
		boolean isIE = isIE(request);
		// 编码修改
		if (StringUtil.isEmpty(request.getCharacterEncoding())) {
			if (isIE) {
				request.setCharacterEncoding("GBK");
			} else {
				request.setCharacterEncoding("UTF-8");
			}
		} else if (isIE) {
			request.setCharacterEncoding("GBK");
		}
		response.setContentType("text/html;charset=" + encoding);
		response.setCharacterEncoding(encoding);
		// 应用外部请求数据
		if (Access_Control_Allow_Origin != null) {
			response.setHeader("Access-Control-Allow-Origin", Access_Control_Allow_Origin);
		}
		// 容器规范化后的路径（去掉;参数和./..），与映射servlet的路径一致
		String url = request.getContextPath() + request.getServletPath()
				+ StringUtils.defaultString(request.getPathInfo());
		// 首页不拦截
		if (appPath.equals(url)) {
			chain.doFilter(request, response);
			return;
		}
		// 登陆验证
		boolean hadLogin = checkSession.hadLogin(request.getSession());
		// 功能请求
		if (url.endsWith(".jsp") || url.endsWith(actionSuffix)) {
			// 不拦截url，登陆和文件目录自动放行
			boolean isPassUrl = isPassUrl(url);
			if (!isPassUrl) {
				// 如果未登陆
				if (!hadLogin) {
					// Pages get a script sending the top window to the login page, e.g. "/app/" +
					// "login.jsp"; actions get a failure reply.
					if (url.endsWith(".jsp")) {
						HttpUtil.outWrite(
								"<script>alert('由于系统重新启动或长时间没操作导致会话失效，请重新登录');window.top.location.href='"
										+ this.appPath + StringUtils.removeStart(this.loginjsp, "/") + "'</script>",
								response);
					} else {
						HttpUtil.failured("由于系统重新启动或长时间没操作导致会话失效，请重新登录", response);
					}
					return;
				}
				// 如果没有权限
				if (!checkSession.canAccessUrl(request.getSession(), url)) {
					HttpUtil.failured("没有权限访问", response);
					return;
				}
			}
		} else {
			// 文件访问在这里加入cache
			cache(response);
		}
		// Runs after the checks, so rejected requests are never compressed; gzip wins when one
		// header value names both encodings.
		String type = isZip(request);
		if (type != null) {
			// 设置压缩头
			response.addHeader("Content-Encoding", type);
			CompressionResponse zipRep = new CompressionResponse(response);
			chain.doFilter(request, zipRep);
			// Flushes and closes the wrapper once the chain has written all its output.
			zipRep.flushBuffer();
			zipRep.close();
		} else {
			chain.doFilter(request, response);
		}
	}

	/**
	 * 页面缓存，可优化性能
	 * 
	 * @param response
	 */
	public void cache(HttpServletResponse response) {
		// Applied only to requests that are not pages or actions.
		response.setHeader("Cache-Control", CaCheTime);
	}

	/**
	 * 是否压缩，只有请求支持压缩才压缩
	 * 
	 * @param request
	 * @return
	 */
	private String isZip(ServletRequest request) {
		if (request.getAttribute(HAS_RUN_KEY) != null) {
			return null;
		}
		if (request instanceof HttpServletRequest) {
			HttpServletRequest httpRequest = (HttpServletRequest) request;
			for (Enumeration headers = httpRequest.getHeaders("Accept-Encoding"); headers.hasMoreElements();) {
				String value = (String) headers.nextElement();
				if (value.indexOf("gzip") != -1) {
					return "gzip";
				}
				if (value.indexOf("compress") != -1) {
					return "compress";
				}
			}
		}
		return null;
	}

	/**
	 * 是否放行
	 * 
	 * @param strUrl
	 * @return
	 */
	public boolean isPassUrl(String strUrl) {
		// 目录放行
		if (strUrl.endsWith("/")) {
			return true;
		}
		// Suffix match, e.g. entry "login.jsp" exempts "/app/a/login.jsp".
		for (String url : this.notCheckFiles) {
			if (strUrl.endsWith(url)) {
				return true;
			}
		}
		for (String url : this.notCheckFloders) {
			if (strUrl.startsWith(url)) {
				return true;
			}
		}
		return false;

	}

	public void destroy() {
		// Clearing the static fields also affects any other instance that shares them.
		encoding = null;
		notCheckFiles = null;
		notCheckFloders = null;
		checkSession = null;
		actionSuffix = null;
		CaCheTime = null;
	}

	/**
	 * 判断是否ie浏览器
	 * 
	 * @param req
	 * @return
	 */
	private boolean isIE(HttpServletRequest req) {
		String tmp = req.getHeader("User-Agent");
		if (tmp != null) {
			// The index must be above 0, so an agent string that starts with "MSIE" does not count
			// as IE.
			if (tmp.indexOf("MSIE") > 0) {
				return true;
			}
			return false;
		}

		return false;
	}
}
