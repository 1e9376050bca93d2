package org.melvilin.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.melvilin.utils.ExceptionUtil;

/**
 * Subclasses load their file from the constructor, so getFileName must not depend on subclass
 * fields set in a constructor.
 */
public abstract class Config {

	private static final Logger log = Logger.getLogger(Config.class);
	
	public Config() {
		// Runs after the field initializer below, so init fills configInfo; load failures are only
		// logged.
		init(getFileName(), configInfo);
	}

	/**
	 * Assigned before the constructor body runs, so it is the map that init fills.
	 */
	public Properties configInfo = new Properties();

	/**
	 * 取得配置字符串
	 * 
	 * @param key
	 *            String
	 * @return String
	 */
	public String getValue(String key) {
		String value = "";
		if (configInfo != null && configInfo.containsKey(key)) {
			value = configInfo.getProperty(key);
			try {
				// Re-decodes the ISO-8859-1 bytes with the platform charset, since Properties.load
				// reads files as ISO-8859-1.
				value = new String(value.getBytes("iso8859_1"));
			} catch (Exception e) {
				log.error(e.getMessage(),e);
			}
		} else {
			log.info(key + " property in <" + getFileName()
					+ "> file not exits !");
			// Missing keys yield an empty string, never null.
			value = "";
		}
		return value;
	}

	public int getInt(String key) {
		// -1 stands for both a missing key and an unparsable value.
		int value = -1;
		if (configInfo != null && configInfo.containsKey(key)) {
			String strValue = configInfo.getProperty(key);
			try {
				value = Integer.parseInt(strValue);
			} catch (Exception e) {
				value = -1;
				log.error(e.getMessage(),e);
			}
		} else {
			log.info(key + " property in <" + getFileName()
					+ "> file not exits !");
		}
		return value;
	}

	public abstract boolean reload();

	public abstract String getFileName();

	/**
	 * init
	 * 
	 * @param filename
	 *            String
	 * @param valueList
	 *            Properties
	 * @return boolean
	 */
	public boolean init(String filename, Properties valueList) {
		InputStream input = null;
		boolean rtn = false;
		try {
			input = ConfigHelper.getResourceAsStream(filename);
			// A missing resource gives a null stream, and load then throws, so the result is
			// false.
			valueList.load(input);
			rtn = true;
		} catch (Exception ex) {
			log.error("load <" + filename + "> Properties File fail:"+ExceptionUtil.getTipInfo(ex));
			rtn = false;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return rtn;
	}
}
