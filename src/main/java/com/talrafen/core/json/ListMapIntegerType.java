package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * List &lt;Map&lt;String, Integer&gt;&gt;
 */
class ListMapIntegerType extends TypeToken<List<Map<String, Integer>>> {
}
