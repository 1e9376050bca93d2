/*
 * Hands out the singleton system and tool configurations, each backed by its own properties file.
 */
package org.melvilin.config;

public final class ConfigFactory {

	public static Config getSystemConfig() {
		return SystemConfig.getInstance();
	}

    public static Config getToolConfig() {
		return ToolConfig.getInstance();
	}
}
