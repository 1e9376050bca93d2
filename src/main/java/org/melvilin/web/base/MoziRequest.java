/*
 * Wraps an HTTP request to add re-decoded parameters, typed parameter getters, body readers and
 * forwarding to a stored target. getParameter re-decodes each value from ISO-8859-1 bytes into a
 * chosen charset, and every typed getter reads through that path before handing the string to
 * DataTypeUtil. The body helpers all read through getStringStream, which drains the input stream,
 * so only the first body read on a request sees the data. The forward methods dispatch this
 * wrapper itself, so the target still gets these overrides.
 */
package org.melvilin.web.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.melvilin.utils.DataTypeUtil;
import org.melvilin.utils.HttpUtil;

/**
 * ServletRequest Adaptor class
 * 
 * 
 */
public class MoziRequest extends HttpServletRequestWrapper {
	private static final Logger log = Logger.getLogger(MoziRequest.class);
	// 跳转地址，
	private String forward;
	// 根目录物理地址
	private String rootPath;

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public MoziRequest(HttpServletRequest req) {
		super(req);
	}

	/**
	 * Requires forward to be set first; appends with "&" when forward already has a query, else
	 * "?", e.g. "/a.jsp?x=1" plus "y=2" gives "/a.jsp?x=1&y=2".
	 */
	public void forwardParams(String params, HttpServletResponse response) throws ServletException, IOException {
		StringBuilder tmp = new StringBuilder(forward);
		if (forward.indexOf("?") >= 0) {
			tmp.append("&").append(params);
		} else {
			tmp.append("?").append(params);
		}
		getRequestDispatcher(tmp.toString()).forward(this, response);
	}

	public void forward(HttpServletResponse response) throws ServletException, IOException {
		getRequestDispatcher(forward).forward(this, response);
	}

	public void forwardToPath(String path, HttpServletResponse response) throws ServletException, IOException {
		getRequestDispatcher(path).forward(this, response);
	}

	/**
	 * Uses the request's own character encoding, which the filter sets before the chain runs.
	 */
	public String getParameter(String paraName) {
		return getParameter(paraName, getCharacterEncoding());
	}

	/**
	 * Treats the container's decoded characters as raw ISO-8859-1 bytes and decodes them again in
	 * charSet; an unknown charset is logged and the value is returned unchanged.
	 */
	public String getParameter(String paraName, String charSet) {
		String rtn = super.getParameter(paraName);
		if (rtn != null)
			try {
				return new String(rtn.getBytes("iso8859-1"), charSet);
			} catch (UnsupportedEncodingException e) {
				log.debug(e.getMessage(), e);
			}
		return rtn;
	}

	public BigDecimal getAsBigDecimal(String name) {
		String value = getParameter(name);
		// An absent value, "" or the literal text "null" all give null; any other text that is not
		// a number throws NumberFormatException.
		if (value == null || "".equals(value) || "null".equals(value))
			return null;
		else
			return new BigDecimal(value);
	}

	public String[] getValueArrByName(String paraName) {
		return this.getParameterValues(paraName);
	}

	/**
	 * The typed getters differ only in the DataTypeUtil conversion used, so null and bad-format
	 * handling is whatever that conversion does.
	 */
	public int getAsInt(String paraName) throws Exception {
		return DataTypeUtil.toInt(getParameter(paraName));
	}

	public long getAsLong(String paraName) throws Exception {
		return DataTypeUtil.toLong(getParameter(paraName));
	}

	public short getAsShort(String paraName) throws Exception {
		return DataTypeUtil.toShort(getParameter(paraName));
	}

	public char getAsChar(String paraName) throws Exception {
		return DataTypeUtil.toChar(getParameter(paraName));
	}

	public double getAsDouble(String paraName) throws Exception {
		return DataTypeUtil.toDouble(getParameter(paraName));
	}

	public float getAsFloat(String paraName) throws Exception {
		return DataTypeUtil.toFloat(getParameter(paraName));
	}

	public boolean getAsBoolean(String paraName) throws Exception {
		return DataTypeUtil.toBoolean(getParameter(paraName));
	}

	public byte getAsByte(String paraName) throws Exception {
		return DataTypeUtil.toByte(getParameter(paraName));
	}

	public Date getAsDate(String paraName) throws Exception {
		return DataTypeUtil.toDate(getParameter(paraName));
	}

	public Time getAsTime(String paraName) throws Exception {
		return DataTypeUtil.toTime(getParameter(paraName));
	}

	public Timestamp getAsDateTime(String paraName) throws Exception {
		return DataTypeUtil.toDateTime(getParameter(paraName));
	}

	/**
	 * 根目录的物理地址
	 * 
	 * @return
	 */
	public String getRootPath() {
		return rootPath;
	}

	/**
	 * 流获取post参数
	 * 
	 * @return
	 */
	public Map getInputStreamParams() {
		// An empty or unreadable body gives an empty map rather than null, so callers can look up
		// keys directly.
		String tmp = getStringStream();
		if (tmp == null || "".equals(tmp))
			return new HashMap();
		return HttpUtil.getUrlParams(tmp);
	}

	/**
	 * 流数据转化为object
	 * 
	 * @param objCls
	 * @return
	 */
	public Object getJsonData(Class objCls) {
		// Unlike the map version of getInputStreamParams, an empty body here gives null, not an
		// empty object.
		String tmp = getStringStream();
		if (tmp == null || "".equals(tmp))
			return null;
		return JSONObject.parseObject(tmp, objCls);
	}

	public Map getJsonData() {
		String tmp = getStringStream();
		if (tmp == null || "".equals(tmp))
			return null;
		// The parsed JSONObject is returned as a Map; a body that is not a JSON object makes the
		// parse throw.
		return JSON.parseObject(tmp);
	}

	/**
	 * Lines are joined without separators, so "a=1\nb=2" becomes "a=1b=2"; the reader uses the
	 * platform default charset, not the request encoding, and any read failure returns null.
	 */
	public String getStringStream() {
		ServletInputStream in;
		try {
			in = this.getInputStream();
			if (in == null)
				return null;
		} catch (IOException e) {
			return null;
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(in));
			String line = null;
			StringBuilder sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			return sb.toString();
		} catch (Exception ex) {
			return null;
		}
	}
}
