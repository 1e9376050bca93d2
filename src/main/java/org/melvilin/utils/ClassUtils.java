/*
 * Creates objects reflectively through public constructors, either fresh on each call or cached
 * once per class name. The getNewObject overloads take a class name or Class object, plus optional
 * constructor parameter types and values. The getSingleObject overloads wrap them with
 * double-checked locking on LOCK, so concurrent first calls build only one instance. String and
 * Class overloads share one cache key, the fully qualified name, so either kind may return an
 * instance the other created.
 */
package org.melvilin.utils;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClassUtils {
	/**
	 * Read outside the lock too, so it is a ConcurrentHashMap; the lock only keeps one instance per
	 * class name.
	 */
	private static final Map<String,Object> singleMap = new ConcurrentHashMap<String,Object>();
	/**
	 * getConstructor finds only a public constructor whose parameter types match exactly; an
	 * exception thrown by the constructor reaches the caller wrapped in InvocationTargetException.
	 */
	public static Object getNewObject(String className,Class<?>[] paramTypes,Object[] paramVals)throws Exception{
		Class<?> clazz = Class.forName(className);
		Constructor<?> constrt = clazz.getConstructor(paramTypes);
		return constrt.newInstance(paramVals);
	}
	public static Object getNewObject(String className)throws Exception{
		Class<?> clazz = Class.forName(className);
		Constructor<?> constrt = clazz.getConstructor();
		return constrt.newInstance();
	}
	public static Object getNewObject(Class<?> classObj,Class<?>[] paramTypes,Object[] paramVals)throws Exception{
		Constructor<?> constrt = classObj.getConstructor(paramTypes);
		return constrt.newInstance(paramVals);
	}
	public static Object getNewObject(Class<?> classObj)throws Exception{
		Constructor<?> constrt = classObj.getConstructor();
		return constrt.newInstance();
	}
	private final static Object LOCK = new Object();
	public static Object getSingleObject(String className,Class<?>[] paramTypes,Object[] paramVals) throws Exception{
		Object obj=null;
		// The outer check skips the lock once an instance exists; the inner one stops a thread
		// that waited on the lock from creating a second instance. Once an instance is cached,
		// later calls return it whatever parameter values they pass.
		if(!singleMap.containsKey(className)){
			synchronized (LOCK) {
				if(!singleMap.containsKey(className)){
					obj=getNewObject(className,paramTypes,paramVals);
					singleMap.put(className, obj);
					return obj;
				}
				return singleMap.get(className);
			}
		}else{
			obj = singleMap.get(className);
			return obj;
		}
	}
	public static Object getSingleObject(String className) throws Exception{
		Object obj=null;
		if(!singleMap.containsKey(className)){
			synchronized (LOCK) {
				if(!singleMap.containsKey(className)){
					obj=getNewObject(className);
					singleMap.put(className, obj);
					return obj;
				}
				return singleMap.get(className);
			}
		}else{
			obj = singleMap.get(className);
			return obj;
		}	
	}
	public static Object getSingleObject(Class<?> classObj,Class<?>[] paramTypes,Object[] paramVals) throws Exception{
		Object obj=null;
		if(!singleMap.containsKey(classObj.getName())){
			synchronized (LOCK) {
				if(!singleMap.containsKey(classObj.getName())){
					obj=getNewObject(classObj,paramTypes,paramVals);
					singleMap.put(classObj.getName(), obj);
					return obj;
				}
				return singleMap.get(classObj.getName());
			}
		}else{
			obj = singleMap.get(classObj.getName());
			return obj;
		}
	}
	public static Object getSingleObject(Class<?> classObj) throws Exception{
		Object obj=null;
		if(!singleMap.containsKey(classObj.getName())){
			synchronized (LOCK) {
				if(!singleMap.containsKey(classObj.getName())){
					obj=getNewObject(classObj);
					singleMap.put(classObj.getName(), obj);
					return obj;
				}
				return singleMap.get(classObj.getName());
			}
		}else{
			obj = singleMap.get(classObj.getName());
			return obj;
		}	
	}
}
