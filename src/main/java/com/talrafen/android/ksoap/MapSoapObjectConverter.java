/*
 * Converts a Map to a ksoap2 SoapObject by copying the map into a new HashMap and passing it, with
 * the default value, to the core MapSoapObjectConverter.
 */
package com.talrafen.android.ksoap;

import com.talrafen.core.util.convert.AbstractConverter;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class MapSoapObjectConverter extends AbstractConverter<Map, SoapObject> {

	@Override
	protected SoapObject doConvert(Map srcObj, SoapObject defVal) {

		return new com.talrafen.core.ws.ksoap.MapSoapObjectConverter().convert(new java.util.HashMap(srcObj), defVal);
	}

	@Override
	public String getType() {

		return Map.class.getSimpleName() + SoapObject.class.getSimpleName();
	}

}
