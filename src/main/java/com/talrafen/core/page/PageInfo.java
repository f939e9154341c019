/*
 * Holds a total row count, a requested page number and a page size (20 by default), and derives
 * the page count and a clamped current page from them. Only getPageIndex clamps; the stored index
 * stays as given.
 */
package com.talrafen.core.page;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageInfo implements Serializable {

	/**
	 * 总行数
	 */
	private int totalRows = 0;

	/**
	 * 当前页码
	 */
	private int pageIndex = 0;

	/**
	 * 每页行数
	 */
	private int pageRows = 20;

	/**
	 * 构造方法
	 * 
	 * @param totalRows
	 *            总行数
	 * @param pageIndex
	 *            当前页码
	 */
	public PageInfo(int totalRows, int pageIndex) {
		this.totalRows = totalRows;
		this.pageIndex = pageIndex;
	}

	/**
	 * 构造方法
	 * 
	 * @param totalRows
	 *            总行数
	 * @param pageIndex
	 *            当前页码
	 * @param pageRows
	 *            每页行数
	 */
	public PageInfo(int totalRows, int pageIndex, int pageRows) {
		this.totalRows = totalRows;
		this.pageIndex = pageIndex;
		this.pageRows = pageRows;

	}

	@Deprecated
	public int getRows() {
		return totalRows;
	}

	/**
	 * 获取总行数
	 * 
	 * @return 总行数
	 */
	public int getTotalRows() {
		return totalRows;
	}

	/**
	 * 获取当前页码
	 * 
	 * @return 当前页码
	 */
	public int getPageIndex() {
		// Clamps the stored index into 1..pageCount: with 45 rows and 20 per page, page 9 gives 3
		// and page 0 gives 1.
		return getPageNum(pageIndex, getPageCount());
	}

	/**
	 * 获取总页数
	 * 
	 * @return 总页数
	 */
	public int getPageCount() {
		return getMaxPageNum(totalRows, pageRows);
	}

	/**
	 * 获取每页行数
	 * 
	 * @return 每页行数
	 */
	public int getPageRows() {
		return pageRows;
	}

	/**
	 * 获取页码
	 * 
	 * @param pageNum
	 *            页码
	 * @param maxPageNum
	 *            总页数
	 * @return 页码
	 */
	public static int getPageNum(int pageNum, int maxPageNum) {
		// Applies the upper bound first and then the floor of 1, so a maxPageNum of 0 (no rows)
		// still yields page 1.
		if (pageNum > maxPageNum) {
			pageNum = maxPageNum;
		}
		return (pageNum <= 0) ? 1 : pageNum;
	}

	/**
	 * 获取最大页数
	 * 
	 * @param maxSize
	 *            最大记录数
	 * @param pageSize
	 *            单页大小
	 * @return 最大页数
	 */
	public static int getMaxPageNum(long maxSize, int pageSize) {
		// Ceiling division: 45 rows of 20 gives 2 remainder 5, so 3 pages, while 40 rows gives
		// exactly 2; a pageSize of 0 throws ArithmeticException.
		return (int) ((maxSize % pageSize == 0) ? (maxSize / pageSize)
				: ((maxSize / pageSize) + 1));
	}
}
