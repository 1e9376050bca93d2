/*
 * Shared string constants: one key name and two date class names.
 */
package org.melvilin.db.bo;

public interface MappingConstant {
	public static final String SQL_PAGE_CLASS = "SQL_PAGE_CLASS";
	public static final String SQL_DATE = "java.sql.Date";
	public static final String JAVA_DATE = "java.util.Date";
}
