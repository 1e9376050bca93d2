/*
 * Triple-DES in ECB mode with no padding. cipher2 encrypts the first len characters as UTF-8
 * bytes, zero-filled to a multiple of 8, and returns lowercase hex. decipher2 parses len hex
 * characters, decrypts them and strips trailing zero bytes.
 */
package org.melvilin.pwd.des;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 三重DES加解密：密钥取前24字节（不足补0），数据按8字节补0，ECB方式，密文为十六进制字符串。
 */
public class DES3 {

	private static final String ALGORITHM = "DESede/ECB/NoPadding";

	/**
	 * 加密text的前len个字符，返回十六进制密文
	 */
	public String cipher2(byte[] key, String text, int len) {
		byte[] data = text.substring(0, len).getBytes(StandardCharsets.UTF_8);
		// Rounds up to whole 8-byte blocks: 5 bytes become 8, while 8 stays 8 and 0 stays 0.
		byte[] block = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
		byte[] out = run(Cipher.ENCRYPT_MODE, key, block);
		StringBuilder hex = new StringBuilder();
		for (byte b : out) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/**
	 * 解密十六进制密文的前len个字符，去掉末尾补的0后返回明文
	 */
	public String decipher2(byte[] key, String hex, int len) {
		// len counts hex characters, two per byte, so len 32 reads 16 bytes. NoPadding needs that
		// byte count to be a multiple of 8, or doFinal fails.
		byte[] data = new byte[len / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		byte[] out = run(Cipher.DECRYPT_MODE, key, data);
		int end = out.length;
		while (end > 0 && out[end - 1] == 0) {
			end--;
		}
		return new String(out, 0, end, StandardCharsets.UTF_8);
	}

	private byte[] run(int mode, byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			// The key is cut or zero-filled to exactly 24 bytes, the DESede key length.
			cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 24), "DESede"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			// Every cipher error, including a wrong block length, surfaces as an
			// IllegalArgumentException.
			throw new IllegalArgumentException("3DES失败:" + e.getMessage(), e);
		}
	}
}
