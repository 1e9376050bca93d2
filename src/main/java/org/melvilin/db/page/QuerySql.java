/*
 * Builds database-specific count and paging SQL around the caller's query.
 */
package org.melvilin.db.page;

public interface QuerySql {

	/*
	 * 查询总数SQL
	 */
	String getCountSql(String sql);

	/*
	 * 分页查询SQL
	 */
	String getPageSql(String sql);

	/*
	 * 部分数据库索引是从0开始，如mysql,而其他数据库是从1开始，如oracle
	 */
	boolean isSartFirst();
}
