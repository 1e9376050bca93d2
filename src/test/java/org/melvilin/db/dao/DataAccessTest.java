/*
 * Drives the SQL DAO end to end through NoteSvr as ServiceFactory hands it out, against a
 * t_test_note table that setUpClass creates once. Each test starts from an emptied table, and
 * restoreConfig reloads the settings afterwards because several tests switch TRAN_CLASS on the
 * live system config. Saves that throw must leave no rows behind, and ConnectionThread must hold
 * no connection once a save ends; queryWith reads the results back. The later tests swap the
 * transaction class, build pools directly and bind DUALDB in JNDI, then put the shared DUALDB
 * entry of DataSourceMap back.
 */
package org.melvilin.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;
import javax.transaction.RollbackException;
import javax.transaction.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melvilin.config.ConfigFactory;
import org.melvilin.db.JdbcContextInfo;
import org.melvilin.db.ds.C3p0DataSourceImpl;
import org.melvilin.db.ds.DataSourceMap;
import org.melvilin.db.ds.MoziDataSourceImpl;
import org.melvilin.db.ds.WeblogicDataSourceImpl;
import org.melvilin.db.page.PageUtil;
import org.melvilin.proxy.ServiceProxyNew;
import org.melvilin.svr.InitCmSvr;
import org.melvilin.svr.ServiceFactory;
import org.melvilin.utils.ConfigUtil;

import com.atomikos.icatch.jta.UserTransactionImp;

/**
 * Data access on MariaDB through the service proxy, as a service calls it.
 */
public class DataAccessTest {

	/**
	 * Set once in setUpClass and used by every test and helper.
	 */
	private static NoteSvr svr;

	/**
	 * Ordered by note_id so index-based assertions are stable: after inserting n1, n2 and n3,
	 * get(0) is n1.
	 */
	private static final String ALL = "select * from t_test_note order by note_id";

	@BeforeClass
	public static void setUpClass() throws Exception {
		((InitCmSvr) ServiceFactory.getService(InitCmSvr.class)).init();
		svr = (NoteSvr) ServiceFactory.getService(NoteSvr.class);
		svr.saveWith(dao -> {
			// IF NOT EXISTS lets the class run against a database where the table is already
			// there.
			dao.delAddUptSql("create table if not exists t_test_note (note_id varchar(32) primary key,"
					+ " title varchar(100), amount decimal(10,2), created datetime)", null);
			return null;
		});
	}

	/**
	 * Runs before each test, so counts such as the 2 in the first test or the 1 left in
	 * deletesByBoAndByKey see only that test's inserts.
	 */
	@Before
	public void clean() throws Exception {
		svr.saveWith(dao -> {
			dao.delAddUptSql("delete from t_test_note", null);
			return null;
		});
	}

	/**
	 * Tests override TRAN_CLASS on the system config in place; reloading after each test keeps one
	 * test's transaction class out of the next.
	 */
	@After
	public void restoreConfig() {
		ConfigUtil.reload();
	}

	/**
	 * Inserts all ids in one save; every row gets amount 1.50, which the named-parameter test
	 * relies on when it filters by amount > 1.
	 */
	private static void insert(String... ids) throws Exception {
		svr.saveWith(dao -> {
			for (String id : ids) {
				dao.insert(new NoteBo(id, "title " + id, new BigDecimal("1.50")));
			}
			return null;
		});
	}

	/**
	 * Reads every row as NoteBo in note_id order; the cast is unchecked because queryWith returns
	 * Object.
	 */
	private static List<NoteBo> all() throws Exception {
		return (List<NoteBo>) svr.queryWith(dao -> dao.query(ALL, NoteBo.class));
	}

