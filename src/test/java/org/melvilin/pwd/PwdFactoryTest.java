/*
 * Checks that the configured password tool is TreeDesUtil and that it decrypts its own output back
 * to the input.
 */
package org.melvilin.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PwdFactoryTest {

	@Test
	public void encryptsAndDecryptsThroughTheConfiguredTool() throws Exception {
		PwdUtil tool = PwdFactory.getPwdTool();
		assertTrue(tool instanceof TreeDesUtil);
		String cipher = tool.encryptPwd("secret-pwd");
		// 32 lowercase hex characters, that is 16 bytes, and a one-character change in the input
		// gives a different result.
		assertTrue(cipher, cipher.matches("[0-9a-f]{32}"));
		assertNotEquals(cipher, tool.encryptPwd("secret-pwe"));
		assertEquals("secret-pwd", tool.decryptPwd(cipher));
	}
}
