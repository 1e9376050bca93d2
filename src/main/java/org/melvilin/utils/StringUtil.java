/*
 * String helpers: an emptiness test, and the failure JSON that HttpUtil writes.
 */
package org.melvilin.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * 字符串工具类
 */
public class StringUtil {

	public static boolean isEmpty(String value) {
		return value == null || "".equals(value);
	}

	/**
	 * 错误信息转为JSON：{"rtn":false,"msg":信息}
	 */
	public static String exception2Json(String msg) {
		// The true argument makes the JSONObject keep insertion order, so rtn is written before
		// msg.
		JSONObject json = new JSONObject(true);
		json.put(HttpKeys.RTN, false);
		json.put(HttpKeys.MSG, msg);
		return json.toJSONString();
	}
}
