/*
 * Holds one Service subclass instance, created once at class load from the class named by config
 * key Service, and delegates getService to it.
 */
package org.melvilin.svr;

import org.melvilin.utils.ClassUtils;
import org.melvilin.utils.ConfigUtil;

/**
 * 服务工厂
 */
public class ServiceFactory {

	/** 服务对象 */
    private static Service fac;

    static {
        try {
            fac = (Service)ClassUtils.getNewObject(ConfigUtil.
        		getConfig(KEYS.Service));
        } catch (Exception e) {
            // On failure fac stays null, so every later getService call throws
            // NullPointerException.
            e.printStackTrace();
        }
    }
    
    /**
     * 手动关闭构造函数，确保此类不能创建实例
     */
    private ServiceFactory() {        
    }

	/**
	 * 获取服务对象
	 * 
	 * @param interfaceClass 接口类
	 * @return 服务对象
	 */
	public static Object getService(Class interfaceClass) throws Exception {
        return fac.getService(interfaceClass);
    }
}
