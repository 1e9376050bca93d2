/*
 * Bean recording one column change: the log id it belongs to, plus the table, the column, and the
 * old and new values as strings. The value getters return Object although the setters take String.
 * The three BaseBo overrides return null.
 */
package org.melvilin.db.dao.proxy;

import org.melvilin.db.bo.BaseBo;

public class LogDtl extends BaseBo {
	
	private String logid;
	private String tableName;
	private String col;
	private String oldVal;
	private String newVal;
	public LogDtl(){
		
	}
	public String getLogid() {
		return logid;
	}
	public void setLogid(String logid) {
		this.logid = logid;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getCol() {
		return col;
	}
	public void setCol(String col) {
		this.col = col;
	}
	public Object getOldVal() {
		return oldVal;
	}
	public void setOldVal(String oldVal) {
		this.oldVal = oldVal;
	}
	public Object getNewVal() {
		return newVal;
	}
	public void setNewVal(String newVal) {
		this.newVal = newVal;
	}
	@Override
	public String getChangeInfo(BaseBo arg0) {
		return null;
	}
	@Override
	public String toJsonString() {
		return null;
	}
	@Override
	public String toXmlString() {
		return null;
	}
}
