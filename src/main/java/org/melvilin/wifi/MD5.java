/*
 * Wraps one MD5 MessageDigest: Update feeds bytes in and Final returns the 16-byte digest, after
 * which the digest resets for the next use.
 */
package org.melvilin.wifi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5 {

	private final MessageDigest digest;

	public MD5() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch only turns the checked
			// exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	public void Update(byte[] data) {
		digest.update(data);
	}

	/**
	 * 16字节摘要
	 */
	public byte[] Final() {
		return digest.digest();
	}
}
