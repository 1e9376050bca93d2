/*
 * Starts Jetty on a free port with the exploded web app at /app and sends it real HTTP requests:
 * multipart uploads, failing requests, a gzip-accepting request and a reload of the collector
 * definitions. Parent-first class loading puts the app and the tests on the same classes, so
 * statics such as CollectorMap and the system config seen here are the ones the app uses. The
 * server lives for the whole class.
 */
package org.melvilin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.melvilin.config.ConfigFactory;
import org.melvilin.db.ds.DataSoureUtils;
import org.melvilin.utils.ConfigUtil;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melvilin.web.xml.Collector;
import org.melvilin.web.xml.CollectorFactory;
import org.melvilin.web.xml.CollectorMap;

/**
 * The web app, as Maven explodes it into target/, running in Jetty.
 */
public class WebAppTest {

	/**
	 * Relative to the working directory, so the tests run from the project root.
	 */
	private static final File APP = new File("target/melvilin-1.0-SNAPSHOT");
	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server(0);
		WebAppContext app = new WebAppContext(APP.getPath(), "/app");
		app.setParentLoaderPriority(true);
		// A failed app start makes server.start throw, so the class fails at once instead of every
		// request getting an error page.
		app.setThrowUnavailableOnStartupException(true);
		server.setHandler(app);
		server.start();
		// Server(0) took a free port; the real one is read back from the first connector.
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/app/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		// WebDispather.destroy drops the pools this JVM shares with the other tests
		DataSoureUtils.reload();
	}

	private static HttpURLConnection open(String path) throws Exception {
		return (HttpURLConnection) new URL(base + path).openConnection();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	/**
	 * getInputStream throws on an HTTP error status, so the failure answers below must also arrive
	 * with a success status.
	 */
	private static String get(String path) throws Exception {
		return read(open(path).getInputStream());
	}

	/**
	 * Start of every failure answer; each check appends the message and the closing quote and
	 * brace.
	 */
	private static final String FAIL = "{\"rtn\":false,\"msg\":\"";

	private static String upload(String fileName, String content) throws Exception {
		// Sends a hand-built one-part multipart body, boundary XyZ and field name file, and
		// returns the response body.
		HttpURLConnection con = open("demo.cll?method=uploadPic");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		try (OutputStream out = con.getOutputStream()) {
			out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
					+ "Content-Type: text/plain\r\n\r\n" + content + "\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		return read(con.getInputStream());
	}

	@Test
	public void uploadStoresTheFile() throws Exception {
		File stored = new File(APP, "upload/pic-test.txt");
		stored.delete();
		assertEquals("{\"rtn\":true}", upload("pic-test.txt", "picture bytes"));
		assertEquals("picture bytes", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
		// an existing file is kept and a jsp is not stored as one
		File again = new File(APP, "upload/pic-test1.txt");
		File page = new File(APP, "upload/page-test.jsp.txt");
		File jsp = new File(APP, "upload/page-test.jsp");
		again.delete();
		page.delete();
		jsp.delete();
		// The same name again is stored as pic-test1.txt, leaving the first file as it was, and a
		// .jsp upload is stored with .txt appended.
		assertEquals("{\"rtn\":true}", upload("pic-test.txt", "other bytes"));
		assertEquals("{\"rtn\":true}", upload("page-test.jsp", "page"));
		assertEquals("picture bytes", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
		assertEquals("other bytes", new String(Files.readAllBytes(again.toPath()), StandardCharsets.UTF_8));
		assertTrue(page.exists());
		assertFalse(jsp.exists());
	}

	@Test
	public void failuresAnswerJson() throws Exception {
		assertEquals(FAIL + "请求缺少method参数\"}", get("demo.cll"));
		// Under public/ the request passes the session check and fails on the unknown collector
		// instead.
		assertEquals(FAIL + "Collector nosuch not exits \"}", get("public/nosuch.cll?method=x"));
		assertEquals(FAIL + "请求nosuch方法没有配置\"}", get("demo.cll?method=nosuch"));
		assertEquals(FAIL + "由于系统重新启动或长时间没操作导致会话失效，请重新登录\"}", get("secret.cll?method=x"));
		// checked as the path the container maps, not as the raw URI
		assertEquals(FAIL + "由于系统重新启动或长时间没操作导致会话失效，请重新登录\"}", get("public/../secret.cll?method=x"));
		// Without a session a jsp answers with a script that sends the top window to the login
		// page.
		assertTrue(get("x.jsp").endsWith("window.top.location.href='/app/login.jsp'</script>"));
	}

	@Test
	public void answersAreGzippedWhenAccepted() throws Exception {
		HttpURLConnection con = open("demo.cll");
		// HttpURLConnection does not unzip on its own, so the body is read through GZIPInputStream
		// once the header confirms gzip.
		con.setRequestProperty("Accept-Encoding", "gzip");
		assertEquals("gzip", con.getHeaderField("Content-Encoding"));
		assertEquals(FAIL + "请求缺少method参数\"}", read(new GZIPInputStream(con.getInputStream())));
	}

	@Test
	public void reloadReadsTheCollectorsAgain() throws Exception {
		// Exists only in memory, so a reload that rebuilds from the files must drop it.
		CollectorMap.addCollector("stale", new Collector("x", null));
		// reloaded with the other parser, the Borland toolkit one
		ConfigFactory.getSystemConfig().configInfo.setProperty("Collector_Parser", "org.melvilin.web.xml.CollectorXmlParser");
		try {
			CollectorFactory.reloadXmlList();
		} finally {
			ConfigUtil.reload();
		}
		assertEquals("org.melvilin.web.demo.Web", CollectorMap.getCollector("demo").getClassName());
		try {
			CollectorMap.getCollector("stale");
			// AssertionError is an Error, so the catch below does not swallow it if the lookup
			// wrongly succeeds.
			throw new AssertionError("reload keeps only the files' collectors");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("stale"));
		}
	}
}
