/*
 * Runs a client-side exchange over UDPClient: login may first fetch a CHAP challenge, then sends
 * the user name with a CHAP or plain password, and on success sends a confirming message;
 * checkOnLine asks for the downlink traffic counter. Each step pairs a send with a blocking
 * receive decoded into a Message built with the same version, auth type, client IP and key. Both
 * public methods close the socket in finally, so one instance serves one call.
 */
package org.melvilin.wifi;

import org.apache.log4j.Logger;

/**
 * wifi接口
 * 
 */
public class PortalClient {

	private UDPClient client = null;
	
	/**
	 * ver and authType keep these defaults unless the six-argument constructor sets them.
	 */
	private byte ver = Global.VER_2;
	
	/* 0: CHAP认证 */
	private byte authType = Global.AUTH_TYPE_CHAP;
	
	private static final Logger log = Logger.getLogger(PortalClient.class);
	
	private String key   = null;
	
	public PortalClient(String basServerIp, int basServerPort,int timeout,String key) throws Exception {
		client = new UDPClient(basServerIp, basServerPort,timeout);
		this.key = key;
	}
	
	public PortalClient(String basServerIp, int basServerPort,int timeout,String key,byte ver,byte authType) throws Exception {
		client = new UDPClient(basServerIp, basServerPort,timeout);
		this.ver = ver;
		this.authType = authType;
		this.key = key;
	}
	
	/**
	 * 登录
	 * @param sUserName
	 * @param sPassword
	 * @param sClientIP
	 * @throws Exception
	 */
	public void login(String sUserName, String sPassword, String sClientIP) throws Exception {
		try {

			// Only the client IP is required; a missing user name becomes "***" and a missing
			// password an empty string.
			if(MsgUtil.isEmpty(sClientIP)){
				throw new Exception("用户ip不能为空");
			}
			
			if(MsgUtil.isEmpty(sUserName)){
				sUserName = "***";
			}
			
			if(MsgUtil.isEmpty(sPassword)){
				sPassword = "";
			}
			
			byte[] sChallenge = null;
			short reqId = 0;
			byte ackCode = 0;
			// Only authType 0 (CHAP) does the challenge round; otherwise reqId stays 0 and the
			// password is sent as it is.
			if(authType == Global.AUTH_TYPE_CHAP){
				/* 第一次交互，获取挑战字 */
				Message msg = new Message(this.ver, this.authType, (short) -1, sClientIP, Global.REQ_CHALLENGE, (byte) -1, this.key);
				client.send(msg.encode());
				
				Message rec = new Message(this.ver, this.authType, (short) -1, sClientIP, Global.REQ_CHALLENGE, (byte) -1, this.key);
				rec.decode(client.receive());
				ackCode = rec.getErrCode();
				// An already-established connection ends login early without authenticating; any
				// code other than success or that one throws with the ErrorStr text.
				if (ackCode == Global.ACK.CHALLENGE_SUCCESS) {
					/* 属性3: 挑战字 */
					sChallenge = rec.getAttrValue1(Global.ATTR_CHALLENGE);
					// The request id from the challenge reply is reused in the auth and confirm
					// messages and in the CHAP hash.
					reqId = rec.getReqID();
				} else if (Global.ACK.CHALLENGE_EXIST != ackCode) {
					/* 处理错误 */
					throw new Exception(MsgUtil.ErrorStr(Global.ACK_CHALLENGE, ackCode));
				} else {
					/* 2: 连接已建立，用户已在线 */
					return;
				}
			}

			/* 第二次交互，认证: 属性1为用户名，属性4为CHAP密码，PAP时属性2为密码 */
			Message msg = new Message(this.ver, this.authType, reqId, sClientIP, Global.REQ_AUTH, (byte) -1, this.key);
			msg.addAttr(Global.ATTR_USER_NAME, sUserName);
			if (authType == Global.AUTH_TYPE_CHAP) {
				msg.addAttr(Global.ATTR_CHAP_PASSWORD, MsgUtil.chapPassword(reqId, sPassword, sChallenge));
			} else {
				msg.addAttr(Global.ATTR_USER_PASSWORD, sPassword);
			}
			client.send(msg.encode());

			Message rec = new Message(this.ver, this.authType, reqId, sClientIP, Global.REQ_AUTH, (byte) -1, this.key);
			rec.decode(client.receive());
			ackCode = rec.getErrCode();
			// A code meaning the user is already authenticated neither confirms nor throws; any
			// other failure throws with the reply's text attribute appended.
			if (ackCode == Global.ACK.AUTH_SUCCESS) {
				/* 第三次交互，发送通知 */
				 msg = new Message(this.ver, this.authType, reqId, sClientIP, Global.AFF_ACK_AUTH, (byte) -1, this.key);
				 client.send(msg.encode());
				
				 rec = new Message(this.ver, this.authType, reqId, sClientIP, Global.AFF_ACK_AUTH, (byte) -1, this.key);
				 rec.decode(client.receive());
				
				 log.debug(sClientIP + "认证成功, 设置为在线.");
			} else if (ackCode != Global.ACK.AUTH_EXIST) {
				/* 属性5: 应答文本 */
				log.debug("认证请求失败:" + rec.getAttrValue2(Global.ATTR_TEXT_INFO));
				
				throw new Exception(MsgUtil.ErrorStr(Global.ACK_AUTH, ackCode)+rec.getAttrValue2(Global.ATTR_TEXT_INFO));
			}
		} 
		finally {
			// Runs on the early return and on exceptions too, so the socket is closed after every
			// login attempt.
			client.destroy();
		}
		
	}
	
	/**
	 * 查询流量
	 * @param clientIp
	 * @return
	 * @throws Exception
	 */
	public String checkOnLine(String clientIp) throws Exception {
		try {  
			// 信息询问，属性7为下行流量
			Message msg = new Message(this.ver, this.authType, (short) -1, clientIp, Global.REQ_INFO, (byte) -1, this.key);
		
			msg.addAttr(Global.ATTR_DOWNLINK_FLUX);
		
			client.send(msg.encode());
			Message rec = new Message(this.ver, this.authType, (short) -1, clientIp, Global.REQ_INFO, (byte) -1, this.key);
			rec.decode(client.receive());
			
			// Any nonzero code fails; only 0 leads to reading the downlink value, returned as a
			// decimal string.
			if (rec.getErrCode() != 0) {
				throw new Exception("信息询问失败");
			}
			
			long downLinkFlux = rec.getAttrValue(Global.ATTR_DOWNLINK_FLUX);
			return String.valueOf(downLinkFlux);
		} finally {
			client.destroy();
		}
	}
	
}
