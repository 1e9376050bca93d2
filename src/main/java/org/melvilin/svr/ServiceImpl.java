package org.melvilin.svr;

import org.apache.commons.lang.StringUtils;

/**
 * 服务工厂（二次开发请使用）
 */
public class ServiceImpl extends Service {

	/**
	 * 获取EJB远程主接口类名，实现类需要实现此方法设置远程接口类名
	 * 
	 * @param intfName 接口类名
	 * @return EJB远程主接口类名
	 */
	public String getHomeInterface(String intfName) {
		// Every ".interfaces" is replaced. Example: a.b.interfaces.FooSvr becomes
		// a.b.ejb.FooSvrRemoteHome.
		return StringUtils.replace(intfName, ".interfaces", 
        	".ejb") + "RemoteHome";
	}

	/**
	 * 获取远程JNDI，实现类需要实现此方法设置JNDI名称
	 * 
	 * @param intfName 接口类名
	 * @return 远程JNDI
	 */
	public String getJndi(String intfName) {
		// The same package swap without a suffix gives a JNDI name such as a.b.ejb.FooSvr.
		return StringUtils.replace(intfName, ".interfaces", 
        	".ejb");
	}
	
	/**
     * 获取实现类,BEAN方式需要实现此方法
     *
     * @param intfName 接口类名
     * @return 实现类名
     */
	public String getImplClass(String intfName) {
		// The class stays in the same package, e.g. a.b.interfaces.FooSvr becomes
		// a.b.interfaces.FooSvrImpl.
		return intfName + "Impl";
	}
}
