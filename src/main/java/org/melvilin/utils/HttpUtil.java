/*
 * Writes JSON replies through a servlet response's writer and parses query strings. success builds
 * its JSON here, while both failure forms take their JSON from StringUtil or ExceptionUtil.
 */
package org.melvilin.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * 请求应答工具：成功、失败以JSON返回
 */
public class HttpUtil {

	/**
	 * 返回成功：{"rtn":true}
	 */
	public static void success(HttpServletResponse response) throws IOException {
		JSONObject json = new JSONObject();
		json.put(HttpKeys.RTN, true);
		outWrite(json.toJSONString(), response);
	}

	/**
	 * 返回失败：{"rtn":false,"msg":信息}
	 */
	public static void failured(String msg, HttpServletResponse response) throws IOException {
		outWrite(StringUtil.exception2Json(msg), response);
	}

	/**
	 * 以异常的根原因返回失败
	 */
	public static void failured(Exception ex, HttpServletResponse response) throws IOException {
		// The JSON text comes entirely from ExceptionUtil.getExtJsMessage; this method sets none
		// of its shape.
		outWrite(ExceptionUtil.getExtJsMessage(ex), response);
	}

	public static void outWrite(String str, HttpServletResponse response) throws IOException {
		// Uses getWriter, so nothing may already have called getOutputStream on the same response.
		PrintWriter out = response.getWriter();
		out.write(str);
		out.flush();
	}

	/**
	 * a=1&b=2 转为Map，值按UTF-8解码
	 */
	public static Map getUrlParams(String params) {
		Map<String, String> rtn = new HashMap<String, String>();
		// Example: "a=1&b=x%20y&c" gives {a=1, b=x y, c=""}. A repeated key keeps its last value,
		// and an empty string yields the single entry "" mapped to "".
		for (String pair : params.split("&")) {
			int idx = pair.indexOf('=');
			try {
				if (idx < 0) {
					rtn.put(URLDecoder.decode(pair, "UTF-8"), "");
				} else {
					rtn.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
							URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
				}
			} catch (Exception e) {
				// Decoding errors, such as a malformed % escape, become an
				// IllegalArgumentException that carries the raw pair.
				throw new IllegalArgumentException(pair, e);
			}
		}
		return rtn;
	}
}
