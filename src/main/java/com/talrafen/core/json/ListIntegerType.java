package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List &lt;Integer&gt;
 */
class ListIntegerType extends TypeToken<List<Integer>> {
}
