/*
 * Singleton configuration for system_config.properties; reload loads the same file again into the
 * existing configInfo.
 */
package org.melvilin.config;

class SystemConfig extends Config {

	private static String configFile = "system_config.properties";
	private static Config config;
	
	static {
		// configFile is initialized above this block, so getFileName already returns the name when
		// the inherited constructor loads the file.
		config = new SystemConfig();
	}
	
	private SystemConfig(){
		
	}
	
	public static Config getInstance() {
		return config;
	}

	public boolean reload() {
		return init(configFile, configInfo);
	}

	public String getFileName() {
		return configFile;
	}
}
