/*
 * Reads the "indexInfo" entry of the "indexData" region from CacheManager and casts it to a list
 * of maps when it is present.
 */
package org.melvilin.cache;

import java.util.ArrayList;
import java.util.HashMap;

public class DemoCache{  
    public static void main(String[] args) {  
    	
		ArrayList<HashMap<String,Object>> rtn = new ArrayList<HashMap<String,Object>>();
		if( CacheManager.get("indexData", "indexInfo") != null ){
			rtn = (ArrayList<HashMap<String,Object>>)  CacheManager.get("indexData", "indexInfo");
		}
    }  
}
