package org.melvilin.db.page;

/**
 * 
 * jdbc分页导航类
 *
 */
public abstract class RowStartEnd {
	
	public long pageSize; // 每页展示数据条数
	
	public long start;

	/**
	 * @param start next
	 * @param pageSize page
	 */
	public RowStartEnd(long start, long pageSize) {
		super();
		this.pageSize = pageSize;
		this.start = start;
	}

	/**
	 * Returns the second bind value of the page query; its meaning depends on the database.
	 */
	public abstract long getEnd();
	
	/**
	 * @param start
	 * @explain 获取当前页的下一页的第一条记录
	 */
	public abstract long getNextOne(long start);
}
