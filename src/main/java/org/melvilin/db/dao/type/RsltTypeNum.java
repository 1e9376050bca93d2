/*
 * Reads a column as BigDecimal, keeping exact precision and scale; SQL NULL gives null, not zero.
 */
package org.melvilin.db.dao.type;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RsltTypeNum implements RsltType {
	public Object getValue(ResultSet resultSet, String colName) throws SQLException {
		return resultSet.getBigDecimal(colName);
	}

}
