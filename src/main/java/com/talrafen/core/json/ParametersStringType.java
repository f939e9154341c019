package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;
import com.talrafen.core.util.Parameters;

/**
 * Parameters &lt;String&gt;
 */
class ParametersStringType extends TypeToken<Parameters<String>> {
}
