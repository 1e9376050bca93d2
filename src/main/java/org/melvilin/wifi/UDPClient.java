/*
 * Wraps one DatagramSocket aimed at a fixed host and port: the constructor resolves the host and
 * sets the receive timeout, send and receive then exchange single datagrams, and destroy closes
 * the socket.
 */
package org.melvilin.wifi;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPClient {

	private DatagramSocket clientSocket = null;
	
	private String ip = null;
	
	private int port = 2000;
	
	
	private InetAddress IPAddress = null;
	
	public UDPClient(String ip,int port,int timeout) throws Exception{
		this.ip = ip;
		// A port of zero or less keeps the default 2000.
		if(port>0)
			this.port = port;
		// Resolved before the socket is opened, so an unknown host leaves no socket open.
		IPAddress = InetAddress.getByName(this.ip);
		clientSocket = new DatagramSocket();
		clientSocket.setSoTimeout(timeout);
	}
	
	
	public void send(byte[] data) throws Exception{
		
		if(data== null || data.length == 0)
			throw new Exception("消息内容不能为空");
		
		DatagramPacket sendPacket = new DatagramPacket(data, data.length, IPAddress, port);
		try {
			clientSocket.send(sendPacket);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		
	}
	
public byte[]receive() throws Exception{

		
		 // Replies longer than 1024 bytes are cut off; the whole 1024-byte array is returned, with
		 // zeros after the received data.
		 byte[] data = new byte[1024];
		 DatagramPacket recvPacket = new DatagramPacket(data, data.length);
		 try {
			clientSocket.receive(recvPacket);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		 
		 return recvPacket.getData();
	}

	public void destroy(){
		try {
			if(clientSocket!=null)
				clientSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
