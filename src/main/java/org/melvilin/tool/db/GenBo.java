/*
 * Generates code for one database table or query. It reads connection and generation settings from
 * the tool configuration, then reads column metadata and primary keys. genBoCm drives the
 * sequence: loadBoInfo fills a shared list of per-column maps and returns the key names.
 * genBoFile, genCmFile and genGridFile then each render that same list into a .java, .cm and .js
 * file under root/src/<package path>/bo. loadBoInfo closes the connection it receives, so it must
 * run before rendering and cannot be repeated on the same connection.
 */
package org.melvilin.tool.db;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.melvilin.tool.FilesTool;
import org.melvilin.utils.ConfigUtil;

public class GenBo {
	public static void main(String[] args) throws IOException, TemplateException{
		genBoCm();
	}
	public static void genBoCm(){
		//建立连接
		String driverName = ConfigUtil.getToolConfig("driverName");
		String url = ConfigUtil.getToolConfig("url");
		String userName = ConfigUtil.getToolConfig("userName");
		String password = ConfigUtil.getToolConfig("password");
		Connection dbConnect;
		try {
			Class.forName(driverName);
			dbConnect = DriverManager.getConnection(url, userName, password);
			//生成文件
			String root = ConfigUtil.getToolConfig("root");
			String srcDir = ConfigUtil.getToolConfig("src");
			String webDir = ConfigUtil.getToolConfig("web");
			String mapType = ConfigUtil.getToolConfig("mapType");
			String tableName = ConfigUtil.getToolConfig("tableName");
			String sql = ConfigUtil.getToolConfig("sql");
			//获取表信息
			List colInfoList = new ArrayList();
			String pks = loadBoInfo(dbConnect, mapType, tableName, sql,colInfoList);
			Configuration cfg = new Configuration();
			// Bo.ftl, BoCm.ftl and Grid1.ftl are looked up in the ftl folder under the configured
			// root.
			cfg.setDirectoryForTemplateLoading(new File(ConfigUtil.getToolConfig("root")+"/ftl"));
			cfg.setObjectWrapper(new DefaultObjectWrapper());
			genBoFile(cfg, colInfoList);
			genCmFile(pks, cfg,colInfoList);
			genGridFile(cfg, colInfoList);
			System.out.println("gen bo cm mapping success.");
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	/**
	 * Renders Bo.ftl into <root>/src/<package dirs>/bo/<bo_class_name>.java; dots in the package
	 * become path separators, so a.b maps to a/b.
	 */
	private static void genBoFile(Configuration cfg, List colAttrList)throws Exception{
		//生成Bo类文件
		Template temp = cfg.getTemplate("Bo.ftl");
		Map root = new HashMap();
		root.put("package", ConfigUtil.getToolConfig("package"));
		root.put("class", ConfigUtil.getToolConfig("bo_class_name"));
		root.put("properties", colAttrList);
		PrintWriter boJava = FilesTool.getPrintWriter(ConfigUtil.getToolConfig("root")
				+ File.separator+ "src" + File.separator
				+ StringUtils.replace(ConfigUtil.getToolConfig("package"), ".", File.separator)+ File.separator
				+ "bo" + File.separator
				+ ConfigUtil.getToolConfig("bo_class_name")+".java");
		// The finally closes the writer even when processing throws; the exception then goes on to
		// genBoCm.
		try {
			temp.process(root, boJava);
			boJava.flush();
		} finally {
			boJava.close();
		}
	}
	/**
	 * Same path as genBoFile but with a .cm extension. The model also carries mapType, sql,
	 * tableName and the key list, so the template can describe how the class maps to its source.
	 */
	private static void genCmFile(String pks,Configuration cfg, List colAttrList)throws Exception{
		//生成Bo配置文件
		Template temp = cfg.getTemplate("BoCm.ftl");
		Map root = new HashMap();
		root.put("package", ConfigUtil.getToolConfig("package"));
		root.put("class", ConfigUtil.getToolConfig("bo_class_name"));
		root.put("properties", colAttrList);
		root.put("mapType", ConfigUtil.getToolConfig("mapType"));
		root.put("sql", ConfigUtil.getToolConfig("sql"));
		root.put("tableName", ConfigUtil.getToolConfig("tableName"));
		root.put("pks", pks);
		PrintWriter boJava = FilesTool.getPrintWriter(ConfigUtil.getToolConfig("root")
				+ File.separator+ "src" + File.separator
				+ StringUtils.replace(ConfigUtil.getToolConfig("package"), ".", File.separator)+ File.separator
				+ "bo" + File.separator
				+ ConfigUtil.getToolConfig("bo_class_name")+".cm");
		try {
			temp.process(root, boJava);
			boJava.flush();
		} finally {
			boJava.close();
		}
	}
	/**
	 * Renders Grid1.ftl to a .js file beside the other two, but catches exceptions itself, so a
	 * failure here does not reach genBoCm.
	 */
	private static void genGridFile(Configuration cfg, List colAttrList){
		PrintWriter boJava = null;
		try {
			//生成Grid脚本文件
			Template temp = cfg.getTemplate("Grid1.ftl");
			Map root = new HashMap();
			root.put("package", ConfigUtil.getToolConfig("package"));
			root.put("class", ConfigUtil.getToolConfig("bo_class_name"));
			root.put("properties", colAttrList);
			boJava = FilesTool.getPrintWriter(ConfigUtil.getToolConfig("root")
					+ File.separator+ "src" + File.separator
					+ StringUtils.replace(ConfigUtil.getToolConfig("package"), ".", File.separator)+ File.separator
					+ "bo" + File.separator
					+ ConfigUtil.getToolConfig("bo_class_name")+".js");
			temp.process(root, boJava);
			boJava.flush();
		} catch (Exception e) {
			
		}
		// The writer is still null if loading the template or opening the file failed, hence the
		// check before closing.
		if(boJava!=null){
			boJava.close();
		}
	}
	//加载Bo的信息
	private static String loadBoInfo(Connection dbConnect
					, String mapType,String tableName
					,String sql,List colAttrList) throws Exception{
		// Runs a table probe or the configured query and reads the table's keys and the result
		// metadata, appending one attribute map per column. Key names are returned as camelCase,
		// each followed by a comma: keys USER_ID and ORG_CODE give "userId,orgCode,".
		PreparedStatement prepareObject = null;
		ResultSet resultSet = null;
		StringBuilder pks =null;
		try {
			// "0" marks columns read from the table itself and "1" columns from the configured
			// sql; each column map carries it as ddlFlg.
			String ddlFlg="0";
			if("ddl".equals(mapType)){
				// The condition 1=2 matches no rows, so the query yields only the table's column
				// metadata.
				prepareObject = dbConnect.prepareStatement(
					"select * from "+tableName+" where 1=2 " );
			}else{
				prepareObject = dbConnect.prepareStatement(sql);
				ddlFlg="1";
			}
			resultSet = prepareObject.executeQuery();
			//加载主键信息
			DatabaseMetaData dbMeta = dbConnect.getMetaData();
			// Keys are always looked up by tableName, even when the columns come from the sql
			// query.
			ResultSet pkRSet= dbMeta.getPrimaryKeys(null,null,tableName);
			pks = new StringBuilder();
			while(pkRSet.next()){
				// StringUtils.split drops empty tokens, so leading or doubled underscores vanish:
				// "_A__B" gives "a" and "b", joined as "aB".
				String[] _Arr = StringUtils.split(pkRSet.getString("COLUMN_NAME").toLowerCase(),"_");
				StringBuilder arrBuf = new  StringBuilder();
				for(int k=0;k<_Arr.length;k++){
					if(k==0){
						arrBuf.append(_Arr[k]);
					}else{
						arrBuf.append(_Arr[k].substring(0,1).toUpperCase())
						.append(_Arr[k].substring(1,_Arr[k].length()));
					}
				}	
				pks.append(arrBuf).append(",");
			}
			ResultSetMetaData rsmd = resultSet.getMetaData();
			int col_num = rsmd.getColumnCount();
			for(int i=1;i<=col_num;i++){
				String col = rsmd.getColumnLabel(i);
				String type = null;
				String javaType = null;
				int itype = rsmd.getColumnType(i);
				// Each JDBC type maps to a column type for the mapping template and a Java type
				// for the property; any type not listed aborts the whole generation.
				switch (itype) {
				case Types.VARCHAR:
				case Types.LONGVARCHAR:
				case Types.CHAR:
				case Types.CLOB:
					type = "VARCHAR2";
					javaType = "String";
					break;
				case Types.BIGINT:
					type = "NUMBER";
					javaType = "java.math.BigDecimal";
					break;
				case Types.NUMERIC://数字类型	
				case Types.DECIMAL://数字类型			
				case Types.INTEGER://数字类型
				case Types.SMALLINT://数字类型
				case Types.FLOAT://数字类型
				case Types.REAL://数字类型
				case Types.DOUBLE://数字类型
					type = "NUMBER";
					javaType = "java.math.BigDecimal";
					break;
				case Types.DATE:
					type = "DATE";
					javaType = "java.util.Date";
					break;
				case Types.TIME:
					type = "DATE";
					javaType = "java.util.Date";
					break;
				case Types.TIMESTAMP:
					type = "DATE";
					javaType = "java.util.Date";
					break;
				case Types.TINYINT:
					type = "NUMBER";
					javaType = "java.math.BigDecimal";
					break;
				case Types.BIT:
					type = "NUMBER";
					javaType = "java.math.BigDecimal";
					break;
				default:
					throw new Exception("目前框架不支持数据库类型为"+itype+"的字段");
				}
				System.out.println("col:"+col+";type:"+type+";Maxlen:"+rsmd.getColumnDisplaySize(i)+";最大长度："+rsmd.getPrecision(i)+";小数精确位数:"+rsmd.getScale(i)+";itype:"+itype);
				String[] _Arr = StringUtils.split(col.toLowerCase(), "_");
				StringBuilder arrName = new StringBuilder();
				for(int k=0;k<_Arr.length;k++){
					if(k==0){
						arrName.append(_Arr[k]);
					}else{
						arrName.append(_Arr[k].substring(0,1).toUpperCase());
						arrName.append(_Arr[k].substring(1,_Arr[k].length()));
					}
				}
				Map attr = new HashMap();
				attr.put("attrName", arrName.toString());
				attr.put("colName", col);
				attr.put("colType", type);
				attr.put("ddlFlg", ddlFlg);
				// zhName gets the same camelCase text as attrName.
				attr.put("zhName", arrName.toString());
				attr.put("colLen", new BigDecimal(rsmd.getColumnDisplaySize(i)));
				attr.put("javaType", javaType);
				colAttrList.add(attr);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// SQL errors are printed and rethrown unchanged; other exceptions, such as the
			// unsupported-type one, pass straight through.
			throw e;
		}finally{
			if(resultSet!=null){
				resultSet.close();
			}
			if(prepareObject!=null){
				prepareObject.close();
			}
			// The connection is closed here on every path, so the caller cannot use it afterwards.
			if(dbConnect!=null){
				dbConnect.close();
			}
		}
		return pks==null?"":pks.toString();
	}
}
