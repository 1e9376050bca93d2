/*
 * Opens a TCP connection for each call, writes the message as UTF-8 and closes the connection.
 * Failures are logged rather than thrown, so callers get no sign that a send failed.
 */
package org.melvilin.tcp;

import java.io.OutputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * TCP客户端：连接服务器，发送消息后关闭连接。
 */
public class TCPClinet {

	private static final Logger log = Logger.getLogger(TCPClinet.class);

	/**
	 * 向ip:port发送msg，失败时记录日志
	 */
	public static void send(String ip, int port, String msg) {
		// try-with-resources closes the socket even when the write throws.
		try (Socket socket = new Socket(ip, port)) {
			OutputStream out = socket.getOutputStream();
			out.write(msg.getBytes("UTF-8"));
			out.flush();
		} catch (Exception e) {
			log.error("发送消息到" + ip + ":" + port + "失败:" + e.getMessage(), e);
		}
	}
}
