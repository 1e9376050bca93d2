/*
 * Holds the paging state for one query: the page size from PAGE_ROW_NUM, the start offset, the row
 * total and the page numbers derived from them. The end bound comes from a RowStartEnd subclass
 * whose class is named in configuration for each curId. That object is created lazily, using the
 * start and page size current at that moment.
 */
package org.melvilin.db.page;

import org.apache.log4j.Logger;
import org.melvilin.db.KEYS;
import org.melvilin.utils.ClassUtils;
import org.melvilin.utils.ConfigUtil;

public class PageUtil {
	
	private static final Logger log = Logger.getLogger( PageUtil.class );

	public long pageSize;// 每页展示数据条数

	public long rowTotal;// 总元素的个数

	public long start;
	private long end;

    private boolean hadNextPage;

    private long nextOne;

    public void setHadNextPage(boolean hadNextPage){
        this.hadNextPage = hadNextPage;
    }

    public boolean getHadNextPage(){
        return hadNextPage;
    }

	public PageUtil(Long startPara) {
		this.pageSize = Long.parseLong(ConfigUtil.getConfig("PAGE_ROW_NUM"));
		if( startPara != null ){
			this.start = startPara;
		}else{
			this.start = 0;
		}
		this.end = 0;
	}

	public long getPageNum() {
		// Rounds up: 25 rows with pageSize 10 give 2 full pages plus 1, so 3.
		long pageTotalNum = rowTotal / pageSize;
		if (rowTotal % pageSize > 0)
			pageTotalNum++;
		return pageTotalNum;
	}

	public void setRowTotal(long rowTotal) {
		this.rowTotal = rowTotal;
	}

	public long getPageSize() {
		return pageSize;
	}

	public long getCurPageNo() {
		
		// The start offset is zero-based: start 20 with pageSize 10 is page 3.
		long pageno = start / pageSize + 1;
		return pageno;
	}

	public long getRowTotal() {
		return rowTotal;
	}

	RowStartEnd rowStartEnd = null;

	/**
	 * @explain 按配置的分页类计算结束位置,返回起始位置
	 */
	public long getStart(String curId) {
		try {
			if (rowStartEnd == null)
				init(curId);
			
			end = rowStartEnd.getEnd();
		} catch (Exception e) {
			// Failures are logged as errors; end stays 0 when the paging class cannot be created.
			log.error( e.getMessage() , e);
		}
		return start;
	}

	public long getEnd() {
		return end;
	}
	
	/**
	 * @explain 获取当前页的下一页的第一条记录
	 */
	public long getNextOne( String curId ) {
		// No exception is caught here, so if init leaves rowStartEnd null the next line throws
		// NullPointerException.
		if (rowStartEnd == null)
			init(curId);
		return rowStartEnd.getNextOne(start);
	}

	private void init(String curId) {
		try {
			// start and pageSize are passed once, so changing start after the first getStart or
			// getNextOne call leaves the bounds unchanged.
			rowStartEnd =  (RowStartEnd) ClassUtils.getNewObject( 
					ConfigUtil.getConfig( KEYS.PageUtil_+curId ),
					new Class[] { long.class , long.class},
					new Object[] { Long.valueOf(start) , Long.valueOf(pageSize) } 
					);
		} catch (Exception e) {
			log.debug( e.getMessage() , e);
		}
	}
	
	
}