	@Test
	public void insertsAndQueriesAsBosMapsJsonAndCount() throws Exception {
		svr.saveWith(dao -> {
			// The list form inserts both BOs in one call; n2 carries a null amount to check that a
			// null decimal comes back as null.
			dao.insert(Arrays.asList(new NoteBo("n1", "a", new BigDecimal("2.25")), new NoteBo("n2", "b", null)));
			return null;
		});
		List<NoteBo> bos = all();
		assertEquals(2, bos.size());
		assertEquals("a", bos.get(0).getTitle());
		// compareTo so that only the value counts, not the scale the column returns.
		assertEquals(0, new BigDecimal("2.25").compareTo(bos.get(0).getAmount()));
		// The constructor stamps this fixed time; it has no millisecond part, so it comes back
		// unchanged from a datetime column.
		assertEquals(1700000000000L, bos.get(0).getCreated().getTime());
		assertEquals(null, bos.get(1).getAmount());

		// queryMap returns one row as a map keyed by the given column names; with ALL's ordering
		// that row is n1.
		Map row = (Map) svr.queryWith(dao -> dao.queryMap(ALL, new String[] { "note_id", "title" }, null));
		assertEquals("n1", row.get("note_id"));
		assertEquals("a", row.get("title"));
		// queryListMap gives one map per row in query order, so index 1 is n2.
		List rows = (List) svr.queryWith(dao -> dao.queryListMap(ALL, new String[] { "title" }, null));
		assertEquals("b", ((Map) rows.get(1)).get("title"));
		String json = (String) svr.queryWith(dao -> dao.queryJson(ALL, null, NoteBo.class));
		// The JSON uses the BO property names, so note_id appears as noteId.
		assertTrue(json, json.startsWith("[{") && json.contains("\"noteId\":\"n2\""));
		// Expected as the Long 2L because both sides are compared as boxed objects, and an Integer
		// 2 would not equal a Long.
		assertEquals(2L, svr.queryWith(dao -> dao.queryCount("select * from t_test_note")));
	}

	@Test
	public void bindsNamedParametersOutsideQuotes() throws Exception {
		insert("n1", "n2", "n3");
		Map params = new HashMap();
		params.put("id", "n2");
		params.put("min", new BigDecimal("1"));
		// The colon inside the quoted literal 'x:y' must not be read as a parameter, while :min
		// and :id take their values from the map by name.
		List<NoteBo> bos = (List<NoteBo>) svr.queryWith(dao -> dao.query(
				"select * from t_test_note where title <> 'x:y' and amount > :min and note_id = :id", params, NoteBo.class));
		// Every row has amount 1.50 > 1 and no title equals 'x:y', so only the note_id filter
		// narrows the three rows down to n2.
		assertEquals(1, bos.size());
		assertEquals("n2", bos.get(0).getNoteId());
		// All three rows pass amount > 1, giving 3; the id entry left in the map is not referenced
		// by this query.
		assertEquals(3L, svr.queryWith(dao -> dao.queryCount("select * from t_test_note where amount > :min", params)));
	}

	@Test
	public void pagesWithRowTotalAndNextPage() throws Exception {
		String[] ids = new String[12];
		for (int i = 0; i < ids.length; i++) {
			// %02d gives p00 to p11, so string order matches insertion order and the first page
			// ends at p09.
			ids[i] = String.format("p%02d", i);
		}
		insert(ids);
		// Starts at the first row; the query fills the total and page data into this same object:
		// 12 rows at 10 per page give 2 pages with rows left after this one.
		PageUtil first = new PageUtil(0L);
		List<NoteBo> page = (List<NoteBo>) svr.queryWith(dao -> dao.query(ALL, NoteBo.class, first));
		assertEquals(10, page.size());
		assertEquals("p00", page.get(0).getNoteId());
		assertEquals(12, first.getRowTotal());
		assertEquals(2, first.getPageNum());
		assertTrue(first.getHadNextPage());

		// Starting at offset 10 leaves p10 and p11, the last two rows, so there is no next page;
		// the map variant pages the same way.
		PageUtil second = new PageUtil(10L);
		List rows = (List) svr.queryWith(dao -> dao.queryListMap(ALL, new String[] { "note_id" }, null, second));
		assertEquals(2, rows.size());
		assertEquals("p10", ((Map) rows.get(0)).get("note_id"));
		assertFalse(second.getHadNextPage());
	}

