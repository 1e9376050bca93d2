/*
 * Holds one table mapping read from a mapping file: bean class, type, key names, table names,
 * query SQL and the attribute list. The constructor splits the attributes into key and non-key
 * arrays. For the "ddl" type it then builds insert, update and delete SQL at once, so a bad
 * mapping fails while it is being constructed. Generated SQL is stored in the static addUptDelMap,
 * which all instances share, under the bean class plus the table plus "I", "U" or "D". Once a
 * string is stored, every later call with the same key returns it. The grid methods render the
 * attributes as JavaScript array text for Ext grid definitions.
 */
package org.melvilin.db.bo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 *
 * <p>Title:表单元数据</p>
 * 
 */
public class AttrColMapInfo {

	/**
	 * Used only to record an update-SQL failure during construction.
	 */
	private static final Logger log = Logger.getLogger(AttrColMapInfo.class);
	
	private String beanClass;
	private String qrySql;
	private String type;
	/**
	 * Comma-separated attribute names, matched exactly against each attribute's getAttr() in
	 * initPkColList.
	 */
	private String pks;
	private String tableName;
	private String tableZh;
	private AttrCol[]attrColList;//全部字段
	private AttrCol[]pkColList;//主键字段
	private AttrCol[]pkOtherColList;//除主键外的其它字段
	
	public String getTableZh() {
		return tableZh;
	}

	/**
	 * 构造方法
	 * @param beanClass
	 * @param type
	 * @param pks
	 * @param tableName
	 * @param tableZh
	 * @param qrySql
	 * @param attrColList
	 * @throws Exception
	 */
	public AttrColMapInfo(String beanClass,String type,String pks,String tableName,String tableZh,String qrySql,AttrCol[] attrColList) throws Exception {
		this.beanClass = beanClass;
		this.qrySql = qrySql;
		this.attrColList = attrColList;
		this.type = type;
		this.pks = pks;
		this.tableName = tableName;
		this.tableZh = tableZh;
		// Must run before any SQL builder, since it also fills pkOtherColList and the builders
		// read both arrays.
		this.pkColList = initPkColList();
		// Insert and delete exceptions escape the constructor. An update failure, such as a table
		// with only key columns, is just logged, so the object is still created.
		if("ddl".equals(type)){
			getInsertSQL(null);
			try{
				getUpdateSQL(null);
			}catch (Exception e) {
				log.error(e);
			}
			getDelSQL(null);
		}
	}
	
	/**
	 * Splits pks on commas and sorts each attribute by exact name: matches go into the returned
	 * key array, the rest into pkOtherColList. Both keep attrColList order, not pks order. A pk
	 * name that matches no attribute is dropped, and no pks attribute gives no keys.
	 */
	private AttrCol[] initPkColList(){
		String[]pkArr = StringUtils.split(StringUtils.defaultString(pks),",");
		List<AttrCol> pkList = new ArrayList<AttrCol>();
		List<AttrCol> pkOtherList = new ArrayList<AttrCol>();
		boolean pkFlg = false;
		for(AttrCol attr:this.attrColList){
			for(String pk:pkArr){
				if(attr.getAttr().equals(pk)){
					pkList.add(attr);
					pkFlg = true;
					break;
				}
			}
			if(!pkFlg){
				pkOtherList.add(attr);
			}
			// Reset for each attribute so that one match does not carry over to the next
			// attribute.
			pkFlg = false;
		}
		AttrCol[]pkOtherArr = new AttrCol[pkOtherList.size()];
		this.pkOtherColList = pkOtherList.toArray(pkOtherArr);
		AttrCol[]pkColArr = new AttrCol[pkList.size()];
		return pkList.toArray(pkColArr);
	}
	
	public String getInsertSQL() throws Exception {
		return getInsertSQL(null);
	}
	
