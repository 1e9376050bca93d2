/*
 * Calls login through a PortalClient aimed at the local address and the port DemoServer listens
 * on, printing any exception's message.
 */
package org.melvilin.wifi;

public class DemoClient {

	public static void main(String[] args) {
		String suserName = null;//用户名
		String pwd = null;//密码
		String clientIp = "127.0.0.1";
		PortalClient client;
		try {
			client = new PortalClient("127.0.0.1", 55555, 10000, null);
			client.login(suserName, pwd, clientIp);
		} catch (Exception e) {
			System.out.print(e.getMessage());
		}
	}

}
