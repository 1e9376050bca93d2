/*
 * Abstract base that makes each business object supply a change description against another
 * object, plus its JSON and XML text.
 */
package org.melvilin.db.bo;

/**
 * 业务对象基类，子类给出变更信息与JSON、XML的输出。
 */
public abstract class BaseBo {

	/**
	 * 与另一个对象比较，返回变更信息
	 */
	public abstract String getChangeInfo(BaseBo bo);

	public abstract String toJsonString();

	public abstract String toXmlString();
}
