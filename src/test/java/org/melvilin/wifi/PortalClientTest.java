/*
 * Runs PortalClient against local UDP peers and checks both the results of login and checkOnLine
 * and the errors they raise. Two tests start DemoServer on port 55555 in a background thread and
 * pass when it exits after the login exchange. The others bind a socket to a free loopback port,
 * and each peer thread on it answers exactly one datagram. A new peer is therefore started before
 * each client call that needs an answer.
 */
package org.melvilin.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

public class PortalClientTest {

	private static Thread startDemoServer() throws Exception {
		Thread server = new Thread(() -> {
			try {
				// Runnable cannot throw checked exceptions, so any failure of the server is
				// rethrown unchecked.
				DemoServer.main(new String[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		server.start();
		// This gives the server time to bind its port before the first datagram goes out; a
		// datagram sent earlier is dropped.
		Thread.sleep(500);
		return server;
	}

	@Test(timeout = 30000)
	public void chapLoginAgainstDemoServer() throws Exception {
		Thread server = startDemoServer();
		// a message type the server does not handle gets no answer and does not stop it
		byte[] logout = new Message(Global.VER_2, Global.AUTH_TYPE_CHAP, (short) -1, "127.0.0.1", Global.REQ_LOGOUT,
				(byte) -1, null).encode();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(logout, logout.length, InetAddress.getByName("127.0.0.1"), 55555));
		}
		new PortalClient("127.0.0.1", 55555, 5000, null).login("user", "pwd", "127.0.0.1");
		// DemoServer answers the AFF_ACK_AUTH and exits
		server.join(5000);
		// The server is still alive after the bounded join if the exchange did not reach its final
		// step.
		assertFalse(server.isAlive());
	}

	@Test(timeout = 30000)
	public void papLoginAgainstDemoServer() throws Exception {
		Thread server = startDemoServer();
		// The six-argument constructor picks the protocol version and PAP instead of the
		// constructor's defaults.
		new PortalClient("127.0.0.1", 55555, 5000, null, Global.VER_2, Global.AUTH_TYPE_PAP).login("user", "pwd", "127.0.0.1");
		server.join(5000);
		assertFalse(server.isAlive());
	}

	/**
	 * A UDP peer that answers one info request with the given error code and a downlink value.
	 */
	private static Thread peer(DatagramSocket socket, byte errCode) {
		Message ack = new Message(Global.VER_2, Global.AUTH_TYPE_CHAP, (short) 1, "127.0.0.1", Global.ACK_INFO, errCode, null);
		// The test expects this downlink attribute back as the string "12345".
		ack.addAttr(Global.ATTR_DOWNLINK_FLUX, new byte[] { 0, 0, 0, 0, 0, 0, 0x30, 0x39 });
		return peer(socket, Global.REQ_INFO, ack);
	}

	/**
	 * A UDP peer that answers one request of the given type with the given message.
	 */
	private static Thread peer(DatagramSocket socket, byte reqType, Message ack) {
		Thread t = new Thread(() -> {
			try {
				// A datagram longer than 1024 bytes is cut to the buffer size.
				DatagramPacket rec = new DatagramPacket(new byte[1024], 1024);
				socket.receive(rec);
				Message req = new Message();
				req.decode(rec.getData());
				assertEquals(reqType, req.getMsgType());
				byte[] out = ack.encode();
				// The answer goes to the sender's address, which is the client's own ephemeral
				// port.
				socket.send(new DatagramPacket(out, out.length, rec.getSocketAddress()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		t.start();
		return t;
	}

	@Test(timeout = 30000)
	public void checkOnLineReadsDownlinkAndFailsOnErrorCode() throws Exception {
		// Port 0 takes any free port, and getLocalPort hands that port to the client.
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			peer(socket, (byte) 0);
			assertEquals("12345", new PortalClient("127.0.0.1", socket.getLocalPort(), 5000, "k").checkOnLine("10.1.1.2"));

			// The first peer has already answered, so this second peer is the only reader on the
			// shared socket.
			peer(socket, (byte) 1);
			try {
				new PortalClient("127.0.0.1", socket.getLocalPort(), 5000, "k").checkOnLine("10.1.1.2");
				fail("an error code must fail");
			} catch (Exception e) {
				assertEquals("信息询问失败", e.getMessage());
			}
		}
	}

	@Test(timeout = 30000)
	public void loginEndsOnLinkUpAndFailsOnRejectWithEmptyText() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			// challenge answered with 2: the link is up already, nothing more to do
			peer(socket, Global.REQ_CHALLENGE, new Message(Global.VER_2, Global.AUTH_TYPE_CHAP, (short) 1, "127.0.0.1", Global.ACK_CHALLENGE,
					Global.ACK.CHALLENGE_EXIST, null));
			new PortalClient("127.0.0.1", socket.getLocalPort(), 5000, null).login("user", "pwd", "127.0.0.1");

			Message reject = new Message(Global.VER_2, Global.AUTH_TYPE_PAP, (short) 1, "127.0.0.1", Global.ACK_AUTH,
					Global.ACK.AUTH_REJECT, null);
			// The text attribute is added with no value, so the reject carries empty text.
			reject.addAttr(Global.ATTR_TEXT_INFO);
			peer(socket, Global.REQ_AUTH, reject);
			try {
				new PortalClient("127.0.0.1", socket.getLocalPort(), 5000, null, Global.VER_2, Global.AUTH_TYPE_PAP)
						.login("user", "pwd", "127.0.0.1");
				fail("a rejected login must fail");
			} catch (Exception e) {
				// With empty text, the expected message is the one MsgUtil.ErrorStr gives for
				// these two codes.
				assertEquals(MsgUtil.ErrorStr((byte) 4, Global.ACK.AUTH_REJECT), e.getMessage());
			}
		}
	}
}
