/*
 * Checks how the Parameters types turn stored values into typed results. The map-backed kind
 * converts strings and numbers on read and gives defaults for missing keys. The Properties-backed
 * kind sees only keys under a prefix, with the prefix removed. Writes go through to the Properties
 * it was given.
 */
package com.talrafen.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class ParametersTest {

	@Test
	public void aHashMapParametersReadsItsValuesAsEachType() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("count", "12");
		map.put("ratio", 2.5);
		map.put("on", "true");
		map.put("ids", "1,2,3");
		Parameters<Object> p = new HashMapParameters<Object>(map);
		// The parameters object is the map itself.
		assertTrue(p instanceof HashMap);
		// The string "12" is parsed on read.
		assertEquals(12, p.getInt("count"));
		assertEquals(12L, p.getLong("count"));
		assertEquals(2.5, p.getDouble("ratio"), 0);
		// The double 2.5 read as an int truncates to 2.
		assertEquals(2, p.getInt("ratio"));
		assertTrue(p.getBoolean("on"));
		// A comma-separated string "1,2,3" becomes a long array.
		assertArrayEquals(new long[] { 1, 2, 3 }, p.getLongArray("ids"));
		assertEquals(-1, p.getInt("missing", -1));
		assertEquals(Parameters.DEFAULT_STRING, p.getString("missing"));
		assertArrayEquals(Parameters.DEFAULT_INT_ARRAY, p.getIntArray("missing"));
		p.setInt("n", 3);
		assertEquals("3", p.getString("n"));
		// setString returns the value it replaced, here the "3" stored by setInt.
		assertEquals("3", p.setString("n", "4"));
		assertEquals(4, p.getInt("n"));
		p.remove("n");
		assertFalse(p.containsKey("n"));
	}

	@Test
	public void propertiesParametersTakeThePrefixedProperties() {
		Properties system = new Properties();
		system.setProperty("app.port", "8080");
		system.setProperty("app.debug", "true");
		system.setProperty("other.port", "1");
		// Keys are looked up with "app." in front, so "port" reads "app.port" and gives 8080.
		PropertiesParameters p = new PropertiesParameters(system, "app.");
		assertEquals(8080, p.getInt("port"));
		assertTrue(p.getBoolean("debug"));
		// A key outside the prefix can't be read, even by its full name.
		assertNull(p.getObject("other.port"));
		List<String> names = new ArrayList<String>();
		// Names come back without the prefix; they are sorted because their order isn't fixed.
		p.getNames().forEachRemaining(names::add);
		names.sort(null);
		assertEquals(Arrays.asList("debug", "port"), names);

		// Without a prefix the full key is used, and a set value lands in the given Properties as
		// the string "9090".
		PropertiesParameters shared = new PropertiesParameters(system);
		shared.setObject("app.port", 9090);
		assertEquals("9090", system.getProperty("app.port"));
	}
}
