/*
 * Tests naming contexts built from config, using an in-memory JNDI factory that records each
 * PROVIDER_URL it is asked for. The jdbc test configures three URLs, one of which fails. It checks
 * from the record that the first URL and the failing one were tried, that no URL is asked for
 * twice in a row, and that the failing URL is followed by the next one. After each test, the
 * config and JdbcContextInfo's URL list are reloaded so settings do not leak between tests.
 */
package org.melvilin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.junit.After;
import org.junit.Test;
import org.melvilin.config.ConfigFactory;
import org.melvilin.svr.EjbContextInfo;
import org.melvilin.utils.ConfigUtil;
import org.osjava.sj.MemoryContextFactory;

public class NamingTest {

	/**
	 * Records each address asked for; memory://down cannot be reached.
	 */
	public static class RecordingFactory implements InitialContextFactory {
		/**
		 * Static and shared by both tests, so entries accumulate; the ejb test therefore looks
		 * only at the last entry.
		 */
		static final List<Object> urls = new ArrayList<Object>();

		public Context getInitialContext(Hashtable<?, ?> env) throws NamingException {
			urls.add(env.get(Context.PROVIDER_URL));
			if ("memory://down".equals(env.get(Context.PROVIDER_URL))) {
				throw new NamingException("down");
			}
			return new MemoryContextFactory().getInitialContext(env);
		}
	}

	@After
	public void restoreConfig() {
		ConfigUtil.reload();
		// initUrl runs after reload so the URL list is rebuilt from the restored config.
		JdbcContextInfo.initUrl();
	}

	@Test
	public void jdbcContextRotatesOverTheUrlsSkippingOnesThatFail() throws Exception {
		ConfigFactory.getSystemConfig().configInfo.setProperty("CONTEXT_URL", "memory://a,memory://down,memory://b");
		ConfigFactory.getSystemConfig().configInfo.setProperty("CONTEXT_FACTORY", RecordingFactory.class.getName());
		JdbcContextInfo.initUrl();
		JdbcContextInfo.getContext().rebind("demo.name", "bound");
		assertEquals("bound", JdbcContextInfo.getContext().lookup("demo.name"));
		// A third call moves the rotation further along the URL list.
		JdbcContextInfo.getContext();
		List<Object> urls = RecordingFactory.urls;
		assertTrue(urls.toString(), urls.contains("memory://a") && urls.contains("memory://down"));
		for (int i = 1; i < urls.size(); i++) {
			// Consecutive entries must differ, which shows the URLs rotate rather than repeat.
			assertNotEquals(urls.toString(), urls.get(i - 1), urls.get(i));
			if ("memory://down".equals(urls.get(i - 1))) {
				assertEquals("memory://b", urls.get(i));
			}
		}
	}

	@Test
	public void ejbContextUsesItsOwnAddress() throws Exception {
		ConfigFactory.getSystemConfig().configInfo.setProperty("EJB_URL", "memory://ejb");
		ConfigFactory.getSystemConfig().configInfo.setProperty("EJB_FACTORY", RecordingFactory.class.getName());
		EjbContextInfo.getContext();
		assertEquals("memory://ejb", RecordingFactory.urls.get(RecordingFactory.urls.size() - 1));
	}
}
