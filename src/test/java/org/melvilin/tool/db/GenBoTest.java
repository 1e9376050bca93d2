/*
 * Runs the code generator against a demo table and checks its outputs, then renders a grid
 * template through both template helpers. The generated .cm is parsed to check its SQL, and the
 * generated .java is compiled with the test classpath.
 */
package org.melvilin.tool.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.tools.ToolProvider;

import org.junit.Test;
import org.melvilin.db.bo.AttrColMapCache;
import org.melvilin.db.bo.AttrColXmlParser;
import org.melvilin.db.dao.NoteSvr;
import org.melvilin.svr.ServiceFactory;
import org.melvilin.utils.ConfigUtil;
import org.melvilin.utils.FreeMarkerUtil;
import org.melvilin.utils.GenHtml;

public class GenBoTest {

	@Test
	public void generatesBoMappingAndGridFromATable() throws Exception {
		((NoteSvr) ServiceFactory.getService(NoteSvr.class)).saveWith(dao -> {
			dao.delAddUptSql("create table if not exists t_demo_user (user_id varchar(32) primary key,"
					+ " user_name varchar(50), age int, birthday date)", null);
			return null;
		});
		String out = ConfigUtil.getToolConfig("root") + "/src/org/melvilin/demo/bo/DemoUser";
		for (String ext : new String[] { ".java", ".cm", ".js" }) {
			// Removing old outputs first means the checks below prove this run of GenBo wrote
			// them.
			new File(out + ext).delete();
		}

		GenBo.main(new String[0]);

		assertTrue(new File(out + ".js").isFile());
		new AttrColXmlParser().xmlParser(new FileInputStream(out + ".cm"));
		// The key column user_id comes last in the insert and is the only condition of the delete.
		assertEquals("insert into t_demo_user (user_name,age,birthday,user_id) values (?,?,?,?)",
				AttrColMapCache.get("org.melvilin.demo.bo.DemoUser").getInsertSQL());
		assertEquals("delete from t_demo_user  where 1=1  and user_id=? ",
				AttrColMapCache.get("org.melvilin.demo.bo.DemoUser").getDelSQL());
		File classes = Files.createTempDirectory("bo").toFile();
		// A return of 0 means javac compiled the generated class; class files go to a temporary
		// directory, not the source tree.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				"-cp", System.getProperty("java.class.path"), out + ".java"));
	}

	@Test
	public void rendersTemplatesToFiles() throws Exception {
		Map data = new HashMap();
		data.put("class", "Page");
		Map prop = new HashMap();
		prop.put("zhName", "名称");
		prop.put("attrName", "name");
		data.put("properties", Collections.singletonList(prop));
		// One tab-indented entry built from the single property: header from zhName, dataIndex
		// from attrName.
		String expected = "var PageGrid = [\n\t{header:\"名称\",dataIndex:\"name\"}\n];\n";

		File target = File.createTempFile("grid", ".js");
		FreeMarkerUtil.genFile(ConfigUtil.getToolConfig("root") + "/ftl", "Grid1.ftl", target.getPath(), data);
		assertEquals(expected, new String(Files.readAllBytes(target.toPath()), "UTF-8"));

		GenHtml.genHtmlFile("Grid1.ftl", data, "grid.js");
		assertEquals(expected, new String(Files.readAllBytes(new File(ConfigUtil.getConfig("HTML_PATH"), "grid.js").toPath()), "UTF-8"));
	}
}
