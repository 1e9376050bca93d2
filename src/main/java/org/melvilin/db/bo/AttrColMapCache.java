/*
 * Static registry of AttrColMapInfo entries keyed by info.getBeanClass(); adding a repeated key
 * replaces the earlier entry, and lookups throw instead of returning null. The Class lookup uses
 * getName(), so it finds only entries whose key is that fully qualified name.
 */
package org.melvilin.db.bo;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存
 *
 */
public class AttrColMapCache {
	private static Map cache = new HashMap();
	
	public static void add(AttrColMapInfo info){
		cache.put(info.getBeanClass(), info);
	}
	
	public static AttrColMapInfo get(String mapKey) throws  Exception{
		
		if(cache.containsKey(mapKey)){
			return (AttrColMapInfo)cache.get(mapKey);
		}else{
			throw new Exception( mapKey +"绑定信息没找到." );
		}
		
	}
	
	public static AttrColMapInfo get(Class info) throws  Exception{
		
		if(cache.containsKey(info.getName())){
			return (AttrColMapInfo)cache.get(info.getName());
		}else{
			throw new Exception( info.getName() +"绑定信息没找到." );
		}
		
	}
	
	/**
	 * 清除所有缓存
	 *
	 */
	public static void clear(){
		cache= new HashMap();
	}
	
}
