/*
 * Declares the data-access operations that DbFactory's proxies expose. Queries map rows to a given
 * class, to maps keyed by the given column names, or to JSON text. Other methods give row counts
 * and execute a statement with a parameter map. The rest insert, update and delete a single
 * object, a list, or rows of a class selected by key values. Every method reports failure as
 * SQLException.
 */
package org.melvilin.db.dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.melvilin.db.page.PageUtil;

public interface SqlDdlDao {
	/**
	 * Overloads differ in whether parameters come in a Map and whether a PageUtil is passed.
	 */
	public List query(String sql, Class clazz) throws SQLException;
	public List query(String sql, Class clazz,PageUtil page) throws SQLException;
	public long queryCount(String sql) throws SQLException;
	public Map queryMap(String sql,String[] column,Map params) throws SQLException;
	public List queryListMap(String sql,String[] column, Map params,PageUtil page) throws SQLException;
	public List queryListMap(String sql,String[] column, Map params) throws SQLException;
	public List query(String sql, Map params, Class clazz) throws SQLException;
	public List query(String sql, Map params, Class clazz,PageUtil page) throws SQLException;
	public String queryJson(String sql, Map params, Class clazz) throws SQLException;
	public String queryJson(String sql, Map params, Class clazz,PageUtil page) throws SQLException;
	public long queryCount(String sql, Map params) throws SQLException;
	public void delAddUptSql(String sql, Map params) throws SQLException;
	public void insert(Object bo) throws SQLException;
	public void insert(List bos) throws SQLException;
	public void update(Object bo) throws SQLException;
	public void update(List bos) throws SQLException;
	public void update(Class clazz, String sql, String columns, Object[] Params) throws SQLException;
	public void update(Class clazz, String sql, String columns, String Params) throws SQLException;
	public void delete(Object bo) throws SQLException;
	public void delete(List bos) throws SQLException;
	public void delete(Class clazz, String key, Object[] keyVals) throws SQLException;
	public void delete(Class clazz, String key, Object keyVal) throws SQLException;
}
