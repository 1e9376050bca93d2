/*
 * JDBC data access bound to one data source id; every statement is prepared on the connection that
 * ConnectionThread.dbCon(dbId) returns. Queries go through prepare, which turns :name parameters
 * into ? placeholders. When a PageUtil is given, prepare first counts the rows and then wraps the
 * SQL in the page SQL of the QuerySql class configured for this dbId. Object queries, and inserts,
 * updates and deletes of a Bo, use the column mapping that AttrColMapCache holds for its class,
 * read and written by reflection through MethodUtil.
 */
package org.melvilin.db.dao;

import com.alibaba.fastjson.JSON;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;
import org.melvilin.db.KEYS;
import org.melvilin.db.bo.AttrCol;
import org.melvilin.db.bo.AttrColMapCache;
import org.melvilin.db.bo.AttrColMapInfo;
import org.melvilin.db.dao.type.ResultSetUtil;
import org.melvilin.db.page.PageUtil;
import org.melvilin.db.page.QuerySql;
import org.melvilin.utils.ClassUtils;
import org.melvilin.utils.ConfigUtil;
import org.melvilin.utils.MethodUtil;

/**
 * JDBC数据访问实现。连接取自ConnectionThread，由服务代理提交和释放，这里只关闭语句和结果集。
 * SQL中的命名参数写作:name，按params中的值绑定。
 */
public class SqlDdlDaoImpl implements SqlDdlDao {

	private static final Logger log = Logger.getLogger(SqlDdlDaoImpl.class);

	/**
	 * Selects both the connection and the config key SQL_PAGE_CLASS_ followed by this id.
	 */
	private String dbId;

	public SqlDdlDaoImpl(String dbId) {
		this.dbId = dbId;
	}

	public List query(String sql, Class clazz) throws SQLException {
		return query(sql, null, clazz, null);
	}

	public List query(String sql, Class clazz, PageUtil page) throws SQLException {
		return query(sql, null, clazz, page);
	}

	public long queryCount(String sql) throws SQLException {
		return queryCount(sql, null);
	}

	/**
	 * 第一行数据，没有数据时返回空Map
	 */
	public Map queryMap(String sql, String[] column, Map params) throws SQLException {
		// Builds every row and returns only the first; an empty result gives a new empty HashMap
		// rather than null.
		List rows = queryListMap(sql, column, params, null);
		return rows.isEmpty() ? new HashMap() : (Map) rows.get(0);
	}

	public List queryListMap(String sql, String[] column, Map params) throws SQLException {
		return queryListMap(sql, column, params, null);
	}

