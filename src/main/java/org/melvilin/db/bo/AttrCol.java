package org.melvilin.db.bo;

/**
 * <p>
 * BO类对应数据库字段实体
 */
public class AttrCol {
	private String attr;	//BO类对应的属性
	private String col;		//BO类属性对应数据库名
	private String type;	//BO类属性Java类型
	private String title;	//Excel里的标题
	private String ddlFlg;	//DDL标志

	/**
	 * DDL标志，未指定时为0
	 * @return the ddlFlg
	 */
	public String getDdlFlg() {
		return ddlFlg;
	}

	public AttrCol(String attr, String col, String type, String title,String ddlFlg) {
		super();
		this.attr = attr;
		this.col = col;
		this.type = type;
		this.title = title;
		// Blank or null flags become "0", so getDdlFlg never returns null or blank.
		if(ddlFlg == null || "".equals(ddlFlg.trim())){
			this.ddlFlg = "0";
		}else{
			this.ddlFlg = ddlFlg;
		}
	}

	/**
	 * 获取Bo配置的属性
	 * @return
	 */
	public String getAttr() {
		return attr;
	}

	/**
	 * 获取属性对应的数据库字段名
	 * @return
	 */
	public String getCol() {
		return col;
	}

	/**
	 * 获取属性类型
	 * @return
	 */
	public String getType() {
		return type;
	}

	/**
	 * 获取属性在Excel中说明
	 * @return
	 */
	public String getTitle() {
		return title;
	}

}
