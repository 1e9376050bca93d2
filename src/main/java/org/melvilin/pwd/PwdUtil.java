/*
 * Encrypt and decrypt contract for password strings; PwdFactory instantiates the configured
 * implementation.
 */
package org.melvilin.pwd;

/**
 * 口令工具接口
 */
public interface PwdUtil {
    public String encryptPwd(String sourcePwd);
    public String decryptPwd(String destPwd);
}
