package org.melvilin.utils;

import com.esotericsoftware.reflectasm.MethodAccess;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * <p>方法utils. </p>
 */
public class MethodUtil {

	private MethodAccess access = null;
	/**
	 * Shared by all instances, so each class's MethodAccess is built once and then reused.
	 */
	private static final Map<Class, MethodAccess> accMap = new ConcurrentHashMap<Class, MethodAccess>();
	
	/**
	 * <p>构造方法，缓存了MethodAccess对象. </p>
	 * @param cls
	 */
	public MethodUtil(Class<?> cls) {
		if(!accMap.containsKey(cls)){
			accMap.put(cls, MethodAccess.get(cls));
		}
		access = accMap.get(cls);  
	}
	
	/**
	 * <p>设置对象的属性，根据setXxx规则。</p>
	 * @param obj
	 * @param attrName
	 * @param val
	 * @return void
	 */
	public void set(Object obj, String attrName, Object val){
		// For example, "name" calls setName(val). capitalize changes only the first character.
		access.invoke(obj, "set"+StringUtils.capitalize(attrName), new Object[]{val}); 
	}

	/**
	 * <p>获得对象属性值，根据getXxx规则。</p>
	 * @param obj
	 * @param attrName
	 * @return Object
	 */
	public Object get(Object obj, String attrName){
		// For example, "name" calls getName() with no arguments.
		return access.invoke(obj, "get"+StringUtils.capitalize(attrName), new Object[]{}); 
	}

	/**
	 * <p>web请求分派。</p>
	 * @param obj
	 * @param methodName
	 * @param param models
	 * @return Object
	 * @throws Exception 
	 */
	public Object webDispather(Object obj,String methodName,Object[] param) throws Exception{
		// param must match the target method's parameter list in number and order.
		return access.invoke(obj, methodName, param);
	}
}
