/*
 * Byte codes for a portal authentication protocol: protocol versions, CHAP and PAP auth types,
 * message types, result codes for challenge and auth replies, and attribute type codes used in
 * Message attributes.
 */
package org.melvilin.wifi;

public interface Global {
	/**
	 * 版本号
	 */
	public final static byte VER_1 = 0x01;
	/**
	 * Message treats VER_2 specially: an extra 16-byte authenticator follows the 16-byte header
	 * and is filled with an MD5 digest on encode. Every other version gets the bare header.
	 */
	public final static byte VER_2 = 0x02;
	
	/**
	 * 认证类型
	 */
	public final static byte AUTH_TYPE_CHAP = 0x00;//ChallengeHandshake Authentication Protocol
	public final static byte AUTH_TYPE_PAP = 0x01;//Password Authentication Protocol
	
	/**
	 * 消息类型
	 */
	public final static byte REQ_CHALLENGE = 0x01;
	/**
	 * Message types pair an odd request with the next even acknowledgment, except 0x07 and 0x08,
	 * which stand alone.
	 */
	public final static byte ACK_CHALLENGE = 0x02;
	public final static byte REQ_AUTH = 0x03;
	public final static byte ACK_AUTH = 0x04;
	public final static byte REQ_LOGOUT = 0x05;
	public final static byte ACK_LOGOUT = 0x06;
	/**
	 * DemoServer replies to this type with the same type and then stops serving.
	 */
	public final static byte AFF_ACK_AUTH = 0x07;
	public final static byte NTF_LOGOUT = 0x08;
	public final static byte REQ_INFO = 0x09;
	public final static byte ACK_INFO = 0x0a;
	
	interface ACK{
		/**
		 * 发送challenge请求
		 */
		public final static byte CHALLENGE_SUCCESS = 0x00;//允许发起认证
		public final static byte CHALLENGE_REJECT = 0x01;//拒绝发起认证
		public final static byte CHALLENGE_EXIST = 0x02;//Challenge发送过于频繁
		public final static byte CHALLENGE_OTHER_USER = 0x03;//属于其他用户
		public final static byte CHALLENGE_FAIL = 0x04;//错误
		
		/**
		 * 发送认证请求
		 */
		public final static byte AUTH_SUCCESS = 0x00;//认证成功
		public final static byte AUTH_REJECT = 0x01;//认证失败
		public final static byte AUTH_EXIST = 0x02;//用户已经在线，不能再次认证
		public final static byte AUTH_OTHER_USER = 0x03;//属于其他用户
		public final static byte AUTH_FAIL = 0x04;//错误
	}
	
	/**
	 * 属性定义
	 */
	public final static byte ATTR_USER_NAME = 0x01;
	public final static byte ATTR_USER_PASSWORD = 0x02;
	/**
	 * DemoServer attaches this attribute to each of its replies.
	 */
	public final static byte ATTR_CHALLENGE = 0x03;
	public final static byte ATTR_CHAP_PASSWORD = 0x04;
	public final static byte ATTR_TEXT_INFO = 0x05;
	public final static byte ATTR_UPLINK_FLUX = 0x06;//上行流量
	public final static byte ATTR_DOWNLINK_FLUX = 0x07;//下行流量
	public final static byte ATTR_PORT = 0x08;//Client与BAS共同使用的端口号。
	public final static byte ATTR_BAS_IP= 0x09;//BAS设备的地址。
	public final static byte ATTR_USER_MAC = 0x0a;//用户主机的MAC地址。
}
