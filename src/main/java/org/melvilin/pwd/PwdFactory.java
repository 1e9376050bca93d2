/*
 * Lazily builds one shared PwdUtil from the class named by config key Pwd_Tool, then returns that
 * same instance on every later call.
 */
package org.melvilin.pwd;

import org.melvilin.utils.ClassUtils;
import org.melvilin.utils.ConfigUtil;

/**
 * 口令工具工厂
 */
public class PwdFactory {

    /**
     * 口令工具
     */
    private static volatile PwdUtil pwdUtil = null;

    /**
     * 类锁
     */
    private static final Object LOCK = new Object();

    /**
     * 获取口令工具
     *
     * @return 口令工具
     * @throws Exception
     */
    public static PwdUtil getPwdTool() throws Exception {
        final String pwdToolClass = ConfigUtil.getConfig("Pwd_Tool");
        // Checked again under LOCK so racing threads build only one instance; once it is set, the
        // config value read above no longer matters.
        if (pwdUtil == null) {
            synchronized (LOCK) {
                if (pwdUtil == null) {
                    pwdUtil = (PwdUtil) ClassUtils.getNewObject(pwdToolClass);
                }
            }
        }
        return pwdUtil;
    }

}
