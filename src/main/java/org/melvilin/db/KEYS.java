/*
 * Shared string constants, each equal to its own name, so code may use either the constant or the
 * literal.
 */
package org.melvilin.db;

/**
 * Description:数据库、及AttrCol常量
 */
public interface KEYS {

	/**
	 * AttrCol缓存清除MAP的KEY常量,多数据源
	 */
	public static final String SQL_PAGE_CLASS_ = "SQL_PAGE_CLASS_";

	/**
	 * AttrCol缓存清除MAP的KEY常量,单数据源
	 */
	public static final String DATASOURCE_CLASS = "DATASOURCE_CLASS";

	/**
	 * 哑源
	 */
	public static final String DUALDB = "DUALDB";

	/**
	 * AttrCol缓存清除MAP的KEY常量,JDBC
	 */
	public static final String TRAN_CLASS = "TRAN_CLASS";

	/**
	 * AttrCol缓存清除MAP的KEY常量,DDL
	 */
	public static final String SQL_DDL_DAO = "SQL_DDL_DAO";
	
	public static final String DB_LIST = "DB_LIST";
	
	/**
	 * Like SQL_PAGE_CLASS_ and the four constants below, this value ends in an underscore;
	 * DB_LIST, DUALDB and the other keys do not.
	 */
	public static final String PageUtil_ = "PageUtil_";
	
	public static final String DRIVER_CLASS_ = "DRIVER_CLASS_";
	public static final String DRIVER_URL_ = "DRIVER_URL_";
	
	public static final String DB_USER_ = "DB_USER_";
	public static final String DB_PWD_ = "DB_PWD_";
}