	@Test
	public void updatesByBoAndByColumns() throws Exception {
		insert("n1", "n2", "n3");
		svr.saveWith(dao -> {
			NoteBo bo = new NoteBo("n1", "changed", new BigDecimal("9"));
			dao.update(bo);
			// The values cover the listed columns first and then the where parameter: title =
			// 'cols', amount = 7, note_id = 'n2'.
			dao.update(NoteBo.class, "note_id = ?", "title, amount", new Object[] { "cols", 7, "n2" });
			// Values given as one comma-separated string are split the same way: 'text' for title,
			// 'n3' for the where clause.
			dao.update(NoteBo.class, "note_id = ?", "title", "text,n3");
			return null;
		});
		List<NoteBo> bos = all();
		assertEquals("changed", bos.get(0).getTitle());
		assertEquals(0, new BigDecimal("9").compareTo(bos.get(0).getAmount()));
		assertEquals("cols", bos.get(1).getTitle());
		assertEquals(0, new BigDecimal("7").compareTo(bos.get(1).getAmount()));
		assertEquals("text", bos.get(2).getTitle());
	}

	@Test
	public void deletesByBoAndByKey() throws Exception {
		insert("n1", "n2", "n3", "n4", "n5");
		svr.saveWith(dao -> {
			// Five rows go in and four go out: n1 by BO key, n2 by a single value, n3 and n4 by an
			// array; the empty array must delete nothing, so only n5 remains.
			dao.delete(new NoteBo("n1", null, null));
			dao.delete(NoteBo.class, "note_id", "n2");
			dao.delete(NoteBo.class, "note_id", new Object[] { "n3", "n4" });
			dao.delete(NoteBo.class, "note_id", new Object[0]);
			return null;
		});
		List<NoteBo> bos = all();
		assertEquals(1, bos.size());
		assertEquals("n5", bos.get(0).getNoteId());
	}

	@Test
	public void saveThatThrowsRollsBackAndReleases() throws Exception {
		try {
			// The exception must leave saveWith as thrown, not wrapped, and the insert before it
			// must be undone.
			svr.saveWith(dao -> {
				dao.insert(new NoteBo("n1", "a", null));
				throw new IllegalStateException("boom");
			});
			fail("the save should throw");
		} catch (IllegalStateException e) {
			assertEquals("boom", e.getMessage());
		}
		// A null iterator means no connection is still bound to this thread after the failed save.
		assertEquals(null, ConnectionThread.connIterator());
		assertEquals(0, all().size());

		// a nested save of the same name leaves the commit to the outer one
		try {
			svr.saveWith(dao -> {
				svr.saveWith(inner -> {
					inner.insert(new NoteBo("n1", "a", null));
					return null;
				});
				throw new IllegalStateException("boom");
			});
			fail("the save should throw");
		} catch (IllegalStateException e) {
			// Had the inner save committed its own insert, one row would remain here.
			assertEquals(0, all().size());
		}
	}

	@Test
	public void failedCommitReachesTheCaller() throws Exception {
		try {
			svr.saveWith(dao -> {
				dao.insert(new NoteBo("n1", "a", null));
				// Closing the DUALDB connection inside the save makes the commit at its end fail;
				// the SQLException must reach the caller and the thread must still end with no
				// connection.
				ConnectionThread.dbCon("DUALDB").close();
				return null;
			});
			fail("the commit on a closed connection should throw");
		} catch (SQLException e) {
			assertEquals(null, ConnectionThread.connIterator());
		}
		ConfigFactory.getSystemConfig().configInfo.setProperty("TRAN_CLASS", AtomJtaTransaction.class.getName());
		try {
			svr.saveWith(dao -> {
				// A fresh UserTransactionImp acts on the current thread's transaction, so this
				// marks the save's own transaction rollback-only.
				new UserTransactionImp().setRollbackOnly();
				return null;
			});
			fail("a rollback-only transaction cannot commit");
		} catch (RollbackException e) {
			// The refused commit still ends the transaction, leaving none on the thread.
			assertEquals(Status.STATUS_NO_TRANSACTION, new UserTransactionImp().getStatus());
		}
	}

