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

	private static final String JAR_CM = "<mapping class=\"demo.JarBo\" type=\"ddl\" pks=\"id\" baseTable=\"t_jar\">"
			+ "<sql>select * from t_jar</sql><attrList><attr name=\"id\" col=\"ID\" type=\"NUMBER\"/>"
			+ "<attr name=\"name\" col=\"NAME\" type=\"VARCHAR2\" ddlFlg=\"1\"/></attrList></mapping>";

	@After
	public void restoreConfig() {
		ConfigUtil.reload();
	}

	@Test
	public void mappingFromFolderGivesSqlAndGridScripts() throws Exception {
		AttrColInit.init();
		AttrColMapInfo info = AttrColMapCache.get("org.melvilin.db.dao.NoteBo");
		assertEquals("insert into t_test_note (title,amount,created,note_id) values (?,?,?,?)", info.getInsertSQL());
		assertEquals("update t_test_note  set title=?,amount=?,created=? where 1=1  and note_id=? ", info.getUpdateSQL());
		assertEquals("delete from t_test_note  where 1=1  and note_id=? ", info.getDelSQL());
		assertEquals("[\"noteId\",\"title\",\"amount\",\"created\"]", info.getGridColArr());
		assertEquals("[{header:\"编号\",dataIndex:\"noteId\"},{header:\"标题\",dataIndex:\"title\"},"
				+ "{header:\"金额\",dataIndex:\"amount\"},{header:\"创建时间\",dataIndex:\"created\"}]", info.getGridColTitle());
	}

	@Test
	public void webInitReadsMappingsFromJarsInWebInfLib() throws Exception {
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
			new AttrColXmlParser().xmlParser(new ByteArrayInputStream(JAR_CM.replace("pks=\"id\"", "pks=\"\"")
					.replace("demo.JarBo", "demo.NoKeyBo").getBytes(StandardCharsets.UTF_8)));
			fail("a ddl mapping needs keys");
		} catch (Exception e) {
			assertEquals("demo.NoKeyBo,the pks attr not set in CM file. ", e.getMessage());
		}
	}
}
