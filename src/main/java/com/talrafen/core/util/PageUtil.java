/*
 * Page arithmetic: computes a page count and clamps a requested page into 1..max.
 */
package com.talrafen.core.util;

public class PageUtil {

	/**
	 * Clamping to the maximum runs first, so a maximum of 0 still yields page 1.
	 */
	public static int getPageNum(int pageNum, int maxPageNum) {
		if (pageNum > maxPageNum) {
			pageNum = maxPageNum;
		}

		if (pageNum <= 0) {
			pageNum = 1;
		}

		return pageNum;
	}

	/**
	 * Rounds up, so 25 items at 10 per page give 3. A pageSize of 0 throws ArithmeticException.
	 */
	public static int getMaxPageNum(long maxSize, int pageSize) {
		return (int) (maxSize % pageSize == 0 ? (maxSize / pageSize)
				: (maxSize / pageSize) + 1);
	}

}