	@Test
	public void interfaceProxyCommitsAndRollsBackToo() throws Exception {
		// Built by ServiceProxyNew from NoteSvrImpl and used through the NoteSvr interface, apart
		// from the instance in svr.
		NoteSvr byInterface = (NoteSvr) new ServiceProxyNew().createProxy(NoteSvrImpl.class);
		byInterface.saveWith(dao -> {
			dao.insert(new NoteBo("n1", "a", null));
			return null;
		});
		try {
			byInterface.saveWith(dao -> {
				dao.insert(new NoteBo("n2", "b", null));
				throw new IllegalStateException("boom");
			});
			fail("the save should throw");
		} catch (IllegalStateException e) {
			// the interface proxy hands on the service's own exception
			assertEquals("boom", e.getMessage());
			assertEquals(null, ConnectionThread.connIterator());
		}
		// Only n1 from the first save survives; n2 went with its failed save.
		assertEquals(1, all().size());
	}

	@Test
	public void atomikosTransactionRunsAroundASave() throws Exception {
		ConfigFactory.getSystemConfig().configInfo.setProperty("TRAN_CLASS", AtomJtaTransaction.class.getName());
		UserTransactionImp ut = new UserTransactionImp();
		// saveWith returns the work's result, here the status inside the save, which must be
		// active; right after, the thread has no transaction.
		assertEquals(Status.STATUS_ACTIVE, svr.saveWith(dao -> ut.getStatus()));
		assertEquals(Status.STATUS_NO_TRANSACTION, ut.getStatus());
		try {
			svr.saveWith(dao -> {
				throw new IllegalStateException("boom");
			});
			fail("the save should throw");
		} catch (IllegalStateException e) {
			// A throwing save must end its transaction too.
			assertEquals(Status.STATUS_NO_TRANSACTION, ut.getStatus());
		}
	}

	@Test
	public void eachPoolGivesConnections() throws Exception {
		MoziDataSourceImpl proxool = new MoziDataSourceImpl();
		proxool.reload();
		try (Connection con = proxool.getDataSource("DUALDB").getConnection()) {
			assertTrue(con.isValid(2));
		}
		insert("n1");
		assertEquals(1, all().size());
		proxool.destroy();
		C3p0DataSourceImpl c3p0 = new C3p0DataSourceImpl();
		c3p0.reload();
		DataSource old = c3p0.getDataSource();
		try (Connection con = old.getConnection()) {
			assertTrue(con.isValid(2));
		}
		// A second reload replaces the pool, and the DataSource taken from the first one must
		// refuse new connections with a message mentioning closed.
		c3p0.reload();
		try {
			old.getConnection();
			fail("reload closes the old pool");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("closed"));
		}
		// After destroy and both c3p0 reloads the DAO still reads the row.
		assertEquals(1, all().size());
	}

	@Test
	public void looksUpDataSourceAndTransactionByJndi() throws Exception {
		// Kept so it can be bound in JNDI and put back in the finally block.
		DataSource pool = DataSourceMap.dsMap.get("DUALDB");
		JdbcContextInfo.getContext().rebind("DUALDB", pool);
		JdbcContextInfo.getContext().rebind("javax.transaction.UserTransaction", new UserTransactionImp());
		try {
			WeblogicDataSourceImpl jndi = new WeblogicDataSourceImpl();
			// Identity, not equality: the lookup must return the very object bound above.
			assertTrue(jndi.getDataSource() == pool);

			ConfigFactory.getSystemConfig().configInfo.setProperty("TRAN_CLASS", JtaTransaction.class.getName());
			// With JtaTransaction configured, the save must again run inside an active transaction
			// that is gone afterwards.
			assertEquals(Status.STATUS_ACTIVE, svr.saveWith(dao -> new UserTransactionImp().getStatus()));
			assertEquals(Status.STATUS_NO_TRANSACTION, new UserTransactionImp().getStatus());
		} finally {
			// Puts the original pool back under DUALDB, since every later test shares this map.
			DataSourceMap.dsMap.put("DUALDB", pool);
		}
	}
}
