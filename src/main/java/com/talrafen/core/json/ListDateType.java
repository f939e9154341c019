package com.talrafen.core.json;

import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

/**
 * List &lt;Date&gt;
 */
class ListDateType extends TypeToken<List<Date>> {
}
