package com.talrafen.core.json;

import com.talrafen.core.util.HttpUtil;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * <p>
 * JSON HTTP GET、POST操作
 * </p>
 * 
 */
public class JsonHttp {
	/**
	 * HttpUtil 名称
	 */
	private String name;

	/**
	 * 构造函数 设置HTTP名称
	 * 
	 * @param name HTTP 名称
	 */
	public JsonHttp(String name) {
		super();
		this.name = name;
	}

	/**
	 * HTTP GET 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param url URL地址
	 * @param clazz 要转换成的类型
	 * @return HTTP GET 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public <T> T getJson(String url, Class<T> clazz) {
		return getJson(url, null, clazz);
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param url URL地址
	 * @param clazz 要转换成的类型
	 * @return HTTP POST 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public <T> T postGetJson(String url, Class<T> clazz) {
		return postGetJson(url, null, clazz);
	}

	/**
	 * HTTP GET 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param url URL地址
	 * @param params 要传入的参数
	 * @param clazz 要转换成的类型
	 * @return HTTP GET 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public <T> T getJson(String url, Map<String, Object> params, Class<T> clazz) {
		String json = HttpUtil.getText(name, url, params);
		return JsonUtil.fromJson(json, clazz);
	}

	/**
	 * HTTP GET 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param url URL地址
	 * @param type 要转换成的类型
	 * @return HTTP GET 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public <T> T getJson(String url, Type type) {
		return getJson(url, null, type);
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param url URL地址
	 * @param type 要转换成的类型
	 * @return HTTP POST 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public <T> T postGetJson(String url, Type type) {
		return postGetJson(url, null, type);
	}

	/**
	 * HTTP GET 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param url URL地址
	 * @param params 要传入的参数
	 * @param type 要转换成的类型
	 * @return HTTP GET 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 * @see JsonTypes#MAP_STRING MAP_STRING
	 * @see JsonTypes#MAP_INTEGER MAP_INTEGER
	 * @see JsonTypes#MAP_LIST MAP_LIST
	 * @see JsonTypes#MAP_LIST_STRING MAP_LIST_STRING
	 * @see JsonTypes#MAP_LIST_INTEGER MAP_LIST_INTEGER
	 * @see JsonTypes#PARAM_STRING PARAM_STRING
	 * @see JsonTypes#PARAM_INTEGER PARAM_INTEGER
	 * @see JsonTypes#PARAM_LIST PARAM_LIST
	 * @see JsonTypes#PARAM_LIST_STRING PARAM_LIST_STRING
	 * @see JsonTypes#PARAM_LIST_INTEGER PARAM_LIST_INTEGER
	 * @see JsonTypes#List_STRING List_STRING
	 * @see JsonTypes#List_INTEGER List_INTEGER
	 * @see JsonTypes#List_DATE List_DATE
	 * @see JsonTypes#List_MAP_STRING List_MAP_STRING
	 * @see JsonTypes#List_MAP_INTEGER List_MAP_INTEGER
	 * @see JsonTypes#List_PARAM_STRING List_PARAM_STRING
	 * @see JsonTypes#List_PARAM_INTEGER List_PARAM_INTEGER
	 * @see JsonTypes
	 */
	public <T> T getJson(String url, Map<String, Object> params, Type type) {
		String json = HttpUtil.getText(name, url, params);
		return (json != null) ? JsonUtil.<T> fromJson(json, type) : null;
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param url URL地址
	 * @param params 要传入的参数
	 * @param type 要转换成的类型
	 * @return HTTP POST 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 * @see JsonTypes#MAP_STRING MAP_STRING
	 * @see JsonTypes#MAP_INTEGER MAP_INTEGER
	 * @see JsonTypes#MAP_LIST MAP_LIST
	 * @see JsonTypes#MAP_LIST_STRING MAP_LIST_STRING
	 * @see JsonTypes#MAP_LIST_INTEGER MAP_LIST_INTEGER
	 * @see JsonTypes#PARAM_STRING PARAM_STRING
	 * @see JsonTypes#PARAM_INTEGER PARAM_INTEGER
	 * @see JsonTypes#PARAM_LIST PARAM_LIST
	 * @see JsonTypes#PARAM_LIST_STRING PARAM_LIST_STRING
	 * @see JsonTypes#PARAM_LIST_INTEGER PARAM_LIST_INTEGER
	 * @see JsonTypes#List_STRING List_STRING
	 * @see JsonTypes#List_INTEGER List_INTEGER
	 * @see JsonTypes#List_DATE List_DATE
	 * @see JsonTypes#List_MAP_STRING List_MAP_STRING
	 * @see JsonTypes#List_MAP_INTEGER List_MAP_INTEGER
	 * @see JsonTypes#List_PARAM_STRING List_PARAM_STRING
	 * @see JsonTypes#List_PARAM_INTEGER List_PARAM_INTEGER
	 * @see JsonTypes
	 */
	public <T> T postGetJson(String url, Map<String, Object> params, Type type) {
		String json = HttpUtil.postGetText(name, url, params);
		return JsonUtil.<T> fromJson(json, type);
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param url URL地址
	 * @param params 要传入的参数
	 * @param clazz 要转换成的类型
	 * @return HTTP POST 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public <T> T postGetJson(String url, Map<String, Object> params, Class<T> clazz) {
		String json = HttpUtil.postGetText(name, url, params);
		return JsonUtil.fromJson(json, clazz);
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param url URL地址
	 * @param obj 要传入的参数
	 * @param clazz 要转换成的类型
	 * @return HTTP POST 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public <T> T postGetJson(String url, Object obj, Class<T> clazz) {
		String request = JsonUtil.toJson(obj);
		String json = HttpUtil.postGetText(name, url, request, "text/json");
		return JsonUtil.fromJson(json, clazz);
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param url URL地址
	 * @param obj 要传入的参数
	 * @param type 要转换成的类型
	 * @return HTTP POST 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 * @see JsonTypes#MAP_STRING MAP_STRING
	 * @see JsonTypes#MAP_INTEGER MAP_INTEGER
	 * @see JsonTypes#MAP_LIST MAP_LIST
	 * @see JsonTypes#MAP_LIST_STRING MAP_LIST_STRING
	 * @see JsonTypes#MAP_LIST_INTEGER MAP_LIST_INTEGER
	 * @see JsonTypes#PARAM_STRING PARAM_STRING
	 * @see JsonTypes#PARAM_INTEGER PARAM_INTEGER
	 * @see JsonTypes#PARAM_LIST PARAM_LIST
	 * @see JsonTypes#PARAM_LIST_STRING PARAM_LIST_STRING
	 * @see JsonTypes#PARAM_LIST_INTEGER PARAM_LIST_INTEGER
	 * @see JsonTypes#List_STRING List_STRING
	 * @see JsonTypes#List_INTEGER List_INTEGER
	 * @see JsonTypes#List_DATE List_DATE
	 * @see JsonTypes#List_MAP_STRING List_MAP_STRING
	 * @see JsonTypes#List_MAP_INTEGER List_MAP_INTEGER
	 * @see JsonTypes#List_PARAM_STRING List_PARAM_STRING
	 * @see JsonTypes#List_PARAM_INTEGER List_PARAM_INTEGER
	 * @see JsonTypes
	 */
	public <T> T postGetJson(String url, Object obj, Type type) {
		String request = JsonUtil.toJson(obj);
		String json = HttpUtil.postGetText(name, url, request, "text/json");
		return (json != null) ? JsonUtil.<T> fromJson(json, type) : null;
	}
}
