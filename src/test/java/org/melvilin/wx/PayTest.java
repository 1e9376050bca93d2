/*
 * Checks that PayInfo builds XML with a correct MD5 sign and that HttpClientUtil posts to a server
 * and returns its answer. The sign is recomputed by the test's own helper from the parsed fields.
 * A throwaway loopback HttpServer echoes each request body, so the test can see what was sent.
 */
package org.melvilin.wx;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class PayTest {

	/**
	 * The sign of the fields, sorted by name, with the key.
	 */
	private static String sign(Map<String, String> fields, String key) throws Exception {
		StringBuilder src = new StringBuilder();
		// TreeMap sorts the fields by name, so {b=2, a=1} with key k hashes "a=1&b=2&key=k".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(fields).entrySet()) {
			src.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest((src + "key=" + key).getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : md5) {
			// Each byte becomes two uppercase hex digits, which gives 32 characters in all.
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	@Test
	public void orderAndPayParametersAreSignedXml() throws Exception {
		Map<String, String> order = XmlUtil.doXMLParse(new PayInfo("wxapp", "mch1", "商品", "ord-1", "100",
				"127.0.0.1", "http://localhost/notify", "open-1", "k3y").toXml());
		assertEquals("JSAPI", order.get("trade_type"));
		assertEquals("商品", order.get("body"));
		assertEquals(16, order.get("nonce_str").length());
		// The sign is removed first because it is not part of its own input.
		String sent = order.remove("sign");
		assertEquals(sign(order, "k3y"), sent);

		// This three-argument form builds the payment parameters, with the package taken from the
		// prepay id.
		PayInfo pay = new PayInfo("wxapp", "wx2017", "k3y");
		assertEquals("prepay_id=wx2017", pay.getPackage());
		assertEquals("MD5", pay.getSignType());
		Map<String, String> params = XmlUtil.doXMLParse(pay.toXml());
		assertEquals(pay.getTimeStamp(), params.get("timeStamp"));
		params.remove("paySign");
		assertEquals(sign(params, "k3y"), pay.getPaySign());
	}

	@Test
	public void postsToAServerAndParsesTheAnswer() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The request body is wrapped in CDATA, so XML in it comes back as plain text in the
			// got field.
			byte[] out = ("<xml><return_code>SUCCESS</return_code><got><![CDATA[" + body + "]]></got></xml>")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
			Map answer = XmlUtil.doXMLParse(HttpClientUtil.post(url, "<xml><a>1</a></xml>"));
			assertEquals("SUCCESS", answer.get("return_code"));
			assertEquals("<xml><a>1</a></xml>", answer.get("got"));
			answer = XmlUtil.doXMLParse(HttpClientUtil.post(url, Arrays.asList(new BasicNameValuePair("a", "b c"))));
			// Form encoding turns the space into '+'.
			assertEquals("a=b+c", answer.get("got"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
