/*
 * One type-length-value attribute, where len counts its two header bytes plus the value bytes.
 */
package org.melvilin.wifi;

import java.nio.ByteBuffer;

public class Attr {
	/**
	 * 属性类型
	 */
	public byte attrType = 0;
	/**
	 * 属性长度
	 */
	public byte len = 0;
	/**
	 * 值内容
	 */
	public byte[] value = null;
	
	/**
	 * 编码Attr
	 * @return
	 */
	public byte[] encode(){
		// Fills exactly len bytes; a value shorter than len-2 makes the put throw.
		ByteBuffer buff = ByteBuffer.allocate(len);
		buff.put(attrType);
		buff.put(len);
		if(len > 2){
			buff.put(value, 0, len-2);
		}
		return buff.array();
	}
}
