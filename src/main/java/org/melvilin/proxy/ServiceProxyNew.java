/*
 * Wraps a newly created instance of a class in a JDK dynamic proxy that adds per-thread
 * transactions around its interface methods. Each call gets a unique key. A method whose name
 * starts with post, save, delete, update or insert opens a transaction only when its thread has
 * none, and only that same call commits it. An exception rolls back the thread's transaction
 * before it is rethrown. The thread's connection is released whenever no transaction stays open.
 */
package org.melvilin.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;
import org.melvilin.db.KEYS;
import org.melvilin.db.dao.ConnectionThread;
import org.melvilin.db.dao.DbTransaction;
import org.melvilin.utils.ClassUtils;
import org.melvilin.utils.ConfigUtil;

public class ServiceProxyNew implements InvocationHandler {
	/**
	* <p>Description: 线程本地事务变量,初始值为空</p>
	*/
	private static class TranThreadLocal<T> extends ThreadLocal<DbTransaction> {
		public DbTransaction initialValue() {
			return null;
		}
	}
	private Object obj = null;
	/**
	* <p>Title: createProxy</p>
	* <p>Description: 创建代理对象.</p>
	*/
	public Object createProxy( Class cls ) throws Exception {
		// The class needs an accessible no-arg constructor. obj belongs to this handler, so a
		// second createProxy call makes earlier proxies from this handler forward to the new
		// instance.
		obj =  cls.newInstance();
		// Only interfaces that cls declares directly are proxied, so the result can be cast to
		// those interfaces but not to cls.
		return Proxy.newProxyInstance(cls.getClassLoader(), cls.getInterfaces(), this);
	}

	/**
	* <p>Title: invoke</p>
	* <p>Description: proxy代理重写的方法</p>
	*/
	public Object invoke( Object proxy , Method method , Object[] params ) throws Throwable {
		
		Object result = null;
		   
		String methodName = method.getName();
		// 加调用序号，同名方法的嵌套调用不会提交外层事务
		String keyId = Thread.currentThread() + methodName + callNo.incrementAndGet();
		try{
			
			if(	( 	methodName.startsWith( "post" ) || 
					methodName.startsWith( "save" ) || 
					methodName.startsWith( "delete" ) || 
					methodName.startsWith( "update" ) || 
					methodName.startsWith( "insert" ) ) && tranThread.get() == null ){
				log.debug( "tran start..." );
				DbTransaction tran = getTransactionManager( keyId );
				tran.start();
				tranThread.set( tran );
			}
			
			//调用被代理对象的原方法
			result = method.invoke( obj , params );
			
			if( tranThread.get() != null && tranThread.get().getKey().equals( keyId ) ){
				log.debug( "tran commit..." );
				tranThread.get().commit();
				tranThread.set( null );
			}
			
		}catch(Exception ex ){
			if( tranThread.get() != null ){
				log.debug( "tran rollback..." );
				tranThread.get().rollback();
				tranThread.set( null );
			}
			// 抛出服务方法自己的异常，而不是反射包装的InvocationTargetException
			throw ex instanceof InvocationTargetException ? ex.getCause() : ex;
		}finally{
			//没有进行中的事务时释放连接
			if( tranThread.get() == null ){
				ConnectionThread.release();
			}
		}
		
		return result;
	}
	
	private static final Logger log = Logger.getLogger( ServiceProxyNew.class );
	
	/**
	* @Title: tranThread
	* @Description: 事务管理(获取基于当前线程的管理,防止多线程情况下事务出现差错)
	*/
	private static final TranThreadLocal<DbTransaction> tranThread = new TranThreadLocal<DbTransaction>();
	
	/** 调用序号，使每次调用的事务key不同 */
	private static final AtomicLong callNo = new AtomicLong();
	
	/**
	 * The commit check relies on the created transaction's getKey returning this keyId.
	 */
	private DbTransaction getTransactionManager( String keyId ) throws Exception{
		return (DbTransaction) ClassUtils.getNewObject( 
				ConfigUtil.getConfig(KEYS.TRAN_CLASS) , 
				new Class[]{ String.class }, 
				new Object[]{keyId});
	}

}
