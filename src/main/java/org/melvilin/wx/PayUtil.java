/*
 * Places an order with the payment unified-order endpoint: PayInfo serializes the order fields to
 * XML, which is posted and the XML reply parsed into a map. Only when return_code and result_code
 * are both SUCCESS is a PayInfo built from appid, prepay_id and key returned; any other reply or
 * exception yields null.
 */
package org.melvilin.wx;

import java.util.Map;

public class PayUtil {

	public static PayInfo prepay(
			String appid,
			String mchid,
			String key,
			String body,
			String ordNo,
			String fee,
			String ip,
			String openId,
			String sucUrl
			){
		try {
			PayInfo  params = new PayInfo(
				appid,
				mchid,
				body,
				ordNo,
				fee,
				ip,
				sucUrl,
				openId,
				key
				);
			String xml = HttpClientUtil.post("https://api.mch.weixin.qq.com/pay/unifiedorder", params.toXml());
			Map data = XmlUtil.doXMLParse(xml);
			String return_code = (String) data.get("return_code");// 返回状态码
			String result_code = (String) data.get("result_code");// 业务结果
			if ("SUCCESS".equals(return_code ) && "SUCCESS".equals(result_code)) {
				return new PayInfo(
					appid,
					(String) data.get("prepay_id"),
					key
					);
			} else {
				System.out.println(xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
