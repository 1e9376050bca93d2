package org.melvilin.utils;

import com.esotericsoftware.reflectasm.MethodAccess;

/** 反射工具类 */
public class ReflectUtil {

	private MethodAccess access = null;

	/**
	 * 
	* <p>构造方法，获取MethodAccess对象。</p>
	 */
	public ReflectUtil(Class<?> cls) {
		
		// Nothing is cached: each construction calls MethodAccess.get again.
		access = MethodAccess.get(cls);  
	}

	/**
	 * 
	* <p>调用对象的指定方法，传入一个参数。</p>
	* @param obj
	* @param methodName
	* @param val void
	 */
	public void set(Object obj, String methodName, Object val){
		// methodName is used exactly as given, with no "set" prefix added.
		access.invoke(obj, methodName, new Object[]{val}); 
	}

	/**
	 * 
	* <p>调用对象的指定无参方法，返回结果。</p>
	* @param obj
	* @param methodName
	* @return Object
	 */
	public Object get(Object obj, String methodName){
		
		// null is passed as the argument array for a method with no parameters.
		return access.invoke(obj, methodName, null); 
	}

	/**
	 * 
	* <p>web请求分派。</p>
	* @param obj
	* @param methodName
	* @param param models
	* @return Object
	 */
	public Object webDispather(Object obj,String methodName,Object[] param){
		return access.invoke(obj, methodName, param);
	}
	
	/**
	 * 
	* <p>获得对象属性值，根据getXxx规则。</p>
	* @param obj
	* @param attr
	* @return Object
	 */
	public Object getter(Object obj, String attr){
		
		StringBuilder strBld = new StringBuilder();
		// For example, "userName" becomes "getUserName". An empty attr throws
		// StringIndexOutOfBoundsException, and a null attr throws NullPointerException.
		strBld.append("get").append(attr.substring(0,1).toUpperCase()).append(attr.substring(1,attr.length()));
		return access.invoke(obj, strBld.toString(), null); 
	}

	/**
	 * 
	* <p>设置对象的属性，根据setXxx规则。</p>
	* @param obj
	* @param attr
	* @param val void
	 */
	public void setter(Object obj, String attr, Object val){
		StringBuilder strBld = new StringBuilder();
		// Follows the same naming rule as getter, so "userName" becomes "setUserName".
		strBld.append("set").append(attr.substring(0,1).toUpperCase()).append(attr.substring(1,attr.length()));
		access.invoke(obj, strBld.toString(), new Object[]{val}); 
	}
}
