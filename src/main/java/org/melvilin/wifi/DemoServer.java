/*
 * Runs a local UDP responder that decodes each datagram as a Message and answers challenge
 * requests, auth requests and AFF_ACK_AUTH messages with success replies. Each reply echoes the
 * request's version, auth type, user IP and authenticator, takes a new reqID from Sn and carries a
 * fixed challenge attribute. The loop keeps serving until it has answered an AFF_ACK_AUTH, then
 * closes the socket and ends.
 */
package org.melvilin.wifi;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class DemoServer {

	public static void main(String[] args) throws Exception{
		int port = 55555;
		DatagramSocket server = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
		
		while (true) {
			// A fresh 1024-byte buffer per packet; receive truncates longer datagrams.
			byte[] buf = new byte[1024];
			DatagramPacket recPacket = new DatagramPacket(buf, buf.length);
			server.receive(recPacket);
			
			// getData returns the whole 1024-byte buffer, not just the received bytes, so decode
			// sees zero bytes past the datagram.
			if (recPacket.getData() !=null) {
				Message  msg = new Message(); 
				//解码，不符合格式的包不应答
				try {
					msg.decode(recPacket.getData());
				} catch (Exception e) {
					continue;
				}
				InetAddress remoteAddr = recPacket.getAddress();
				int remotePort = recPacket.getPort();

				System.out.println("Data is:"+msg.getMsgType());
				Message send = null;
				if(Global.REQ_CHALLENGE == msg.getMsgType()){
					// reqID -1 leaves reqID and errCode at their defaults in the constructor, so
					// errCode stays 0, the same value as CHALLENGE_SUCCESS. The null key makes
					// encode sign with an empty secret.
					send = new Message(msg.getVer(), msg.getAuthType(), (short) -1, null, Global.ACK_CHALLENGE, Global.ACK.CHALLENGE_SUCCESS, null);
					// The null userIp passed above leaves strUserIP null, so encode writes this
					// integer instead of converting a string.
					send.setUserIP(msg.getUserIP());
					send.setReqID(Sn.getSerId());
					send.setAuthenticator(msg.getAuthenticator());//认证字
					send.addAttr(Global.ATTR_CHALLENGE, "kkkkkkkkkkkkkkkk");//挑战字
				}else if(Global.REQ_AUTH == msg.getMsgType()){
					send = new Message(msg.getVer(), msg.getAuthType(), (short) -1, null, Global.ACK_AUTH, Global.ACK.AUTH_SUCCESS, null);
					send.setUserIP(msg.getUserIP());
					send.setReqID(Sn.getSerId());
					send.setAuthenticator(msg.getAuthenticator());//认证字
					send.addAttr(Global.ATTR_CHALLENGE, "kkkkkkkkkkkkkkkk");//挑战字
				}else if(Global.AFF_ACK_AUTH == msg.getMsgType()){
					// This type is answered with the same type, not a separate acknowledgment.
					send = new Message(msg.getVer(), msg.getAuthType(), (short) -1, null, Global.AFF_ACK_AUTH, Global.ACK.AUTH_SUCCESS, null);
					send.setUserIP(msg.getUserIP());
					send.setReqID(Sn.getSerId());
					send.setAuthenticator(msg.getAuthenticator());//认证字
					send.addAttr(Global.ATTR_CHALLENGE, "kkkkkkkkkkkkkkkk");//挑战字
				}
				
				// send is set only for the three message types handled above; others get no answer.
				if (send == null) {
					continue;
				}
				byte[] rtn = send.encode();
				// The reply goes to the sender's socket address, so it reaches the port the
				// request came from.
				DatagramPacket sendPacket = new DatagramPacket(rtn, rtn.length, recPacket.getSocketAddress());
				server.send(sendPacket);
				if(Global.AFF_ACK_AUTH == msg.getMsgType()){
					server.close();
					break;
				}
			}
		}
	}

}
