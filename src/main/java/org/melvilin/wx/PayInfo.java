/*
 * Holds payment parameters in a TreeMap so they iterate sorted by name. Each constructor fills its
 * fields, adds a random 16-character nonce, and then stores a signature over everything set so
 * far, under sign or paySign. toXml writes every field as a CDATA element, and the getters return
 * the page-form fields.
 */
package org.melvilin.wx;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.melvilin.utils.RandomUtil;
import org.melvilin.wifi.MD5;

/**
 * JSAPI支付信息：统一下单请求（9个参数），或交给页面的支付参数（3个参数）。
 * 签名为按字段名排序的 k=v&amp;...&amp;key=密钥 的MD5大写十六进制。
 */
public class PayInfo {

	/**
	 * TreeMap order is case-sensitive String order; the page form therefore iterates appId,
	 * nonceStr, package, signType, timeStamp.
	 */
	private final Map<String, String> fields = new TreeMap<String, String>();

	/**
	 * 统一下单请求
	 */
	public PayInfo(String appid, String mch_id, String body, String out_trade_no, String total_fee,
			String spbill_create_ip, String notify_url, String openid, String key) {
		fields.put("appid", appid);
		fields.put("mch_id", mch_id);
		fields.put("nonce_str", RandomUtil.genCharNumId(16));
		fields.put("body", body);
		fields.put("out_trade_no", out_trade_no);
		fields.put("total_fee", total_fee);
		fields.put("spbill_create_ip", spbill_create_ip);
		fields.put("notify_url", notify_url);
		fields.put("trade_type", "JSAPI");
		fields.put("openid", openid);
		// The signature is computed before "sign" is put, so it does not cover itself.
		fields.put("sign", sign(key));
	}

	/**
	 * 页面支付参数
	 */
	public PayInfo(String appId, String prepay_id, String key) {
		fields.put("appId", appId);
		// Whole seconds since the epoch, as a decimal string.
		fields.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		fields.put("nonceStr", RandomUtil.genCharNumId(16));
		fields.put("package", "prepay_id=" + prepay_id);
		fields.put("signType", "MD5");
		fields.put("paySign", sign(key));
	}

	private String sign(String key) {
		StringBuilder src = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			// Null or empty values are left out of the signed string, but toXml still writes them
			// as empty elements.
			if (e.getValue() != null && !"".equals(e.getValue())) {
				src.append(e.getKey()).append("=").append(e.getValue()).append("&");
			}
		}
		// Example: fields {a=1, b=""} with key k give "a=1&key=k", which is then hashed.
		src.append("key=").append(key);
		MD5 md5 = new MD5();
		md5.Update(src.toString().getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : md5.Final()) {
			// "%02X" gives two uppercase hex digits per byte, so the 16-byte digest becomes 32
			// characters.
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	public String toXml() {
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : fields.entrySet()) {
			// Values are placed inside CDATA without escaping.
			xml.append("<").append(e.getKey()).append("><![CDATA[").append(e.getValue() == null ? "" : e.getValue())
					.append("]]></").append(e.getKey()).append(">");
		}
		return xml.append("</xml>").toString();
	}

	public String getAppId() {
		return fields.get("appId");
	}

	public String getTimeStamp() {
		return fields.get("timeStamp");
	}

	public String getNonceStr() {
		return fields.get("nonceStr");
	}

	public String getPackage() {
		return fields.get("package");
	}

	public String getSignType() {
		return fields.get("signType");
	}

	public String getPaySign() {
		return fields.get("paySign");
	}
}
