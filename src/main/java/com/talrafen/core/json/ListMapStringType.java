package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * List&lt;Map&lt;String, String&gt;&gt;
 */
class ListMapStringType extends TypeToken<List<Map<String, String>>> {
}
