package com.talrafen.core.util;

import java.util.Map;

/**
 * Parameters kept in a HashMap.
 */
public class HashMapParameters<V> extends AbstractParameters<V> {

	private static final long serialVersionUID = 1L;

	public HashMapParameters() {
	}

	/** Parameters holding the map's entries. */
	public HashMapParameters(Map<String, ? extends V> map) {
		if (map != null) {
			putAll(map);
		}
	}
}
