package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;
import com.talrafen.core.util.Parameters;

import java.util.List;

/**
 * Parameters &lt;List&gt;
 */
class ParametersListType extends TypeToken<Parameters<List>> {
}
