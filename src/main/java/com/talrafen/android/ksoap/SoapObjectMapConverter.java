/*
 * Converts a ksoap2 SoapObject to a Map through the core SoapObjectMapConverter. The default value
 * is not used, and the type key is soapobj-map.
 */
package com.talrafen.android.ksoap;

import com.talrafen.core.util.convert.AbstractConverter;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class SoapObjectMapConverter extends
		AbstractConverter<SoapObject, Map> {

	@Override
	protected Map doConvert(SoapObject srcObj, Map defVal) {

		return new com.talrafen.core.ws.ksoap.SoapObjectMapConverter().convert(srcObj);
	}

	@Override
	public String getType() {

		return "soapobj-map";
	}

}
