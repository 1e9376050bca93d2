/*
 * Static helpers for PortalClient: big-endian readers turn 2, 4 or 8 packet bytes into short, int
 * or long, ip2long packs a dotted IPv4 string into one number, chapPassword hashes a request id,
 * password and 16-byte challenge with MD5, and ErrorStr turns a message type and reply code into
 * readable text. No state is kept.
 */
package org.melvilin.wifi;

public class MsgUtil {

	/**
	 * 用bytes从index开始的4个字节转换成int,从最左(高位)开始
	 * 
	 * @param b		转换的字节数组
	 * @param index		起始位置
	 * @return		转换后的int
	 */
	public static int bytes2int(byte[] b, int index) {
		// Each byte is read as unsigned (a negative byte adds 256) and the total shifts one byte
		// left per step: 01 02 03 04 gives ((1*256+2)*256+3)*256+4 = 16909060. Four bytes from
		// index are needed; a first byte of 0x80 or more wraps to a negative int.
		int s = 0;

		for (int i = index; i < index + 3; i++) {
			if (b[i] >= 0) {
				s = s + b[i];
			} else {
				s = s + 256 + b[i];
			}
			s *= 256;
		}

		if (b[index+3] >= 0) {
			s = s + b[index+3];
		} else {
			s = s + 256 + b[index+3];
		}

		return s;
	}

	/**
	 * 用bytes从index开始的两个字节(高位在前)转换成short
	 * 
	 * @param b
	 * @param index
	 * @return
	 */
	public static short bytes2short(byte[] b, int index) {
		// Same unsigned-byte trick for two bytes: FF FE gives 255*256+254 = 65534, which the final
		// cast turns into short -2.
		int s = 0;
		if (b[index + 0] >= 0) {
			s = s + b[index + 0];
		} else {
			s = s + 256 + b[index + 0];
		}

		s *= 256;

		if (b[index + 1] >= 0) {
			s = s + b[index + 1];
		} else {
			s += 256 + b[index + 1];
		}

		return (short) s;
	}

	/**
	 * 用bytes从index开始的8个字节(高位在前)转换成long
	 * 
	 * @param b
	 * @param index
	 * @return
	 */
	public static long bytes2long(byte[] b, int index) {
		// Eight-byte version summed in a long: the loop shifts in the first seven bytes and the
		// last is added without a shift.
		long s = 0;

		for (int i = index; i < index + 7; i++) {
			if (b[i] >= 0) {
				s = s + b[i];
			} else {
				s = s + 256 + b[i];
			}
			s *= 256;
		}

		if (b[index+7] >= 0) {
			s = s + b[index+7];
		} else {
			s = s + 256 + b[index+7];
		}

		return s;
	}

	/**
	 * ip地址转成unsigned long
	 * 
	 * @param sIP
	 * @return
	 */
	public static long ip2long(String sIP) {
		long ip1, ip2, ip3, ip4;
		// 分离各项指标
		String[] ssIP = new String[4];
		int j = 0;
		int items = 0;

		// Splits on '.'; a fourth dot returns -1 before it would overflow the 4-slot array.
		for (int i = 0; i < sIP.length(); i++) {
			if (sIP.charAt(i) == '.') {
				if (items == 3) {
					return -1;
				}
				ssIP[items] = sIP.substring(j, i);
				j = i + 1;
				items++;
			}
		}

		// The text after the last dot becomes the final part; items is at most 3 here, so the
		// index stays inside the array.
		ssIP[items] = sIP.substring(j);

		if (items != 3) {
			return -1;
		}

		try {
			ip1 = Integer.parseInt(ssIP[0]);
			ip2 = Integer.parseInt(ssIP[1]);
			ip3 = Integer.parseInt(ssIP[2]);
			ip4 = Integer.parseInt(ssIP[3]);

			// Parts must be 0 to 255; the catch covers non-numeric parts.
			if (ip1 > 255 || ip2 > 255 || ip3 > 255 || ip4 > 255 || ip1 < 0 || ip2 < 0 || ip3 < 0 || ip4 < 0) {
				return -1;
			}
		} catch (Exception e) {
			return -1;
		}

		return ip1 * 256 * 256 * 256 + ip2 * 256 * 256 + ip3 * 256 + ip4;
	}

