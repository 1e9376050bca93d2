/*
 * Reads a column of the current ResultSet row through the RsltType reader registered for a type
 * name: DATE, DATETIME, VARCHAR2 or NUMBER.
 */
package org.melvilin.db.dao.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 处理rs结果的工具类
 *
 */ 
public class ResultSetUtil {
    private static Map<String, RsltType> resultMap = new HashMap<String, RsltType>();
    static {
        resultMap.put("DATE", new RsltTypeDate());
        resultMap.put("DATETIME", new RsltTypeDateTime());
        resultMap.put("VARCHAR2", new RsltTypeStr());
        resultMap.put("NUMBER", new RsltTypeNum());
    }

    public static Object getValue(ResultSet resultSet, String colName, String type) throws SQLException {
        // Lookup is exact and case-sensitive, so an unregistered name such as "varchar2" gives
        // null here and the call throws NullPointerException.
        return resultMap.get(type).getValue(resultSet, colName);
    }
   
}
