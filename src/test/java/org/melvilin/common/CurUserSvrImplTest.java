/*
 * Verifies that a cached user is visible to the thread that cached it, while getUser on another
 * thread fails with exactly Exception.
 */
package org.melvilin.common;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class CurUserSvrImplTest {

	@Test
	public void userIsSeenOnlyByTheThreadThatCachedIt() throws Exception {
		CurUserSvr svr = new CurUserSvrImpl();
		svr.cacheUser("admin");
		assertEquals("admin", svr.getUser());
		// The lambda returns the exception instead of throwing it, so its class can be compared
		// afterwards.
		Future<Object> other = Executors.newSingleThreadExecutor().submit(() -> {
			try {
				return svr.getUser();
			} catch (Exception e) {
				return e;
			}
		});
		// The class must match exactly, so a subclass of Exception would fail this assertion.
		assertEquals(Exception.class, other.get().getClass());
	}
}
