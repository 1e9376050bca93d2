/*
 * Contract for reading one named column from the current row of a ResultSet.
 */
package org.melvilin.db.dao.util;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface RsltType {
   public Object getValue(ResultSet resultSet, String colName) throws SQLException;
}
