/*
 * Single-method supplier: fetch() returns an object on demand.
 */
package com.talrafen.core.util;

public interface ObjectFetcher<O> {
	O fetch();
}