	public String getInsertSQL(String newTableName) throws Exception {
		String newTable = this.tableName;
		// A null or empty name falls back to tableName. Another name is cached under its own key,
		// e.g. getInsertSQL("T_BAK") builds "insert into T_BAK ..." separately from T.
		if(newTableName!=null&&!"".equals(newTableName)){
			newTable = newTableName;
		}
		// The cache is checked before the key check, so a string that is already cached is
		// returned without rebuilding.
		if(addUptDelMap.containsKey(this.beanClass+newTable+"I")){
			return addUptDelMap.get(this.beanClass+newTable+"I");
		}
		if(this.pkColList==null||this.pkColList.length==0){
			throw new Exception(this.beanClass+",the pks attr not set in CM file. ");
		}
		StringBuilder insertSqlBuf = new StringBuilder("insert into ");
		insertSqlBuf.append(newTable).append(" (");
		StringBuilder colsBuf = new StringBuilder();
		StringBuilder valuesBuf = new StringBuilder();
		// Becomes 1 after the first column is written, so a comma goes before every later column.
		// Only columns whose ddlFlg is "0" are written.
		int flg = 0;
		for(AttrCol col:this.pkOtherColList){
			if("0".equals(col.getDdlFlg())){
				if(flg==1){
					colsBuf.append(",");
					valuesBuf.append(",");
				}
				colsBuf.append(col.getCol());
				valuesBuf.append("?");
				if(flg==0) flg = 1;
			}
		}
		// Keys come after the non-key columns, so parameters bind in that order. Example: id
		// (key), name and age, all with ddlFlg "0", give "insert into T (name,age,id) values
		// (?,?,?)".
		for(AttrCol pk:this.pkColList){
			if("0".equals(pk.getDdlFlg())){
				if(flg==1){
					colsBuf.append(",");
					valuesBuf.append(",");
				}
				colsBuf.append(pk.getCol());
				valuesBuf.append("?");
				if(flg==0) flg = 1;
			}
		}
		insertSqlBuf.append(colsBuf).append(") values (").append(valuesBuf).append(")");
		addUptDelMap.put(this.beanClass+newTable+"I", insertSqlBuf.toString());
		return insertSqlBuf.toString();
	}
	
	public String getUpdateSQL() throws Exception {
		return getUpdateSQL(null);
	}
	
	public String getUpdateSQL(String newTableName) throws Exception {
		String newTable = this.tableName;
		if(newTableName!=null&&!"".equals(newTableName)){
			newTable = newTableName;
		}
		if(addUptDelMap.containsKey(this.beanClass+newTable+"U")){
			return addUptDelMap.get(this.beanClass+newTable+"U");
		}
		if(this.pkColList==null||this.pkColList.length==0){
			throw new Exception(this.beanClass+",the pks attr not set in CM file. ");
		}
		if(this.pkOtherColList.length == 0){
			throw new Exception(this.beanClass+",除主键外没有可更新的字段");
		}
		StringBuilder updateSqlBuf = new StringBuilder("update ");
		updateSqlBuf.append(newTable).append("  set ");
		StringBuilder colsBuf = new StringBuilder();
		// Set columns bind first and keys last, e.g. "update T  set name=?,age=? where 1=1  and
		// id=? ".
		int flg = 0;
		for(AttrCol col:this.pkOtherColList){
			if("0".equals(col.getDdlFlg())){
				if(flg==1){
					colsBuf.append(",");
				}
				colsBuf.append(col.getCol()).append("=?");
				if(flg==0) flg = 1;
			}
		}
		// "where 1=1" lets every key condition start with " and ". Keys whose ddlFlg is not "0"
		// are left out of the condition; with none left the update is refused.
		StringBuilder whereBuf = new StringBuilder();
		for(AttrCol pk:this.pkColList){
			if("0".equals(pk.getDdlFlg())){
				whereBuf.append(" and ").append(pk.getCol())
				.append("=? ");
			}
		}
		if(whereBuf.length() == 0){
			throw new Exception(this.beanClass+",没有ddlFlg为0的主键字段");
		}
		updateSqlBuf.append(colsBuf).append(" where 1=1 ").append(whereBuf);
		addUptDelMap.put(this.beanClass+newTable+"U", updateSqlBuf.toString());
		return updateSqlBuf.toString();
	}
	
	public String getDelSQL() throws Exception {
		return getDelSQL(null);
	}
	
