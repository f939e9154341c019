package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;
import com.talrafen.core.util.Parameters;

/**
 * Parameters &lt;Integer&gt;
 */
class ParametersIntegerType extends TypeToken<Parameters<Integer>> {
}
