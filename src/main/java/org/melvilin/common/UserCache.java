/*
 * Keeps the current user in a ThreadLocal, so a value is visible only to the thread that set it; a
 * thread without one gets an exception, never null.
 */
package org.melvilin.common;

class UserCache {

	
	
	
	/**
	 *当前登陆用户
	 */
    private final static ThreadLocal cacheUser = new ThreadLocal();
    protected  static void cacheUser( Object userInfo ) { 
    	cacheUser.set(userInfo);
	}
    protected static Object getUser() throws Exception{
    	 Object userInfo = cacheUser.get();
    	if( userInfo != null ) {
    		return userInfo;
    	}else{
    		throw new Exception("由于系统重新启动或长时间没操作导致会话失效，请重新登录");
    	}
	}
}
