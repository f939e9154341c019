package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Map&lt;String, List&gt;
 */
class MapListType extends TypeToken<Map<String, List>> {
}
