package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Map&lt;String, Integer&gt;
 */
class MapIntegerType extends TypeToken<Map<String, Integer>> {
}
