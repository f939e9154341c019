package com.talrafen.core.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrafen.core.util.Parameters;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson, which reads and writes Parameters with ParametersTypeAdapter, so
 * that JsonTypes' PARAM_* types work.
 */
public class JsonUtil {

	private static final Gson GSON = new GsonBuilder()
			.registerTypeHierarchyAdapter(Parameters.class, new ParametersTypeAdapter()).create();

	public static <T> T fromJson(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static <T> T fromJson(String json, Type type) {
		return GSON.fromJson(json, type);
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}
