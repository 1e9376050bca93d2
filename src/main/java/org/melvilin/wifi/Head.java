/*
 * Common header fields of a protocol message, defaulting to version 2 and CHAP, which Message
 * fills, encodes and decodes.
 */
package org.melvilin.wifi;

/**
 * 公共头
 *
 */
public class Head {
	/**
	 * Because of this default, encode adds the 16-byte authenticator and MD5 digest unless the
	 * version is changed.
	 */
	protected byte ver = Global.VER_2;//版本号
	protected byte msgType = 0;//消息类型
	protected byte authType = Global.AUTH_TYPE_CHAP;//认证类型
	protected byte rsv = 0;//预留位，值设为零
	protected short serialNo = 0;//序列号
	protected short reqID = 0;//请求ID
	/**
	 * Message.encode replaces this with MsgUtil.ip2long(strUserIP) whenever strUserIP is non-null,
	 * including the default empty string. A value set through setUserIP reaches the wire only when
	 * strUserIP is null.
	 */
	protected int userIP = 0;//用户主机IP
	protected String strUserIP = "";//用户主机IP字符串
	/**
	 * No setter; only Message.decode fills it, and encode writes it unchanged.
	 */
	protected short userPort = 0;//用户端口号
	protected byte errCode = 0;
	/**
	 * One signed byte; Message.addAttr increments it and there is no setter.
	 */
	protected byte attrNum = 0;//包含的可变长度属性个数
	/**
	 * For version 2 it must be null, which is sent as 16 zeros, or exactly 16 bytes.
	 */
	protected byte[] authenticator = null;//认证字
	/**
	 * Appended after the packet bytes for the MD5 digest in Message.encode and never written into
	 * the packet.
	 */
	protected String secret = null;//共享密钥
	
	
	
	public byte getAttrNum() {
		return attrNum;
	}
	public byte getVer() {
		return ver;
	}
	public void setVer(byte ver) {
		this.ver = ver;
	}
	public byte getMsgType() {
		return msgType;
	}
	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}
	public byte getAuthType() {
		return authType;
	}
	public void setAuthType(byte authType) {
		this.authType = authType;
	}
	public short getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(short serialNo) {
		this.serialNo = serialNo;
	}
	public short getReqID() {
		return reqID;
	}
	public void setReqID(short reqID) {
		this.reqID = reqID;
	}
	public int getUserIP() {
		return userIP;
	}
	
	/**
	 * 设置用户IP
	 * @param userIP
	 */
	public void setUserIP(int userIP) {
		this.userIP = userIP;
	}
	
	/**
	 * 获取IP字符串
	 * @return
	 */
	public String getStrUserIP() {
		return strUserIP;
	}
	
	/**
	 * 设置用户IP
	 * @param strUserIP
	 */
	public void setStrUserIP(String strUserIP) {
		this.strUserIP = strUserIP;
	}
	
	public byte getErrCode() {
		return errCode;
	}
	public void setErrCode(byte errCode) {
		this.errCode = errCode;
	}
	public byte[] getAuthenticator() {
		return authenticator;
	}
	/**
	 * Keeps the caller's array itself, so later changes to it show up in encode.
	 */
	public void setAuthenticator(byte[] authenticator) {
		this.authenticator = authenticator;
	}
	
}
