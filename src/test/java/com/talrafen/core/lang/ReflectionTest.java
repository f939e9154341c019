/*
 * Checks reflection helpers that copy a string map into an object's fields and back, class-name
 * and instance helpers, and small value utilities. form() returns a new map on each call, so each
 * copy starts from the same strings: an id, an empty name, a number and a date in born's pattern.
 */
package com.talrafen.core.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrafen.core.code.Value;
import com.talrafen.core.util.NumberUtil;
import com.talrafen.core.util.ObjectFetcher;
import com.talrafen.core.util.Parameters;
import com.talrafen.core.util.SingleIterator;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Id;

import org.junit.Test;

public class ReflectionTest {

	public static class Person {
		@Id
		long id = 7;
		String name = "old";
		int age;
		@Value(pattern = "dd.MM.yyyy")
		Date born;
	}

	private static Map<String, Object> form() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", "99");
		map.put("name", "");
		map.put("age", "42");
		map.put("born", "18.12.2000");
		return map;
	}

	@Test
	public void parametersAreCopiedIntoFieldsAndBack() {
		Person p = new Person();
		// The plain copy leaves the @Id field at 7 and skips the empty name, while it converts age
		// and parses born with its dd.MM.yyyy pattern.
		ObjectUtil.setFieldsValue(p, form());
		assertEquals(7, p.id);
		assertEquals("old", p.name);
		assertEquals(42, p.age);
		Calendar cal = Calendar.getInstance();
		cal.setTime(p.born);
		assertEquals(2000, cal.get(Calendar.YEAR));

		// With true, the empty name is written through as null.
		ObjectUtil.setFieldsValue(p, form(), true);
		assertNull(p.name);

		// setValueToFields also writes the @Id field, so id becomes 99.
		ObjectUtil.setValueToFields(p, form());
		assertEquals(99, p.id);

		Parameters back = ObjectUtil.getFieldsValue(p);
		assertEquals(42, back.getInt("age"));
		// The null name is left out of the map.
		assertFalse(back.containsKey("name"));
	}

	@Test
	public void classNamesAndInstances() {
		// Only the package is cut, so the nested class keeps its outer name and the $.
		assertEquals("ReflectionTest$Person", ClassUtil.getLocalName(Person.class.getName()));
		assertEquals("com.talrafen.core.lang", ClassUtil.getPackageName(new Person()));
		assertTrue(ClassUtil.newInstance(StringBuilder.class.getName()) instanceof StringBuilder);
		// Unknown or blank class names give null instead of throwing.
		assertNull(ClassUtil.newInstance("no.such.Class"));
		assertNull(ClassUtil.newInstance(" "));
	}

	@Test
	public void valueHelpers() {
		assertTrue(NumberUtil.equals(1, 1));
		// Integer 1 and Long 1 are different numbers here
		assertFalse(NumberUtil.equals(1, 1L));
		// Two nulls do not count as equal.
		assertFalse(NumberUtil.equals(null, null));
		assertEquals("x", com.talrafen.core.util.ObjectUtil.defaultIfNull(null, "x"));
		assertTrue(com.talrafen.core.util.ObjectUtil.hasNull("a", null));
		SingleIterator<String> one = new SingleIterator<String>("only");
		assertTrue(one.hasNext());
		assertEquals("only", one.next());
		// The iterator yields its one element, then is spent.
		assertFalse(one.hasNext());
		ObjectFetcher<String> fetcher = () -> "fetched";
		assertEquals("fetched", fetcher.fetch());
	}
}
