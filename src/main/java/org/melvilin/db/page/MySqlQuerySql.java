/*
 * Builds MySQL count and LIMIT page queries by wrapping the caller's SQL as a derived table.
 */
package org.melvilin.db.page;

public class MySqlQuerySql implements QuerySql {

	@Override
	public String getCountSql(String sql) {		
		StringBuilder strBuffer = new StringBuilder();
		strBuffer.append(" select count(*) from ( ");
		strBuffer.append( sql );
		strBuffer.append(" ) as dataList ");
		return strBuffer.toString();
	}

	@Override
	public String getPageSql(String sql) {
		//分页查询最好指定排序字段，否则分页有影响
		StringBuilder strBuffer = new StringBuilder();
		strBuffer.append(" select * from ( ");
		strBuffer.append( sql );
		// The first placeholder is the zero-based offset and the second is the row count, for
		// example 20 and 10 for rows 21 to 30.
		strBuffer.append(" ) as t LIMIT ?,? ");
		return strBuffer.toString();
	}

	@Override
	public boolean isSartFirst() {
		return true;
	}

}
