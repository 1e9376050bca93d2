/*
 * Sends one fixed message to port 8888 on localhost through TCPClinet.send.
 */
package org.melvilin.tcp;

public class DemoClient {
	public static void main(String[] args) {
		/*
		 * 向服务器端发送消息， ip为服务器的IP， port为服务器的端口号，msg为需要发送的消息。
		 */
		String ip = "localhost";
		int port = 8888;
		String msg = "NEW{1212}{KKKK}";
		TCPClinet.send(ip, port, msg);

	}
}
