/*
 * Reads a column as java.sql.Date through ResultSet.getDate, which returns null for SQL NULL.
 */
package org.melvilin.db.dao.util;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RsltTypeDate implements RsltType {
	public Object getValue(ResultSet resultSet, String colName) throws SQLException {
		return resultSet.getDate(colName);
	}

}
