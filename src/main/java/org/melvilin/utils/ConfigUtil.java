/*
 * Gives static access to two configurations loaded once at class initialization: system settings
 * through getConfig, getInt and getWmConcat, and tool settings through getToolConfig. reload
 * refreshes only the system configuration.
 */
package org.melvilin.utils;

import org.apache.commons.lang.StringUtils;
import org.melvilin.config.Config;
import org.melvilin.config.ConfigFactory;

public class ConfigUtil {
	private static Config config  = ConfigFactory.getSystemConfig();
	private static Config toolConfig  = ConfigFactory.getToolConfig();
	public static String getConfig(String key){
		return config.getValue(key);
	}
	public static int getInt(String key){
		return config.getInt(key);
	}
	public static void reload(){
		config.reload();
	}
	/**
	 * Fills the WM_CONCAT template by replacing $COL$ with col and $alias$ with alias.
	 */
	public static String getWmConcat(String col,String alias){
		String wm = config.getValue("WM_CONCAT");
		wm=StringUtils.replace(wm, "$COL$", col);
		return StringUtils.replace(wm, "$alias$", alias);
	}
	public static String getToolConfig(String key){
		return toolConfig.getValue(key);
	}
}
