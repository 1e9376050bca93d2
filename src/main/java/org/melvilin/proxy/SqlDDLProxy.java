/*
 * Creates cglib subclasses of a DAO class through its (String dbId) constructor. Every call on the
 * proxy runs the superclass method unchanged through invokeSuper, so the interceptor is the single
 * place calls pass through.
 */
package org.melvilin.proxy;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * 数据访问代理：按数据源ID创建DAO类的代理，调用原样传给DAO。
 */
public class SqlDDLProxy implements MethodInterceptor {

	/**
	 * 通过(String dbId)构造方法创建代理对象
	 */
	public Object createProxy(Class cls, String dbId) {
		Enhancer enhancer = new Enhancer();
		enhancer.setSuperclass(cls);
		enhancer.setCallback(this);
		enhancer.setClassLoader(cls.getClassLoader());
		// The class must have a constructor taking a single String, or create fails.
		return enhancer.create(new Class[] { String.class }, new Object[] { dbId });
	}

	public Object intercept(Object obj, Method method, Object[] params, MethodProxy methodProxy) throws Throwable {
		// invokeSuper runs the superclass implementation rather than calling the proxy again,
		// which avoids endless interception.
		return methodProxy.invokeSuper(obj, params);
	}
}
