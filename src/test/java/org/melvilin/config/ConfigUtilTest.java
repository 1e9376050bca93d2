/*
 * Reads settings from the test configuration, including the fallbacks "" and -1. It also shows
 * that an in-memory property change is visible until reload restores the file values.
 */
package org.melvilin.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.melvilin.utils.ConfigUtil;

public class ConfigUtilTest {

	@Test
	public void readsAndReloadsSettings() {
		assertEquals("DUALDB", ConfigUtil.getConfig("DB_LIST"));
		assertEquals(10, ConfigUtil.getInt("PAGE_ROW_NUM"));
		assertEquals("", ConfigUtil.getConfig("NO_SUCH_KEY"));
		assertEquals(-1, ConfigUtil.getInt("NO_SUCH_KEY"));
		// A value that is not numeric also gives -1.
		assertEquals(-1, ConfigUtil.getInt("DB_LIST"));
		assertEquals("org.mariadb.jdbc.Driver", ConfigUtil.getToolConfig("driverName"));
		assertEquals("GROUP_CONCAT(name) as n", ConfigUtil.getWmConcat("name", "n"));

		// Writes to the loaded properties directly; the final assertion checks that reload
		// discards this change.
		ConfigFactory.getSystemConfig().configInfo.setProperty("PAGE_ROW_NUM", "99");
		assertEquals(99, ConfigUtil.getInt("PAGE_ROW_NUM"));
		ConfigUtil.reload();
		assertEquals(10, ConfigUtil.getInt("PAGE_ROW_NUM"));
	}
}
