package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;
import com.talrafen.core.util.Parameters;

import java.util.List;

/**
 * List&lt;Parameters &lt;String&gt;&gt;
 */
class ListParametersStringType extends TypeToken<List<Parameters<String>>> {
}