	public List queryListMap(String sql, String[] column, Map params, PageUtil page) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List rtn = new ArrayList();
		try {
			ps = prepare(sql, params, page);
			rs = ps.executeQuery();
			while (rs.next()) {
				Map row = new HashMap();
				// Only the given column labels are read, and each is keyed exactly as passed; a
				// null array fails with a NullPointerException.
				for (String col : column) {
					row.put(col, rs.getObject(col));
				}
				rtn.add(row);
			}
		} finally {
			close(rs, ps);
		}
		return rtn;
	}

	public List query(String sql, Map params, Class clazz) throws SQLException {
		return query(sql, params, clazz, null);
	}

	/**
	 * 按Bo的映射逐列读取结果，结果集中没有的列不设置
	 */
	public List query(String sql, Map params, Class clazz, PageUtil page) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List rtn = new ArrayList();
		try {
			// The mapping lookup comes before any SQL runs, so a class without a mapping fails
			// without touching the database.
			AttrColMapInfo info = AttrColMapCache.get(clazz);
			MethodUtil method = new MethodUtil(clazz);
			ps = prepare(sql, params, page);
			rs = ps.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			Set<String> labels = new HashSet<String>();
			// Labels are upper-cased so that matching against mapped columns ignores case; for
			// example, a label note_id matches a mapped column NOTE_ID.
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				labels.add(meta.getColumnLabel(i).toUpperCase());
			}
			List<AttrCol> cols = new ArrayList<AttrCol>();
			// Mapped attributes whose column this query does not return are skipped, so they keep
			// the value newInstance gave them.
			for (AttrCol col : info.getAttrColList()) {
				if (labels.contains(col.getCol().toUpperCase())) {
					cols.add(col);
				}
			}
			while (rs.next()) {
				// The class needs an accessible no-argument constructor; reflection errors are
				// wrapped in SQLException below.
				Object bo = clazz.newInstance();
				for (AttrCol col : cols) {
					method.set(bo, col.getAttr(), ResultSetUtil.getValue(rs, col.getCol(), col.getType()));
				}
				rtn.add(bo);
			}
		} catch (SQLException e) {
			// SQLExceptions pass through unchanged; mapping, reflection and instantiation failures
			// are wrapped, so callers only handle SQLException.
			throw e;
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		} finally {
			close(rs, ps);
		}
		return rtn;
	}

	public String queryJson(String sql, Map params, Class clazz) throws SQLException {
		return JSON.toJSONString(query(sql, params, clazz, null));
	}

	public String queryJson(String sql, Map params, Class clazz, PageUtil page) throws SQLException {
		return JSON.toJSONString(query(sql, params, clazz, page));
	}

	public long queryCount(String sql, Map params) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// The count SQL comes from the configured QuerySql and binds the same named params;
			// the total is read from the first column of the first row.
			ps = prepare(getQuerySql().getCountSql(sql), params, null);
			rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		} finally {
			close(rs, ps);
		}
	}

	public void delAddUptSql(String sql, Map params) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = prepare(sql, params, null);
			ps.executeUpdate();
		} finally {
			close(null, ps);
		}
	}

	/**
	 * 按插入SQL的顺序绑定：非主键字段，然后主键
	 */
	public void insert(Object bo) throws SQLException {
		AttrColMapInfo info = getInfo(bo.getClass());
		// Values bind as the non-key columns followed by the keys, skipping any column whose
		// ddlFlg is not 0. This matches mapped insert SQL such as insert into t_test_note
		// (title,amount,created,note_id) values (?,?,?,?).
		execute(() -> info.getInsertSQL(), bo, info.getPkOtherColList(), info.getPks());
	}

	public void insert(List bos) throws SQLException {
		// Each object runs as its own statement. A failure stops the loop, and the rows before it
		// have already been executed on the shared connection.
		for (Object bo : bos) {
			insert(bo);
		}
	}

	/**
	 * 按更新SQL的顺序绑定：set的字段，然后主键
	 */
	public void update(Object bo) throws SQLException {
		AttrColMapInfo info = getInfo(bo.getClass());
		// Uses the same binding order as insert, matching set title=?,amount=?,created=? followed
		// by where 1=1 and note_id=?.
		execute(() -> info.getUpdateSQL(), bo, info.getPkOtherColList(), info.getPks());
	}

	public void update(List bos) throws SQLException {
		for (Object bo : bos) {
			update(bo);
		}
	}

	/**
	 * update 表 set 各列=? where sql；参数先绑定set的值，再绑定条件的值
	 */
	public void update(Class clazz, String sql, String columns, Object[] params) throws SQLException {
		// For example, columns "name, age" and sql "id=?" give update T set name=?,age=? where
		// id=?. params must list the set values first and then the condition values.
		StringBuilder upt = new StringBuilder("update ").append(getInfo(clazz).getTableName()).append(" set ");
		String[] cols = columns.split(",");
		for (int i = 0; i < cols.length; i++) {
			upt.append(i == 0 ? "" : ",").append(cols[i].trim()).append("=?");
		}
		upt.append(" where ").append(sql);
		executeValues(upt.toString(), params);
	}

	/**
	 * 参数以逗号分隔
	 */
	public void update(Class clazz, String sql, String columns, String params) throws SQLException {
		// Each comma-separated piece binds as a String, so "a,b" binds a and then b; a value
		// cannot itself contain a comma.
		update(clazz, sql, columns, (Object[]) params.split(","));
	}

	/**
	 * 按删除SQL的顺序绑定主键
	 */
	public void delete(Object bo) throws SQLException {
		AttrColMapInfo info = getInfo(bo.getClass());
		// Binds only the key columns with ddlFlg 0, matching where 1=1 and note_id=?.
		execute(() -> info.getDelSQL(), bo, info.getPks());
	}

	public void delete(List bos) throws SQLException {
		for (Object bo : bos) {
			delete(bo);
		}
	}

	/**
	 * delete from 表 where key in (?,...)，没有值时不执行
	 */
	public void delete(Class clazz, String key, Object[] keyVals) throws SQLException {
		// A null or empty keyVals returns before any SQL is built, so no in () clause is ever
		// produced.
		if (keyVals == null || keyVals.length == 0) {
			return;
		}
		StringBuilder del = new StringBuilder("delete from ").append(getInfo(clazz).getTableName())
				.append(" where ").append(key).append(" in (");
		// One placeholder per value: three values give in (?,?,?).
		for (int i = 0; i < keyVals.length; i++) {
			del.append(i == 0 ? "?" : ",?");
		}
		executeValues(del.append(")").toString(), keyVals);
	}

	public void delete(Class clazz, String key, Object keyVal) throws SQLException {
		delete(clazz, key, new Object[] { keyVal });
	}

	/**
	 * Turns mapping lookup failures into SQLException so that the public methods keep their
	 * declared exception.
	 */
	private AttrColMapInfo getInfo(Class clazz) throws SQLException {
		try {
			return AttrColMapCache.get(clazz);
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	private QuerySql getQuerySql() throws SQLException {
		try {
			// Creates a new QuerySql instance on every call from the class name stored under
			// SQL_PAGE_CLASS_ plus dbId; the error message carries that key.
			return (QuerySql) ClassUtils.getNewObject(ConfigUtil.getConfig(KEYS.SQL_PAGE_CLASS_ + dbId));
		} catch (Exception e) {
			throw new SQLException(KEYS.SQL_PAGE_CLASS_ + dbId + ":" + e.getMessage(), e);
		}
	}

	/**
	 * 执行映射的SQL，绑定Bo中ddlFlg为0的字段值，按各组字段的顺序
	 */
	private void execute(Callable<String> mappedSql, Object bo, AttrCol[]... groups) throws SQLException {
		String sql;
		try {
			// The SQL arrives as a Callable so that an exception while building the mapped SQL
			// becomes an SQLException before any value is bound. The tests show such an exception
			// for a mapping without a usable key.
			sql = mappedSql.call();
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
		MethodUtil method = new MethodUtil(bo.getClass());
		List<Object> values = new ArrayList<Object>();
		for (AttrCol[] group : groups) {
			for (AttrCol col : group) {
				// Only columns whose ddlFlg is exactly "0" are bound; a null ddlFlg does not match
				// and is left out.
				if ("0".equals(col.getDdlFlg())) {
					values.add(method.get(bo, col.getAttr()));
				}
			}
		}
		executeValues(sql, values.toArray());
	}

	private void executeValues(String sql, Object[] values) throws SQLException {
		log.debug(sql);
		// Named parameters are not parsed here, so sql must already use ? placeholders.
		PreparedStatement ps = ConnectionThread.dbCon(dbId).prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				setValue(ps, i + 1, values[i]);
			}
			ps.executeUpdate();
		} finally {
			close(null, ps);
		}
	}

	/**
	 * 把:name换成?并按顺序绑定params中的值；有分页时换成分页SQL，先设置总数，再按isSartFirst的顺序绑定起止位置
	 */
	private PreparedStatement prepare(String sql, Map params, PageUtil page) throws SQLException {
		String runSql = sql;
		QuerySql querySql = null;
		if (page != null) {
			// The total is counted on the unwrapped SQL before paging is applied, using a separate
			// statement on the same connection.
			page.setRowTotal(queryCount(sql, params));
			querySql = getQuerySql();
			runSql = querySql.getPageSql(sql);
		}
		List<String> names = new ArrayList<String>();
		// names gets one entry per occurrence, so :id written twice binds params.get("id") at two
		// positions.
		String jdbcSql = parseNamed(runSql, names);
		log.debug(jdbcSql);
		PreparedStatement ps = ConnectionThread.dbCon(dbId).prepareStatement(jdbcSql);
		try {
			int idx = 1;
			for (String name : names) {
				// A name missing from params, or a null params, passes null to setValue.
				setValue(ps, idx++, params == null ? null : params.get(name));
			}
			if (page != null) {
				// Binds the page bounds after all named parameters, so in the page SQL the two
				// bound placeholders must come last. isSartFirst decides whether start or end is
				// bound first.
				long start = page.getStart(dbId);
				long end = page.getEnd();
				ps.setLong(idx++, querySql.isSartFirst() ? start : end);
				ps.setLong(idx, querySql.isSartFirst() ? end : start);
				// Example: start 20, page size 10 and a total of 35 give 30 < 35, so another page
				// exists.
				page.setHadNextPage(page.start + page.getPageSize() < page.getRowTotal());
			}
		} catch (SQLException e) {
			// On a binding failure the statement is closed here, because the caller never receives
			// it and so cannot close it.
			ps.close();
			throw e;
		}
		return ps;
	}

	/**
	 * 引号外的:name换成?，名字按出现顺序放入names
	 */
	private static String parseNamed(String sql, List<String> names) {
		// Example: where a=:a and b=':x' becomes where a=? and b=':x', with names [a].
		StringBuilder rtn = new StringBuilder();
		boolean inQuote = false;
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			if (c == '\'') {
				// Each single quote flips the state, so an escaped '' flips it twice and leaves it
				// unchanged.
				inQuote = !inQuote;
			}
			// The character after the colon must be able to start a Java identifier, so a colon
			// followed by a digit or a space is copied as it stands.
			if (!inQuote && c == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1))) {
				int end = i + 1;
				while (end < sql.length() && Character.isJavaIdentifierPart(sql.charAt(end))) {
					end++;
				}
				names.add(sql.substring(i + 1, end));
				rtn.append('?');
				i = end;
			} else {
				rtn.append(c);
				i++;
			}
		}
		return rtn.toString();
	}

	private static void setValue(PreparedStatement ps, int idx, Object value) throws SQLException {
		// A java.util.Date that is neither a java.sql.Date nor a Timestamp is bound as a Timestamp
		// with the same milliseconds, which keeps the time of day.
		if (value instanceof java.util.Date && !(value instanceof java.sql.Date || value instanceof Timestamp)) {
			ps.setTimestamp(idx, new Timestamp(((java.util.Date) value).getTime()));
		} else {
			ps.setObject(idx, value);
		}
	}

	/**
	 * Close errors are only logged at debug level, so cleanup in a finally block never replaces
	 * the exception that was already thrown.
	 */
	private static void close(ResultSet rs, PreparedStatement ps) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException e) {
			log.debug(e.getMessage(), e);
		}
	}
}
