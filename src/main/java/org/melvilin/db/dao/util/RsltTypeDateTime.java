/*
 * Reads a column as java.sql.Timestamp, keeping the time of day that getDate drops; SQL NULL gives
 * null.
 */
package org.melvilin.db.dao.util;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RsltTypeDateTime implements RsltType {
	public Object getValue(ResultSet resultSet, String colName) throws SQLException {
		return resultSet.getTimestamp(colName);
	}
}
