package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Map&lt;String, String&gt;
 */
class MapStringType extends TypeToken<Map<String, String>> {
}
