/*
 * Gives MySQL page bounds: end is just the page size, and getNextOne returns 1.
 */
package org.melvilin.db.page;

/*
 * mysql分页
 */
public class MySqlPage extends RowStartEnd {

	public MySqlPage(long start,long pageSize) {
		super(start, pageSize);
	}

	@Override
	public long getEnd() {
		return this.pageSize;
	}

	@Override
	public long getNextOne(long start) {
		return 1;
	}

}
