/*
 * Converts Parameters objects to and from JSON objects for Gson. deserialize starts from the empty
 * instance given by createInstance and fills it with one entry per JSON member, reading each value
 * as the first type argument of the requested type. serialize does the reverse, writing each name
 * and value pair and emitting JSON null for null values.
 */
package com.talrafen.core.json;

import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.talrafen.core.log.LogUtil;
import com.talrafen.core.util.HashMapParameters;
import com.talrafen.core.util.Parameters;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

/**
 * Parameters JSON转换适配器
 */
public class ParametersTypeAdapter implements JsonSerializer<Parameters>, JsonDeserializer<Parameters>, InstanceCreator<Parameters> {

	/**
	 * {@inheritDoc}
	 */
	public Parameters deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		// createInstance ignores the type, so the result is always a HashMapParameters.
		Parameters<Object> map = createInstance(typeOfT);

		// With a raw Parameters type there is no value type, so the error is logged and the empty
		// instance is returned without throwing.
		if (typeOfT instanceof ParameterizedType) {
			ParameterizedType ptype = (ParameterizedType) typeOfT;

			for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
				Object key = context.deserialize(new JsonPrimitive(entry.getKey()), String.class);
				// For Parameters<Integer>, {"a":1} yields entry "a" holding Integer 1.
				Object value = context.deserialize(entry.getValue(), ptype.getActualTypeArguments()[0]);
				map.setObject(String.valueOf(key), value);
			}
		} else {
			LogUtil.error("Invalid ParameterizedType for " + typeOfT);
		}

		return map;
	}

	/**
	 * {@inheritDoc}
	 */
	public JsonElement serialize(Parameters src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject map = new JsonObject();
		int i = 0;
		Type childGenericType = null;

		for (Iterator<String> keys = src.getNames(); keys.hasNext();) {
			String key = keys.next();
			Object value = src.getObject(key);

			// Since i stays 0, every non-null value is serialized using its own runtime class.
			map.add(key, value == null ? new JsonNull() : context.serialize(value, i == 0 ? value.getClass() : childGenericType));
		}

		return map;
	}

	/**
	 * 创建Parameters实例
	 */
	public Parameters createInstance(Type type) {
		return new HashMapParameters();
	}
}
