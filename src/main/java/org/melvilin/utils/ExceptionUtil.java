/*
 * Turns an exception into a message for the client. Each exception method walks the cause chain to
 * the innermost throwable, then passes its message to StringUtil.exception2Json, URL-encodes it,
 * or returns its toString.
 */
package org.melvilin.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

public class ExceptionUtil {

	private static final Logger log = Logger.getLogger(ExceptionUtil.class);
	
	/**
	 * <p>
	 * 取异常的根原因信息，转换为JSON格式返回。
	 * </p>
	 * @param ex
	 * @return　String
	 */
	public static String getExtJsMessage(Exception ex){
		Throwable tmp = ex;
		// Follows getCause until it returns null, so the text comes from the root cause rather
		// than from any wrapping exception.
		while(tmp.getCause() != null){
			tmp = tmp.getCause();
		}
		if(tmp == null){ 			//可能是未知错误
			return "未知错误，请查询后台运行日志信息.";
		}
		return StringUtil.exception2Json(tmp.getMessage());
	}
	
	/**
	 * <p>
	 * 如果是异常，URL编码的方式返回。
	 * </p>
	 * @param ex
	 * @return　String
	 */
	public static String getJsMessage(Exception ex){
		Throwable tmp = ex;
		while(tmp.getCause() != null){
			tmp = tmp.getCause();
		}
		if(tmp == null){ 			//可能是未知错误
			return "未知错误，请查询后台运行日志信息.";
		}
		return toJs(tmp.getMessage());
	}
	
	
	/**
	 * <p>
	 * 如果是异常，URL编码的方式返回。
	 * </p>
	 * @param msg
	 * @return　String
	 */
	public static String toJs(String msg){
		String tmp = "";
		
		if(msg == null){ 			//可能是未知错误
			return "未知错误,请查看后台运行日志.";
		}
		
		try {
			tmp = URLEncoder.encode(msg, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			log.debug(e.getMessage(), e);
		}
		
		//JS的decodeURI函数对编码后的空格会解析成+号，这里处理回来
		tmp = tmp.replaceAll("\\+", "%20");
		return tmp;
	}
	
	public static String encodeInfo(String info) {
		String msg = info;
		try {
			msg = URLEncoder.encode(msg, "UTF-8");
		} catch (UnsupportedEncodingException e) {

			log.debug(e.getMessage(), e);
		}
		msg = msg.replaceAll("\\+", "%20");
		return msg;
	}
	
	/**
	 * <p>
	 * 获得提示信息
	 * </p>
	 * @param ex
	 * @return　String
	 */
	public static String getTipInfo(Exception ex){
		Throwable tmp = ex;
		while(tmp.getCause() != null){
			tmp = tmp.getCause();
		}
		// Gives the root's class name, followed by ": " and its message when the message is
		// non-null.
		return tmp.toString();
	}
}