	/**
	 * Unlike update, delete needs no non-key columns, only keys with ddlFlg "0".
	 */
	public String getDelSQL(String newTableName) throws Exception {
		String newTable = this.tableName;
		if(newTableName!=null&&!"".equals(newTableName)){
			newTable = newTableName;
		}
		if(addUptDelMap.containsKey(this.beanClass+newTable+"D")){
			return addUptDelMap.get(this.beanClass+newTable+"D");
		}
		if(this.pkColList==null||this.pkColList.length==0){
			throw new Exception(this.beanClass+",the pks attr not set in CM file. ");
		}
		StringBuilder delSqlBuf = new StringBuilder("delete from ");
		// Same pattern as update, e.g. "delete from T  where 1=1  and id=? ", and refused the same way.
		delSqlBuf.append(newTable).append("  where 1=1 ");
		StringBuilder whereBuf = new StringBuilder();
		for(AttrCol pk:this.pkColList){
			if("0".equals(pk.getDdlFlg())){
				whereBuf.append(" and ").append(pk.getCol())
				.append("=? ");
			}
		}
		if(whereBuf.length() == 0){
			throw new Exception(this.beanClass+",没有ddlFlg为0的主键字段");
		}
		delSqlBuf.append(whereBuf);
		addUptDelMap.put(this.beanClass+newTable+"D", delSqlBuf.toString());
		return delSqlBuf.toString();
	}
	
	/**
	 * 获取表格标题列定义
	 * @return
	 */
	public String getGridColTitle(){
		// Each attribute becomes one object. Title "Name" with attr "name" gives
		// [{header:"Name",dataIndex:"name"}], and an empty list gives "[]".
		StringBuilder rtn = new StringBuilder("[");
		int i = 0;
		for(AttrCol col:this.attrColList){
			if(i==0){
				rtn.append("{header:\"")
				.append(col.getTitle())
				.append("\",dataIndex:\"")
				.append(col.getAttr())
				.append("\"}");
				i++;
			}else{
				rtn.append(",")
				.append("{header:\"")
				.append(col.getTitle())
				.append("\",dataIndex:\"")
				.append(col.getAttr())
				.append("\"}");
			}
		}
		rtn.append("]");
		return rtn.toString();
	}
	
	/**
	 * 获取可编辑表格标题列定义
	 * @return
	 */
	public String getGridEditor(){
		// Same layout as getGridColTitle, except each column also gets a text-field editor that
		// rejects blank input.
		StringBuilder rtn = new StringBuilder("[");
		int i = 0;
		for(AttrCol col:this.attrColList){
			if(i==0){
				rtn.append("{header:\"")
				.append(col.getTitle())
				.append("\",dataIndex:\"")
				.append(col.getAttr());
				rtn.append("\" ,editor: new Ext.form.TextField({allowBlank: false})");
				rtn.append("}");
				i++;
			}else{
				rtn.append(",")
				.append("{header:\"")
				.append(col.getTitle())
				.append("\",dataIndex:\"")
				.append(col.getAttr());
				rtn.append("\" ,editor: new Ext.form.TextField({allowBlank: false})");
				rtn.append("}");
			}
		}
		rtn.append("]");
		return rtn.toString();
	}
	
	/**
	 * 获取表格名数组
	 * @return
	 */
	public String getGridColArr(){
		// Attribute names only, in list order, e.g. ["id","name"].
		StringBuilder rtn = new StringBuilder("[");
		int i = 0;
		for(AttrCol col:this.attrColList){
			if(i==0){
				rtn.append("\"").append(col.getAttr()).append("\"");
				i++;
			}else{
				rtn.append(",")
				.append("\"").append(col.getAttr()).append("\"");
			}
		}
		rtn.append("]");
		return rtn.toString();
	}
	
	public AttrCol[] getAttrColList() {
		return attrColList;
	}
	public String getBeanClass() {
		return beanClass;
	}
	public String getQrySql() {
		return qrySql;
	}
	/**
	 * Returns the key AttrCol array built in initPkColList, not the raw pks string.
	 */
	public AttrCol[] getPks() {
		return this.pkColList;
	}
	public String getType() {
		return type;
	}
	public String getTableName() {
		return tableName;
	}

	public AttrCol[] getPkOtherColList() {
		return pkOtherColList;
	}
	
	/**
	 * One map for every instance and thread. If two threads build the same key at once, both put
	 * the same string, because the output depends only on this object's fields.
	 */
	protected static Map<String,String> addUptDelMap = new ConcurrentHashMap<String,String>();
}
