/*
 * Maps attribute type names to Ext JS form field type strings, using a fixed table filled once
 * when the class loads.
 */
package org.melvilin.db.bo;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title: 属性型结构
 * </p>
 * 
 */
public class AttrExtJsType {

	private static Map typeMap;
	
	static{
		typeMap = new HashMap();
		typeMap.put("VARCHAR2", "textfield");
		typeMap.put("PWD", "password");
		typeMap.put("NUMBER", "numberfield");
		typeMap.put("TEXT", "textarea");
		typeMap.put("DATE", "datefield");
		typeMap.put("DATETIME", "datetimefield");
		typeMap.put("COMBO", "combo");
		typeMap.put("DISPLAY", "displayfield");
		typeMap.put("HIDDEN", "hidden");
	}
	
	/**
	 * 获取Ext-Js Type
	 * @param attrType
	 * @return
	 */
	public static String getExtType(String attrType){
		// Matching is exact and case-sensitive. Unknown or null types fall back to "textfield", so
		// "varchar2" also gives textfield.
		if(typeMap.containsKey(attrType)){
			return (String)typeMap.get(attrType);
		}
		return "textfield";
	}
	
}
