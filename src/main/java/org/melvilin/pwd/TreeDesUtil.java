/*
 * Implements PwdUtil by handing the input, its length and one static key to DES3's cipher2 and
 * decipher2.
 */
package org.melvilin.pwd;

import org.melvilin.pwd.des.DES3;

public class TreeDesUtil implements PwdUtil {

	private static byte[] key = "REPLACE_WITH_DES_KEY".getBytes();
    /**
     * Prints one sample decryption and one sample encryption.
     */
    public static void main(String[] args) throws Exception {

        TreeDesUtil desUtil = new TreeDesUtil();

        System.out.println(desUtil.decryptPwd("c4bda5f408f3d33d"));

        System.out.println(desUtil.encryptPwd("example-pwd"));
    }

	@Override
	public String decryptPwd(String destPwd) {
		DES3 des3 = new DES3();
        // A null argument throws NullPointerException at length().
        return des3.decipher2(key, destPwd, destPwd.length());
	}

	@Override
	public String encryptPwd(String sourcePwd) {
		DES3 des3 = new DES3();
        return des3.cipher2(key, sourcePwd, sourcePwd.length());
	}

}
