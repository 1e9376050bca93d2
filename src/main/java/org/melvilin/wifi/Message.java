/*
 * A protocol message: the Head fields plus a list of type-length-value attributes, built with
 * addAttr and serialized by encode, or filled from bytes by decode. encode writes the 16-byte
 * header, for version 2 a 16-byte authenticator field, then each attribute. For version 2 it then
 * hashes the packet followed by the shared secret with MD5 and writes the digest over the
 * authenticator field. attrLen tracks attribute bytes so encode can size its buffer, and decode
 * walks attributes by their own length bytes.
 */
package org.melvilin.wifi;

import java.nio.ByteBuffer;
import java.util.Vector;

public class Message extends Head{
	private Vector<Attr> attrList = null;
	/**
	 * Sum of len over attributes added through addAttr; decode leaves it unchanged.
	 */
	private int attrLen = 0;

	/**
	 * Leaves attrList null, so decode or setAttrList must come before addAttr or encode.
	 */
	public Message() {

	}

	/**
	 * 生成消息
	 * 
	 * @param msgType
	 *            消息类型
	 * @param authType
	 *            认证类型
	 * @param reqID
	 *            请求ID
	 * @param userIp
	 *            用户主机IP
	 * @param errCode
	 *            错误码
	 * @param key
	 *            共享密钥
	 */
	public Message(byte ver, byte authType, short reqID, String userIp, byte msgType, byte errCode, String key) {
		super();
		this.ver = ver;
		this.msgType = msgType;
		this.authType = authType;
		// Every constructed message draws a new serial number from Sn.
		this.serialNo = Sn.getSerId();

		// -1 means unset: reqID stays 0 and, by the second check below, the errCode argument is
		// ignored and stays 0.
		if (reqID == -1) {
			
		} else {
			this.reqID = reqID;
		}
		// A null userIp makes encode keep the integer userIP instead of converting a string.
		this.strUserIP = userIp;

		if (reqID == -1) {

		} else {

			this.errCode = errCode;
		}
		this.attrList = new Vector<Attr>();
		this.attrLen = 0;
		this.secret = key;
	}

	public Vector<Attr> getAttrList() {
		return attrList;
	}

	public void setAttrList(Vector<Attr> attrList) {
		this.attrList = attrList;
	}

	/**
	 * 增加属性信息
	 * 
	 * @param attrType
	 * @param value
	 */
	public void addAttr(byte attrType, String value) {
		Attr attr = new Attr();
		attr.attrType = attrType;
		attr.value = value.getBytes();
		// len is one signed byte that includes the two header bytes, so a 16-byte value gives 18,
		// and values over 125 bytes wrap to a negative len. getBytes uses the platform default
		// charset.
		attr.len = (byte) (2 + attr.value.length);
		this.attrList.add(attr);
		this.attrNum++;
		this.attrLen += attr.len;
	}

	/**
	 * 增加属性信息,值设为空
	 * 
	 * @param attrType
	 */
	public void addAttr(byte attrType) {
		Attr attr = new Attr();
		attr.attrType = attrType;
		// Type-only attribute: len 2 and a null value, which Attr.encode never reads.
		attr.len = 2;
		this.attrList.add(attr);
		this.attrNum++;
		this.attrLen += attr.len;
	}

	/**
	 * 追加Attr
	 * @param attrType
	 * @param value
	 */
	public void addAttr(byte attrType, byte[] value) {
		Attr attr = new Attr();
		attr.attrType = attrType;
		attr.value = value;
		// The array is stored as given, not copied.
		attr.len = (byte) (2 + attr.value.length);
		this.attrList.add(attr);
		this.attrNum++;
		this.attrLen += attr.len;
	}
	
	/**
	 * 编码属性
	 * @return
	 * @throws Exception 
	 */
	public byte[] encode() throws Exception{
		ByteBuffer buff = null;
		// For example, version 2 with one 18-byte attribute allocates 32 + 18 = 50 bytes; version
		// 1 with the same attribute allocates 34.
		if(Global.VER_2 == ver){
			buff = ByteBuffer.allocate(32 + attrLen);
		}else{
			buff = ByteBuffer.allocate(16 + attrLen);
		}
		buff.put(ver);
		buff.put(msgType);
		buff.put(authType);
		buff.put(rsv);
		buff.putShort(serialNo);
		buff.putShort(reqID);
		// Any non-null string, even an empty one, overwrites userIP before it is written.
		if(strUserIP != null){
			userIP = (int)MsgUtil.ip2long(strUserIP);
		}
		buff.putInt(userIP);
		
		buff.putShort(userPort);
		buff.put(errCode);
		buff.put(attrNum);
		if(Global.VER_2 == this.ver){
			if(this.authenticator == null){
				// A null authenticator is sent as 16 zero bytes, which the digest below then
				// overwrites.
				for(int i=0; i<16; i++){
					buff.put(Byte.parseByte("0"));
				}
			}else if(this.authenticator.length != 16){
				// Any length other than 16 would shift every attribute, so encoding stops here.
				throw new Exception("验证字不符合要求");
			}else{
				buff.put(authenticator);
			}
		}
		for(Attr attr : attrList){
			buff.put(attr.encode());
		}
		
		if(Global.VER_2 == this.ver){
			// A null secret is hashed as empty, so the digest then covers only the packet bytes.
			if(this.secret == null){
				this.secret = "";
			}
			//计算验证字
			byte[] secretBytes = this.secret.getBytes();
			// The digest input is the full packet with the authenticator field as written above,
			// zeros or the set value, followed by the secret bytes.
			byte[] buffRet = buff.array();
			int len = buffRet.length;
			byte[] buffNew = new byte[len+secretBytes.length];
			System.arraycopy(buffRet, 0, buffNew, 0, len);
			System.arraycopy(secretBytes, 0, buffNew, len, secretBytes.length);
			
			MD5 md5 = new MD5();
			md5.Update(buffNew);
			// The 16-byte digest is written into bytes 16 to 31 of the packet array that is
			// returned.
			System.arraycopy(md5.Final(), 0, buffRet, 16, 16);
			return buffRet;
		}
		return buff.array();
	}
	
