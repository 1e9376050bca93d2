/*
 * Holds one configured collector: a class name and a map from method name to forward string, which
 * answers lookups only for configured methods.
 */
package org.melvilin.web.xml;

import java.util.HashMap;
import java.util.Map;

public class Collector {
	private String className;
	private Map methodForwardMap;

	public Collector(String className, Map methodForwardMap) {
		this.className = className;
		// A null map is replaced by an empty one, so getForward throws for every method instead of
		// failing on null.
		if (methodForwardMap != null){
			this.methodForwardMap = methodForwardMap;
		}else{
			this.methodForwardMap = new HashMap();
		}
	}

	public String getForward(String method) throws Exception{
		if (methodForwardMap.containsKey(method)) {
			return (String) methodForwardMap.get(method);
		} else {
			throw new Exception("请求"+method+"方法没有配置");
		}
	}

	public String getClassName() {
		return this.className;
	}

}
