/*
 * Holds a key attribute's name, a type and a sequence name, all fixed by the constructor and
 * exposed through getters.
 */
package org.melvilin.db.bo;

/**
 * <p>Title: 主键表</p>
 * 
 */
public class AttrColPk {
	private String attr;
	private String type;
	private String seqName;
	
	public AttrColPk(String pk, String type,String seqName) {
		this.attr = pk;
		this.type = type;
		this.seqName = seqName;
	}
	public String getAttr() {
		return attr;
	}
	public String getSeqName(){
		return this.seqName;
	}
	public String getType() {
		return type;
	}

	
}
