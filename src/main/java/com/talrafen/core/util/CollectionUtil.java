package com.talrafen.core.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Collection helpers.
 */
public class CollectionUtil {

	/** The enumeration's elements as an iterator. */
	@SuppressWarnings("unchecked")
	public static <T> Iterator<T> iterator(Enumeration<?> e) {
		return (Iterator<T>) Collections.list(e).iterator();
	}
}
