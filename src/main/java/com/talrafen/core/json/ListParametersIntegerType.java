package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;
import com.talrafen.core.util.Parameters;

import java.util.List;

/**
 * List&lt;Parameters &lt;Integer&gt;&gt;
 */
class ListParametersIntegerType extends TypeToken<List<Parameters<Integer>>> {
}
