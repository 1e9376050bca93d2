package org.melvilin.proxy;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicLong;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.apache.log4j.Logger;
import org.melvilin.db.KEYS;
import org.melvilin.db.dao.ConnectionThread;
import org.melvilin.db.dao.DbTransaction;
import org.melvilin.utils.ClassUtils;
import org.melvilin.utils.ConfigUtil;

/**  
* service代理,配置事务控制信息
*
*/
public class ServiceProxy implements MethodInterceptor{
	
	/**
	* <p>Description: 线程本地事务变量,初始值为空</p>
	*/
	private static class TranThreadLocal<T> extends ThreadLocal<DbTransaction> {
		public DbTransaction initialValue() {
			return null;
		}
	}
	
	private static final Logger log = Logger.getLogger( ServiceProxy.class );
	public Object createProxy( Class cls ) {
		Enhancer enhancer = new Enhancer();
		enhancer.setSuperclass( cls );
		enhancer.setCallback( this );
		enhancer.setClassLoader( cls.getClassLoader() );
		return enhancer.create();
	}
	
	/**
	* @Title: tranThread
	* @Description: 事务管理(获取基于当前线程的管理,防止多线程情况下事务出现差错)
	*/
	private static final TranThreadLocal<DbTransaction> tranThread = new TranThreadLocal<DbTransaction>();
	
	/** 调用序号，使每次调用的事务key不同 */
	private static final AtomicLong callNo = new AtomicLong();
	
	private DbTransaction getTransactionManager( String keyId ) throws Exception{
			return (DbTransaction) ClassUtils.getNewObject( 
					ConfigUtil.getConfig(KEYS.TRAN_CLASS) , 
					new Class[]{ String.class }, 
					new Object[]{keyId});
	}
	
   /**
    * @Description: 拦截service方法,按方法名前缀开启、提交或回滚事务
    * @return: Object  返回类型为对象类型          
    * @throws
    */
   public Object intercept( Object obj , 
			    		  Method method , 
			    		  Object[] params , 
			    		  MethodProxy methodProxy ) throws Throwable {
	   
	   	Object result = null;
	   
		String methodName = method.getName();
		// The key ties a transaction to the thread, method and call that opened it, so only that
		// same call commits it, not a nested call of a method with the same name.
		String keyId = Thread.currentThread() + methodName + callNo.incrementAndGet();
		
		try{
			
			// A transaction is opened only by methods with a write prefix, and only when this
			// thread has none open, so nested writes join the outer one.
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
			
			//调用被代理的原方法
			result = methodProxy.invokeSuper( obj , params );
			
			// A nested call has a different key; it leaves the commit to the outermost call.
			if( tranThread.get() != null && tranThread.get().getKey().equals( keyId ) ){
				log.debug( "tran commit..." );
				tranThread.get().commit();
				tranThread.set( null );
			}
			
		}catch(Throwable ex ){
			// Any exception or error, even one from a nested call, rolls back the whole thread
			// transaction before it is rethrown.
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
   
}
