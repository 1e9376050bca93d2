/*
 * Builds Oracle count and ROWNUM page queries around the caller's SQL.
 */
package org.melvilin.db.page;

public class OracleQuerySql implements QuerySql {

	@Override
	public boolean isSartFirst() {
		return false;
	}

	@Override
	public String getCountSql(String sql) {
		//分页查询最好指定排序字段，否则分页有影响
		StringBuilder strBuffer = new StringBuilder();
		strBuffer.append(" select count(*) as cnt from ( ");
		strBuffer.append( sql );
		strBuffer.append(" ) dataList ");
		return strBuffer.toString();
	}

	@Override
	public String getPageSql(String sql) {
		StringBuilder strBuffer = new StringBuilder();
		strBuffer.append(" SELECT *  FROM( SELECT ROWNUM RN,ROW_.* FROM ( ");
		strBuffer.append( sql );
		// Bind the upper bound first and the start second: with 30 and 20 the outer filter keeps
		// RN 21 to 30.
		strBuffer.append(" ) ROW_ WHERE ROWNUM <= ?) WHERE RN >?");
		
		return strBuffer.toString();
	}

}
