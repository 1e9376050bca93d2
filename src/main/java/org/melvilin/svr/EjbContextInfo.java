/*
 * Builds the JNDI Context used for EJB lookups from config entries. With no EJB_URL it falls back
 * to the default InitialContext; otherwise it sets the factory, the URL and optional credentials
 * explicitly.
 */
package org.melvilin.svr;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;
import org.melvilin.utils.ConfigUtil;

/**
 * EJB上下文环境类
 */
public class EjbContextInfo {

    /**
     * LOG4J日志对象
     */
	private final static Logger log = 
        Logger.getLogger(EjbContextInfo.class);
    
	/**
	 * 加载远程服务的上下文
	 * 
	 * @return 上下文
	 * @throws Exception
	 */
	public static Context getContext() throws Exception {
        final String ejbUrl = ConfigUtil.getConfig(KEYS.EJB_URL);
        if (ejbUrl == null || "".equals(ejbUrl)) {
        	return new InitialContext();
        }
        final String user = ConfigUtil.getConfig(KEYS.EJB_USER);
        final String password = ConfigUtil.getConfig(KEYS.EJB_PWD);
        try {
            Properties properties = new Properties();
            // Properties rejects null values, so an absent EJB_FACTORY throws here and is handled
            // by the catch below.
            properties.put(Context.INITIAL_CONTEXT_FACTORY, 
                ConfigUtil.getConfig(KEYS.EJB_FACTORY));
            properties.put(Context.PROVIDER_URL, ejbUrl);
            // Credentials are sent only when a user is set; a missing password becomes an empty
            // string.
            if (user != null && !"".equals(user)) {
                properties.put(Context.SECURITY_PRINCIPAL, user);
                properties.put(Context.SECURITY_CREDENTIALS, 
                    password == null ? "" : password);
            }
            return new InitialContext(properties);
        } catch (Exception e) {
        	// Logs the URL at error level and the stack trace at debug level, then rethrows the
        	// same exception.
        	log.error(ejbUrl);
            log.debug(e.getMessage(), e);
            throw e;
        }
	}
}
