/*
 * Sends HTTPS GET and POST requests with Apache HttpClient and returns the response body as a
 * UTF-8 string. Both public post overloads wrap their input in an entity and funnel into one
 * private post; each request builds a fresh client through getSSLInstance and closes it in
 * finally, so no connection is kept between calls.
 */
package org.melvilin.wx;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

class HttpClientUtil {

	private static CloseableHttpClient getSSLInstance() throws Exception {
		SSLContext sslContext = SSLContext.getInstance("SSL", "SunJSSE");
		// 使用系统默认的证书校验
		sslContext.init(null, null, new SecureRandom());
		SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext);
		return HttpClients.custom().setSSLSocketFactory(sslsf).build();
	}
	
	public static String post(String url, List<NameValuePair> formparams) throws Exception {
		List<NameValuePair> tmp = formparams;
		if (tmp == null) {
			// A null form list posts an empty form body.
			tmp = new ArrayList<NameValuePair>();
		}
		UrlEncodedFormEntity uefEntity = new UrlEncodedFormEntity(tmp, "UTF-8");
		return post(url, uefEntity);
	}
	
	public static String post(String url,String data) throws Exception{
		String tmp = data;
		if (tmp == null) {
			// A null string posts an empty body; UrlEncodedFormEntity is itself a StringEntity,
			// which lets both overloads share the private post.
			tmp = "";
		}
		return post(url, new StringEntity(tmp,"UTF-8"));
	}

	private static String post(String url, StringEntity uefEntity) throws Exception {
		CloseableHttpClient client = null;
		try {
			client = getSSLInstance();
			HttpPost post = new HttpPost(url);
			// The form content type is set even when the body is a raw string such as XML.
			post.addHeader("content-type", "application/x-www-form-urlencoded");
			if (uefEntity != null) {
				post.setEntity(uefEntity);
			}
			HttpResponse response = client.execute(post);
			// The body is read before finally closes the client; the HTTP status code is not
			// checked.
			return EntityUtils.toString(response.getEntity(), "utf-8");
		} finally{
			if(client != null){
				client.close();
			}
		}
	}

	public static String get(String url) throws Exception {
		CloseableHttpClient client = null;
		try {
			client = getSSLInstance();
			HttpGet get = new HttpGet(url);
			get.addHeader("content-type", "application/x-www-form-urlencoded");
			HttpResponse response = client.execute(get);
			return EntityUtils.toString(response.getEntity(), "utf-8");
		} finally{
			if(client != null){
				client.close();
			}
		}
	}
}
