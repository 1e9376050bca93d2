/*
 * Parses single SQL statements with JSqlParser through one shared CCJSqlParserManager and pulls
 * out their parts. For update and delete it returns the table name and WHERE text, and for insert
 * the table, columns and values. A statement of another kind than the method expects makes the
 * cast fail with ClassCastException.
 */
package org.melvilin.db.dao.proxy;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.parser.CCJSqlParserManager;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.update.Update;

public class DDLParser {
	private static CCJSqlParserManager parserManager = new CCJSqlParserManager();
	public static String[] parserUpdate(String ddl) throws Exception {
		Update update = (Update)parserManager.parse(new StringReader(ddl));
		// A missing WHERE yields an empty string in the second slot, so callers always get a
		// two-element array.
		return new String[]{update.getTable().toString(), update.getWhere() == null ? ""
				: update.getWhere().toString()};
	}
	
	public static List parserInsert(String ddl) throws Exception {
		Insert insert = (Insert) parserManager.parse(new StringReader(ddl));
		// The elements come in fixed order as parsed objects, not strings: the Table, the column
		// list, then the value expressions.
		List rtn = new ArrayList();
		rtn.add(insert.getTable());
		rtn.add(insert.getColumns());
		
		// The cast assumes a VALUES list. An INSERT whose rows come from a SELECT has a different
		// items list and fails here.
		rtn.add(((ExpressionList)insert.getItemsList()).getExpressions());
		
		
		return rtn;
	}
	
	public static String[] parserDelete(String ddl) throws Exception {
		Delete delete = (Delete)parserManager.parse(new StringReader(ddl));
		return new String[] { delete.getTable().toString(), delete.getWhere() == null ? ""
				: delete.getWhere().toString() };
	}

}
