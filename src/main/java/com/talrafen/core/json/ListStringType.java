package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List &lt;String&gt;
 */
class ListStringType extends TypeToken<List<String>> {
}