	/**
	 * 解码消息
	 * @param data
	 * @throws Exception 
	 */
	public void decode(byte[] data) throws Exception{
		// Every message needs the 16-byte header; version 2 also needs the 16-byte authenticator,
		// 32 bytes in all.
		if(data == null || data.length < 16){
			throw new Exception("消息长度不符合要求");
		}
		if(Global.VER_2 == data[0] && data.length < 32){
			throw new Exception("消息长度不符合要求");
		}
		this.ver = data[0];
		this.msgType = data[1];
		this.authType = data[2];
		this.rsv = data[3];
		this.serialNo = MsgUtil.bytes2short(data, 4);
		this.reqID = MsgUtil.bytes2short(data, 6);
		this.userIP = MsgUtil.bytes2int(data, 8);
		this.userPort = MsgUtil.bytes2short(data, 12);
		this.errCode = data[14];
		// Stored as a signed byte; attrDecode reads the count again from data[15].
		this.attrNum = data[15];
		this.attrList = new Vector<Attr>();
		if(Global.VER_2 == this.ver){
			this.authenticator = new byte[16];
			System.arraycopy(data, 16, this.authenticator, 0, 16);
			// Attributes start after the authenticator at offset 32; other versions start them at
			// 16.
			attrDecode(data, 32);
		}else{
			attrDecode(data, 16);
		}
	}

	/**
	 * 解码属性
	 * @param data
	 * @param index
	 */
	private void attrDecode(byte[] data, int index) {
		Attr attr = null;
		int len = 0;
		// Runs data[15] times as a signed byte, so counts of 0x80 and above decode no attributes.
		// Each attribute starts where the previous one ended, for example at 32, then at 50 after
		// an 18-byte one.
		for(int i=0; i<data[15]; i++){
			attr = genAttr(data, index+len);
			len += attr.len;
			this.attrList.add(attr);
		}
	}

	/**
	 * 生成属性
	 * @param data
	 * @param index
	 * @return
	 */
	private Attr genAttr(byte[] data, int index){
		// Both checks keep reads inside data: a start with no room for the two header bytes, or a
		// len under 2 or past the end, is rejected.
		if(index < 0 || index + 2 > data.length){
			throw new IllegalArgumentException("属性长度不符合要求");
		}
		Attr attr = new Attr();
		attr.attrType = data[index];
		attr.len = data[index+1];
		if(attr.len < 2 || index + attr.len > data.length){
			throw new IllegalArgumentException("属性长度不符合要求");
		}
		// A len of exactly 2 leaves value null.
		if(attr.len > 2){
			attr.value = new byte[attr.len-2];
			System.arraycopy(data, index+2, attr.value, 0, attr.len-2);
		}
		return attr;
	}

	/**
	 * 获取指定属性对应值
	 * @param attrType
	 * @return
	 */
	public long getAttrValue(byte attrType){
		for(Attr attr : this.attrList){
			if(attr.attrType == attrType){
				// The first matching attribute wins, and its value is converted by
				// MsgUtil.bytes2long from offset 0; 0 comes back when the type is absent.
				return MsgUtil.bytes2long(attr.value, 0);
			}
		}
		return 0;
	}
	
	/**
	 * 获取指定属性对应值
	 * @param attrType 属性类型
	 * @return
	 */
	public byte[] getAttrValue1(byte attrType){
		for(Attr attr : this.attrList){
			if(attr.attrType == attrType){
				// Returns the stored array itself; the result is null when the type is absent or
				// its value is empty.
				return attr.value;
			}
		}
		return null;
	}
	
	/**
	 * 获取指定属性对应值
	 * @param attrType 属性类型
	 * @return
	 */
	public String getAttrValue2(byte attrType){
		// Decodes the first matching value with the default charset. An absent type or an empty
		// value returns an empty string.
		for(Attr attr : this.attrList){
			if(attr.attrType == attrType){
				return attr.value == null ? "" : new String(attr.value);
			}
		}
		return "";
	}
	
}
