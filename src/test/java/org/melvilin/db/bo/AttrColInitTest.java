/*
 * Tests how .cm mapping files become AttrColMapInfo: from the mapping folder, from a jar in
 * WEB-INF/lib, and under the rules on keys. The generated SQL lists columns in mapped order with
 * keys last and leaves out columns whose ddlFlg is not 0. The exact text, spaces included, is
 * asserted.
 */
package org.melvilin.db.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.After;
import org.junit.Test;
import org.melvilin.config.ConfigFactory;
import org.melvilin.utils.ConfigUtil;

public class AttrColInitTest {

	/**
	 * A ddl mapping of demo.JarBo whose NAME column has ddlFlg 1, so only ID is written; the other
	 * tests derive variants of it by string replacement.
	 */
	private static final String JAR_CM = "<mapping class=\"demo.JarBo\" type=\"ddl\" pks=\"id\" baseTable=\"t_jar\">"
			+ "<sql>select * from t_jar</sql><attrList><attr name=\"id\" col=\"ID\" type=\"NUMBER\"/>"
			+ "<attr name=\"name\" col=\"NAME\" type=\"VARCHAR2\" ddlFlg=\"1\"/></attrList></mapping>";

	@After
	public void restoreConfig() {
		ConfigUtil.reload();
	}

	@Test
	public void mappingFromFolderGivesSqlAndGridScripts() throws Exception {
		// Loads the mappings from the test classpath, which must include
		// org.melvilin.db.dao.NoteBo.
		AttrColInit.init();
		AttrColMapInfo info = AttrColMapCache.get("org.melvilin.db.dao.NoteBo");
		assertEquals("insert into t_test_note (title,amount,created,note_id) values (?,?,?,?)", info.getInsertSQL());
		assertEquals("update t_test_note  set title=?,amount=?,created=? where 1=1  and note_id=? ", info.getUpdateSQL());
		assertEquals("delete from t_test_note  where 1=1  and note_id=? ", info.getDelSQL());
		// Grid arrays list attributes in mapped order, with noteId first, whereas insert puts the
		// key last.
		assertEquals("[\"noteId\",\"title\",\"amount\",\"created\"]", info.getGridColArr());
		assertEquals("[{header:\"编号\",dataIndex:\"noteId\"},{header:\"标题\",dataIndex:\"title\"},"
				+ "{header:\"金额\",dataIndex:\"amount\"},{header:\"创建时间\",dataIndex:\"created\"}]", info.getGridColTitle());
	}

	@Test
	public void webInitReadsMappingsFromJarsInWebInfLib() throws Exception {
		// Builds a throwaway web app holding a jar with one .cm entry; CM_JAR_NAME tells webInit
		// which jar to scan.
		File app = Files.createTempDirectory("app").toFile();
		File lib = new File(app, "WEB-INF/lib");
		lib.mkdirs();
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(lib, "bo.jar")))) {
			jar.putNextEntry(new JarEntry("demo/JarBo.cm"));
			jar.write(JAR_CM.getBytes(StandardCharsets.UTF_8));
		}
		ConfigFactory.getSystemConfig().configInfo.setProperty("CM_JAR_NAME", "bo.jar");
		AttrColInit.webInit(app.getAbsolutePath());
		AttrColMapInfo info = AttrColMapCache.get("demo.JarBo");
		// a column whose ddlFlg is not 0 is left out of the statements
		assertEquals("insert into t_jar (ID) values (?)", info.getInsertSQL());
	}

	@Test
	public void ddlMappingWithoutKeysIsRefused() throws Exception {
		try {
			// An empty pks on a ddl mapping must fail parsing with the exact message asserted
			// below.
			new AttrColXmlParser().xmlParser(new ByteArrayInputStream(JAR_CM.replace("pks=\"id\"", "pks=\"\"")
					.replace("demo.JarBo", "demo.NoKeyBo").getBytes(StandardCharsets.UTF_8)));
			fail("a ddl mapping needs keys");
		} catch (Exception e) {
			assertEquals("demo.NoKeyBo,the pks attr not set in CM file. ", e.getMessage());
		}
		// keys that are not written (ddlFlg 1) give no condition, so update and delete are refused
		AttrColMapInfo genKey = new AttrColMapInfo("demo.GenKeyBo", "sql", "id", "t_gen", null, "select * from t_gen",
				new AttrCol[] { new AttrCol("id", "ID", "NUMBER", null, "1"), new AttrCol("name", "NAME", "VARCHAR2", null, "0") });
		// Both getUpdateSQL and getDelSQL must throw the same message, so one loop checks them in
		// the same way.
		for (String verb : new String[] { "update", "delete" }) {
			try {
				if ("update".equals(verb)) {
					genKey.getUpdateSQL();
				} else {
					genKey.getDelSQL();
				}
				fail(verb + " without a key condition");
			} catch (Exception e) {
				assertEquals("demo.GenKeyBo,没有ddlFlg为0的主键字段", e.getMessage());
			}
		}
		// a query mapping needs no keys
		new AttrColXmlParser().xmlParser(new ByteArrayInputStream(JAR_CM.replace(" pks=\"id\"", "").replace("\"ddl\"", "\"sql\"")
				.replace("demo.JarBo", "demo.QueryBo").getBytes(StandardCharsets.UTF_8)));
		assertEquals(0, AttrColMapCache.get("demo.QueryBo").getPks().length);
	}
}
