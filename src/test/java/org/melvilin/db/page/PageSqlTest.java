/*
 * Checks the Oracle paging SQL and the page arithmetic of PageUtil once PageUtil_ORA names
 * OraclePage; the config override is undone by reloading after the test.
 */
package org.melvilin.db.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.melvilin.config.ConfigFactory;
import org.melvilin.utils.ConfigUtil;

public class PageSqlTest {

	@After
	public void restoreConfig() {
		ConfigUtil.reload();
	}

	@Test
	public void oraclePagesByRownumWithEndBoundFirst() {
		QuerySql sql = new OracleQuerySql();
		// False because the SQL binds the end bound (ROWNUM <= ?) before the start bound (RN > ?).
		assertFalse(sql.isSartFirst());
		assertEquals(" SELECT *  FROM( SELECT ROWNUM RN,ROW_.* FROM ( select * from t ) ROW_ WHERE ROWNUM <= ?) WHERE RN >?",
				sql.getPageSql("select * from t"));
		assertEquals(" select count(*) as cnt from ( select * from t ) dataList ", sql.getCountSql("select * from t"));

		ConfigFactory.getSystemConfig().configInfo.setProperty("PageUtil_ORA", OraclePage.class.getName());
		PageUtil page = new PageUtil(20L);
		// With a start of 20 and pages of 10: end 30, next row 21, page 20 / 10 + 1 = 3.
		assertEquals(20, page.getStart("ORA"));
		assertEquals(30, page.getEnd());
		assertEquals(21, page.getNextOne("ORA"));
		assertEquals(3, page.getCurPageNo());
	}
}
