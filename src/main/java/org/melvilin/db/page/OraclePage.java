/*
 * Gives Oracle page bounds: end is start plus pageSize, and getNextOne is start plus one.
 */
package org.melvilin.db.page;

/*
 * oracle 分页导航类
 */
public class OraclePage extends RowStartEnd {
	
	public OraclePage(long start,long pageSize) {
		super(start, pageSize);
	}

	@Override
	public long getEnd() {
		return this.start + this.pageSize;
	}
	

	@Override
	public long getNextOne(long start) {
		return start + 1;
	}

}
