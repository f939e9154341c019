/*
 * Checks type conversion: ConverterUtil picks a converter for a target class, converters can be
 * looked up by name or class, and a factory can take added converters. Failed or missing
 * conversions fall back to the caller's default, or to the converter's own value where it has one.
 */
package com.talrafen.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talrafen.core.util.convert.AbstractConverter;
import com.talrafen.core.util.convert.ConverterUtil;
import com.talrafen.core.util.convert.Converters;
import com.talrafen.core.util.convert.ObjectArrayConverter;
import com.talrafen.core.util.convert.SimpleConverterFactory;
import com.talrafen.core.util.convert.StringArrayConverter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class ConvertersTest {

	@Test
	public void convertsLooseValuesToTheTargetType() {
		assertEquals(Integer.valueOf(42), ConverterUtil.convert("42", Integer.class));
		// 7.9 becomes 7: the fraction is dropped, not rounded.
		assertEquals(Long.valueOf(7), ConverterUtil.convert(7.9, Long.class));
		assertEquals(Boolean.TRUE, ConverterUtil.convert("true", Boolean.class));
		// Comma-separated text, spaces included, is split into an int array.
		assertArrayEquals(new int[] { 1, 2, 3 }, ConverterUtil.convert("1, 2,3", int[].class));
		// A List becomes a String array of the same items.
		assertArrayEquals(new String[] { "a", "b" }, ConverterUtil.convert(Arrays.asList("a", "b"), String[].class));
		// Text in yyyy-MM-dd form parses to a Date; only the year is checked, which holds in any
		// time zone.
		Date date = ConverterUtil.convert("2026-12-18", Date.class);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		assertEquals(2026, cal.get(Calendar.YEAR));
		// text that is no number falls back to the converter's own 0
		assertEquals(Integer.valueOf(0), ConverterUtil.convert("five", Integer.class, 5));
	}

	@Test
	public void oddValuesKeepTheirMeaning() {
		// a char 0 is read as a failure, and gives the default
		assertEquals('x', Converters.getConverter("char").convert("\0", 'x'));
		// This lookup is by class, and only the first character of the text is kept.
		assertEquals('a', Converters.getConverter(char.class).convert("abc", 'x'));
		// without a converter for the pair or the target, the default comes back
		assertSame(this, ConverterUtil.convert("x", ConvertersTest.class, this));
	}

	@Test
	public void theFactoryFindsConvertersByNameClassAndArrayName() {
		SimpleConverterFactory factory = new SimpleConverterFactory();
		// The simple array name finds the same converter class from a new factory and from the
		// shared Converters lookup.
		assertEquals(StringArrayConverter.class, factory.getConverter("String[]").getClass());
		assertEquals(StringArrayConverter.class, Converters.getConverter("String[]").getClass());
		assertEquals(ObjectArrayConverter.class, factory.getConverter("Object[]").getClass());
		// Only doConvert is needed; it upper-cases the text form of any value.
		AbstractConverter<Object, Object> upper = new AbstractConverter<Object, Object>() {
			protected Object doConvert(Object obj, Object defValue) {
				return String.valueOf(obj).toUpperCase();
			}
		};
		factory.addConverter(StringBuilder.class, upper);
		// An added converter comes back as the same instance for its class.
		assertSame(upper, factory.getConverter(StringBuilder.class));
		// An unknown name gives null.
		assertNull(factory.getConverter("no such type"));
	}
}
