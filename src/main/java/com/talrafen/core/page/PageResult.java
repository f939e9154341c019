/*
 * Collection view over one page of rows, paired with the total row count across all pages. Size
 * and iteration go straight to the wrapped collection, and getPageInfo builds a PageInfo from the
 * total.
 */
package com.talrafen.core.page;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * 分页结果
 * 
 * @param <E>
 */
public class PageResult<E> extends AbstractCollection<E> {

	/**
	 * 集合
	 */
	Collection<E> collection = null;

	/**
	 * 总行数
	 */
	private int totalRows;


	/**
	 * 构造方法
	 * 
	 * @param collection
	 *            集合
	 * @param totalRows
	 *            总行数
	 */
	public PageResult(Collection<E> collection, int totalRows) {
		// Stores the collection without copying, so later changes to it show through size() and
		// iteration; a null collection makes those calls throw NullPointerException.
		this.collection = collection;
		this.totalRows = totalRows;
	}


	@Override
	public int size() {
		return collection.size();
	}

	@Override
	public Iterator<E> iterator() {
		return collection.iterator();
	}

	/**
	 * 获取集合中的数据
	 * 
	 * @return 集合
	 */
	public Collection getCollection() {
		return collection;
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
	 * 获取分页数据
	 * 
	 * @return 分页数据
	 */
	public PageInfo getPageInfo() {
		// Uses page 1 and PageInfo's default page size.
		return new PageInfo(getTotalRows(), 1);
	}

	/**
	 * 获取分页数据
	 * 
	 * @param pageIndex
	 *            当前页数
	 * @param pageRows
	 *            页大小
	 * @return 分页数据
	 */
	public PageInfo getPageInfo(int pageIndex, int pageRows) {
		return new PageInfo(getTotalRows(), pageIndex, pageRows);
	}
}
