/*
 * Renders a FreeMarker template with a data map, either into a file opened through FilesTool or
 * into a writer the caller supplies. Both calls share one static Configuration and point its
 * template directory at tplDir on each call.
 */
package org.melvilin.utils;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.File;
import java.io.PrintWriter;
import java.util.Map;

import org.melvilin.tool.FilesTool;

/**
 * <p>FreeMarker模板输出工具。</p>
 */
public class FreeMarkerUtil {

	static Configuration cfg = null;
	static{
		cfg = new Configuration();
		cfg.setObjectWrapper(new DefaultObjectWrapper());
	}
	
	public static void genFile(String tplDir, String tplFile, String targetFile, Map data) throws Exception {
		cfg.setDirectoryForTemplateLoading(new File(tplDir));
		Template temp = cfg.getTemplate(tplFile);
		PrintWriter writer = FilesTool.getPrintWriter(targetFile);
		try {
			temp.process(data, writer);
			writer.flush();
		} finally {
			// Closing in finally releases the target file even when template processing throws.
			writer.close();
		}
	}

	public static void out(String tplDir, String tplFile, PrintWriter writer, Map data) throws Exception {
		cfg.setDirectoryForTemplateLoading(new File(tplDir));
		Template temp = cfg.getTemplate(tplFile);
		temp.process(data, writer);
		writer.flush();
		// The caller's writer is flushed and closed here, so it cannot be written to afterwards.
		writer.close();
	}
}
