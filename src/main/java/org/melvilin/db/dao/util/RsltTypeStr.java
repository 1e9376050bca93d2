/*
 * Reads a column as a String through ResultSet.getString; SQL NULL gives null.
 */
package org.melvilin.db.dao.util;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RsltTypeStr implements RsltType {
	public Object getValue(ResultSet resultSet, String colName) throws SQLException {
		return resultSet.getString(colName);
	}
}
