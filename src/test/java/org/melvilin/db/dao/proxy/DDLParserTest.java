/*
 * Checks that DDLParser splits an insert into table, column list and value list, and an update or
 * delete into table and where clause, with an empty string when there is no where.
 */
package org.melvilin.db.dao.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class DDLParserTest {

	@Test
	public void parsesInsertUpdateAndDelete() throws Exception {
		List insert = DDLParser.parserInsert("insert into t_a (a, b) values (1, 'x')");
		assertEquals("t_a", insert.get(0).toString());
		assertEquals("[a, b]", insert.get(1).toString());
		assertEquals("[1, 'x']", insert.get(2).toString());
		assertArrayEquals(new String[] { "t_a", "b = 2" }, DDLParser.parserUpdate("update t_a set a = 1 where b = 2"));
		assertArrayEquals(new String[] { "t_a", "" }, DDLParser.parserUpdate("update t_a set a = 1"));
		// The where clause comes back re-rendered: in (1,2) becomes IN (1, 2).
		assertArrayEquals(new String[] { "t_b", "id IN (1, 2)" }, DDLParser.parserDelete("delete from t_b where id in (1,2)"));
	}
}
