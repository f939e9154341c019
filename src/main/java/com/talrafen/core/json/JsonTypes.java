package com.talrafen.core.json;

import java.lang.reflect.Type;

/**
 * 定义各种常用的JSON转换类型
 */
public class JsonTypes {

	/**
	 * new MapStringType().getType()
	 * Map &lt;String,String&gt;
	 */
	public static final Type MAP_STRING = new MapStringType().getType();

	/**
	 * new MapIntegerType().getType()
	 * Map &lt;String,Integer&gt;
	 */
	public static final Type MAP_INTEGER = new MapIntegerType().getType();

	/**
	 * new MapListType().getType()<br>
	 * Map &lt;String,List&gt;
	 */
	public static final Type MAP_LIST = new MapListType().getType();

	/**
	 * new MapListStringType().getType()
	 * Map &lt;String,List &lt;String&gt;&gt;
	 */
	public static final Type MAP_LIST_STRING = new MapListStringType().getType();

	/**
	 * new MapListIntegerType().getType()
	 * Map &lt;String,List &lt;Integer&gt;&gt;
	 */
	public static final Type MAP_LIST_INTEGER = new MapListIntegerType().getType();

	/**
	 * new ParametersStringType().getType()
	 * Parameters &lt;String&gt;
	 */
	public static final Type PARAM_STRING = new ParametersStringType().getType();

	/**
	 * new ParametersIntegerType().getType()
	 * Parameters &lt;Integer&gt;
	 */
	public static final Type PARAM_INTEGER = new ParametersIntegerType().getType();

	/**
	 * new ParametersListType().getType()
	 * Parameters &lt;List&gt;
	 */
	public static final Type PARAM_LIST = new ParametersListType().getType();

	/**
	 * new ParametersListStringType().getType()
	 * Parameters &lt;List&lt;String&gt;&gt;
	 */
	public static final Type PARAM_LIST_STRING = new ParametersListStringType().getType();

	/**
	 * new ParametersListIntegerType().getType()
	 * Parameters &lt;List&lt;Integer&gt;&gt;
	 */
	public static final Type PARAM_LIST_INTEGER = new ParametersListIntegerType().getType();

	/**
	 * new ListStringType().getType()
	 * List &lt;String&gt;
	 */
	public static final Type List_STRING = new ListStringType().getType();

	/**
	 * new ListIntegerType().getType()
	 * List &lt;Integer&gt;
	 */
	public static final Type List_INTEGER = new ListIntegerType().getType();

	/**
	 * new ListDateType().getType()
	 * List &lt;Date&gt;
	 */
	public static final Type List_DATE = new ListDateType().getType();

	/**
	 * new ListMapStringType().getType()
	 * List &lt;Map&lt;String, String&gt;&gt;
	 */
	public static final Type List_MAP_STRING = new ListMapStringType().getType();

	/**
	 * new ListMapIntegerType().getType()
	 * List &lt;Map&lt;String, Integer&gt;&gt;
	 */
	public static final Type List_MAP_INTEGER = new ListMapIntegerType().getType();

	/**
	 * new ListParametersStringType().getType()
	 * List &lt;Parameters&lt;String&gt;&gt;
	 */
	public static final Type List_PARAM_STRING = new ListParametersStringType().getType();

	/**
	 * new ListParametersIntegerType().getType()
	 * List &lt;Parameters&lt;Integer&gt;&gt;
	 */
	public static final Type List_PARAM_INTEGER = new ListParametersIntegerType().getType();
}
