/*
 * Renders FreeMarker templates from the ftl folder under the APP_PATH setting into files under the
 * HTML_PATH setting. The engine is configured once, when the class loads.
 */
package org.melvilin.utils;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.File;
import java.io.PrintWriter;
import java.util.Map;

import org.melvilin.tool.FilesTool;

public class GenHtml {
	private static Configuration cfg = null;

	static {
		cfg = new Configuration();
		try {
			cfg.setDirectoryForTemplateLoading(new File(ConfigUtil.getConfig("APP_PATH") + File.separator + "ftl"));
			cfg.setObjectWrapper(new DefaultObjectWrapper());
		} catch (Exception e) {
			e.printStackTrace();
			// A null configuration marks failed setup, and genHtmlFile then throws instead of
			// rendering.
			cfg = null;
		}
	}
	
	public static void genHtmlFile(String tplFileName, Map dataMap , String fileName) throws Exception {
		if(cfg == null ){
			throw new Exception("HTML模板引擎初始化失败，请联系系统管理员");
		}

		Template temp = cfg.getTemplate(tplFileName);
		// The output name is resolved against HTML_PATH on each call.
		PrintWriter fileWriter = FilesTool.getPrintWriter(ConfigUtil.getConfig("HTML_PATH") + File.separator + fileName);
		try {
			temp.process(dataMap, fileWriter);
			fileWriter.flush();
		} finally {
			fileWriter.close();
		}
	}
}
