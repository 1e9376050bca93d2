/*
 * Accepts one connection on a free port in a background thread and checks that TCPClinet.send
 * delivers the exact message; the future completes only after send closes its side, and the
 * timeout fails the test instead of hanging if it never does.
 */
package org.melvilin.tcp;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class TCPClinetTest {

	@Test(timeout = 20000)
	public void sendsTheMessageAndCloses() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			Future<String> got = Executors.newSingleThreadExecutor().submit(() -> {
				try (Socket s = server.accept()) {
					// readAllBytes ends only when the client closes
					return new String(s.getInputStream().readAllBytes(), "UTF-8");
				}
			});
			TCPClinet.send("localhost", server.getLocalPort(), "NEW{1212}{KKKK}");
			assertEquals("NEW{1212}{KKKK}", got.get());
		}
	}
}
