package org.melvilin.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;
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
		// Needs a public no-argument constructor; one target instance is shared by all calls
		// through this proxy.
		obj =  cls.newInstance();
		// Only interface methods are proxied, so the class must implement the service interfaces.
		return Proxy.newProxyInstance(cls.getClassLoader(), cls.getInterfaces(), this);
	}

	/**
	* <p>Title: invoke</p>
	* <p>Description: proxy代理重写的方法</p>
	*/
	public Object invoke( Object proxy , Method method , Object[] params ) throws Throwable {
		
		Object result = null;
		   
		String methodName = method.getName();
		String keyId = Thread.currentThread() + methodName;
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
			
			// Only the call whose key opened the transaction commits it; nested calls leave it to
			// that call.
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
			throw ex;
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
	
	private DbTransaction getTransactionManager( String keyId ) throws Exception{
		return (DbTransaction) ClassUtils.getNewObject( 
				ConfigUtil.getConfig("TRAN_CLASS") , 
				new Class[]{ String.class }, 
				new Object[]{keyId});
	}

}
