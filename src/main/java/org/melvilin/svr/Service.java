/*
 * Resolves an interface class to a service object in one of two modes, chosen by the FACTORY_TYPE
 * config entry. EJB mode looks up a remote home through JNDI and calls its create method. Any
 * other value loads an implementation class and wraps it with ServiceProxy. Subclasses supply the
 * JNDI name, home class and implementation class names through the three abstract methods.
 */
package org.melvilin.svr;

import java.util.Properties;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;
import org.melvilin.proxy.ServiceProxy;
import org.melvilin.utils.ConfigUtil;
import org.melvilin.utils.ExceptionUtil;

/**
 * 远程服务对象工厂
 */
public abstract class Service {

	/**
	 * LOG4J日志对象
	 */
	private final static Logger log = Logger.getLogger(Service.class);

	/**
	 * 远程服务加载参数
	 */
	public static Properties env = new Properties();

	/**
	 * 远程方式：EJB远程
	 */
	public static String TYPE_EJB = "EJB";

	/**
	 * 远程方式：普通远程
	 */
	public static String TYPE_BEAN = "BEAN";

	/**
	 * 根据远程接口名获取远程接口的实现对象
	 * 
	 * @param interfaceClass 远程接口
	 * @return 远程接口的实现对象
	 * @throws Exception
	 */
	public Object getService(Class interfaceClass) throws Exception {
		final String intfName = interfaceClass.getName();
		// Compares against the literal "EJB"; a missing value or any other value, including
		// "BEAN", takes the bean path.
		if ("EJB".equals(getType())) {
			return getEjbService(intfName);
		} else {
			return getBean(intfName);
		}
	}

	/**
	 * 获取EJB远程主接口，EJB是需要获取主接口
	 * 
	 * @param intfName
	 *            接口类名
	 * @return 远程主接口
	 * @throws Exception
	 */
	private Object getEjbService(String intfName) throws Exception {
		try {
			final Context context = 
				EjbContextInfo.getContext();
			final String jndi = getJndi(intfName);
			final String homeInterface = getHomeInterface(intfName);
			final Object obj = context.lookup(jndi);
			final Class homeClass = Class.forName(homeInterface);
			final EJBHome home = (EJBHome) PortableRemoteObject.narrow(obj,
					homeClass);
			// The home's no-argument create method is invoked reflectively, so the home class must
			// declare one.
			return homeClass.getMethod("create").invoke(home);
		} catch (Exception ex) {
			log.debug(ex.getMessage(), ex);
			// Any lookup, class-loading or invocation failure is logged at debug level and
			// rethrown as a new Exception without the original as its cause.
			throw new Exception("获取EJB远程主接口失败,"
					+ ExceptionUtil.getTipInfo(ex));
		}
	}

	/**
	 * 获取普通远程接口
	 * 
	 * @param intfName
	 *            接口名
	 * @return 普通远程接口
	 * @throws Exception
	 */
	private Object getBean(String intfName) throws Exception {
		try {
			return new ServiceProxy().createProxy(Class.forName(getImplClass(intfName)));
		} catch (Exception ex) {
			log.debug(ex.getMessage(), ex);
			throw new Exception("获取接口实现类失败,"
					+ ExceptionUtil.getTipInfo(ex));
		}
	}

	/**
	 * 远程方式:EJB,BEAN
	 * 
	 * @return 远程方式:EJB,BEAN
	 */
	public String getType() {
		return ConfigUtil.getConfig(KEYS.FACTORY_TYPE);
	}

	/**
	 * 重新加载环境变量
	 */
	public void resetEnv() {
		// Reloading the config lets the next getType call see a changed FACTORY_TYPE.
		ConfigUtil.reload();
	}

	public abstract String getJndi(String intfName);

	public abstract String getHomeInterface(String intfName);

	public abstract String getImplClass(String intfName);
}