	/**
	 * 生成CHAP密码: MD5(reqId + 密码 + 挑战字)
	 * 
	 * @return
	 */
	public static byte[] chapPassword(short reqId, String sPwd, byte[] sChallenge) {
		// Layout is one byte of reqId, then the password, then the 16-byte challenge; the cast
		// keeps only the low 8 bits, so reqId 300 is stored as 44. sChallenge needs at least 16
		// bytes or arraycopy throws.
		byte[] buff = new byte[1 + 16 + sPwd.length()];
		buff[0] = (byte) reqId;
		if (!isEmpty(sPwd)) {
			System.arraycopy(sPwd.getBytes(), 0, buff, 1, sPwd.length());
			System.arraycopy(sChallenge, 0, buff, 1 + sPwd.length(), 16);
		} else {
			// With an empty password the challenge sits right after the id byte and the buffer is
			// 17 bytes.
			System.arraycopy(sChallenge, 0, buff, 1, 16);
		}

		MD5 md5 = new MD5();
		md5.Update(buff);
		return md5.Final();
	}

	public static boolean isEmpty(String val) {
		// Whitespace-only strings count as non-empty.
		return (val == null || "".equals(val));
	}

	/**
	 * 返回错误码
	 * 
	 * @param msgType
	 * @param ackCode
	 * @return
	 */
	public static String ErrorStr(byte msgType, byte ackCode) {
		// Outer switch picks the message type, inner switch the reply code; unknown codes get a
		// per-type unknown-error text and unknown types a generic one, so the result is never
		// null.
		String ErrorStr;
		switch(msgType) {
			case Global.ACK_CHALLENGE: /* 连接申请应答 */
				switch(ackCode) {
					case Global.ACK.CHALLENGE_SUCCESS:
						ErrorStr = "成功建立连接.";
						break;
					
					case Global.ACK.CHALLENGE_REJECT:  /* NAK_R */
						ErrorStr = "连接申请被拒绝.";
						break;
		
					case Global.ACK.CHALLENGE_EXIST:  /* NAK_R */
						ErrorStr = "连接已经建立.";
						break;
						
					case Global.ACK.CHALLENGE_OTHER_USER:  /* NAK R */
						ErrorStr = "正在处理其他用户的连接申请.";
						break;
						
					case Global.ACK.CHALLENGE_FAIL:  /* NAK R */
						ErrorStr = "连接申请失败.";
						break;
					default:
						ErrorStr = "连接申请未知错误.";
						break;
				}
				break;
		
			case Global.ACK_AUTH: /* 认证应答 */
				switch(ackCode) {
					case Global.ACK.AUTH_SUCCESS:
						ErrorStr = "用户认证成功.";
						break;
					
					case Global.ACK.AUTH_REJECT:  /* NAK_R */
						ErrorStr = "用户认证被拒绝.";
						break;
		
					case Global.ACK.AUTH_EXIST:  /* NAK R */
						ErrorStr = "已认证过的用户.";
						break;
						
					case Global.ACK.AUTH_OTHER_USER:  /* NAK R */
						ErrorStr = "正在处理其他用户的认证.";
						break;
						
					case Global.ACK.AUTH_FAIL:  /* NAK R */
						ErrorStr = "用户认证失败.";
						break;
						
					default:
						ErrorStr = "认证未知错误.";
						break;
				}
				break;
		
			case Global.ACK_LOGOUT: /* 下线应答 */
				switch(ackCode) {
					case 0:
						ErrorStr = "成功下线.";
						break;
						
					case 1:  /* NAK_R */
						ErrorStr = "下线被拒绝.";
						break;
						
					case 2:  /* NAK R */
						ErrorStr = "下线失败.";
						break;
						
					default:
						ErrorStr = "下线未知错误.";
						break;
				}
				break;
		
			case Global.ACK_INFO: /* 信息询问应答 */
				switch(ackCode) {
					case 0:
						ErrorStr = "信息询问成功.";
						break;
						
					case 1:  /* NAK_R */
						ErrorStr = "信息询问未实现.";
						break;
						
					case 2:  /* NAK_R */
						ErrorStr = "信息询问失败.";
						break;
						
					default:
						ErrorStr = "信息询问未知错误.";
						break;
				}
				break;
		
			case Global.NTF_LOGOUT: /* 强制下线应答 */
				switch(ackCode) {
					case 0:  /* NAK R */
						ErrorStr = "BRAS User Kill Success.";
						break;
		
					case 1:  /* NAK R */
						ErrorStr = "BRAS User Kill Unsupport.";
						break;
						
					case 2:  /* NAK R */
						ErrorStr = "BRAS Can't Response User Kill, Internal Error.";
						break;
						
					default:
						ErrorStr = "Unknow Error NO.";
						break;
				}
				break;
				
			default:
				ErrorStr = "未知报文类型";
				break;
		}
		return ErrorStr;
	}
}
