package com.talrafen.core.json;

import com.talrafen.core.util.StringUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebParam;

/**
 * JSON HTTP GET、POST操作
 * 
 */
public class JsonHttpUtil {
	/**
	 * 取得一个JsonHttp对象
	 * 
	 * @param name 名称
	 * @return 一个JsonHttp对象
	 */
	private static JsonHttp getJsonHttp(String name) {
		return new JsonHttp(name);
	}

	/**
	 * HTTP GET 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param name 名称
	 * @param url URL地址
	 * @param clazz 要转换成的类型
	 * @return HTTP GET 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public static <T> T getJson(String name, String url, Class<T> clazz) {
		return getJsonHttp(name).getJson(url, clazz);
	}

	/**
	 * HTTP GET 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param name 名称
	 * @param url URL地址
	 * @param params 要传入的参数
	 * @param clazz 要转换成的类型
	 * @return HTTP GET 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public static <T> T getJson(String name, String url, Map<String, Object> params, Class<T> clazz) {
		return getJsonHttp(name).getJson(url, params, clazz);
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param name 名称
	 * @param url URL地址
	 * @param clazz 要转换成的类型
	 * @return HTTP POST 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public static <T> T postGetJson(String name, String url, Class<T> clazz) {
		return getJsonHttp(name).postGetJson(url, clazz);
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param name 名称
	 * @param url URL地址
	 * @param params 要传入的参数
	 * @param clazz 要转换成的类型
	 * @return HTTP POST 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public static <T> T postGetJson(String name, String url, Map<String, Object> params, Class<T> clazz) {
		return getJsonHttp(name).postGetJson(url, params, clazz);
	}

	/**
	 * HTTP GET 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param name 名称
	 * @param url URL地址
	 * @param type 要转换成的类型
	 * @return HTTP GET 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public static <T> T getJson(String name, String url, Type type) {
		return getJsonHttp(name).getJson(url, type);
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param name 名称
	 * @param url URL地址
	 * @param type 要转换成的类型
	 * @return HTTP POST 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public static <T> T postGetJson(String name, String url, Type type) {
		return getJsonHttp(name).postGetJson(url, type);
	}

	/**
	 * HTTP GET 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param name 名称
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
	public static <T> T getJson(String name, String url, Map<String, Object> params, Type type) {
		return getJsonHttp(name).getJson(url, params, type);
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param name 名称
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
	public static <T> T postGetJson(String name, String url, Map<String, Object> params, Type type) {
		return getJsonHttp(name).postGetJson(url, params, type);
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param name 名称
	 * @param url URL地址
	 * @param obj 要传入的参数
	 * @param clazz 要转换成的类型
	 * @return HTTP POST 方式获取返回值，并自动转换成JSON对象，如失败则返回NULL。
	 */
	public static <T> T postGetJson(String name, String url, Object obj, Class<T> clazz) {
		return getJsonHttp(name).postGetJson(url, obj, clazz);
	}

	/**
	 * HTTP POST 方式获取返回值，并自动转换成JSON对象
	 * 
	 * @param <T> 要转换成的类型
	 * @param name 名称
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
	public static <T> T postGetJson(String name, String url, Object obj, Type type) {
		return getJsonHttp(name).postGetJson(url, obj, type);
	}

	/**
	 * 根据Service类型取得Service实例，但URL地址为空字符串
	 * 
	 * @param <T> Service类型
	 * @param t Service类型
	 * @return Service实例
	 */
	public static <T> T getService(Class<T> t) {
		return getService(t, "");
	}

	/**
	 * 根据Service类型取得Service实例，并设置基本URL地址
	 * 
	 * @param <T> Service类型
	 * @param t Service类型
	 * @param serviceURL 基本URL地址，如 http://10.20.30.100:7890/TestService
	 * @return Service实例
	 */
	public static <T> T getService(Class<T> t, final String serviceURL) {
		Class[] clazz = { t };
		return (T) Proxy.newProxyInstance(JsonHttpUtil.class.getClassLoader(), clazz, new InvocationHandler() {
			String name = toString();

			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Type type = method.getGenericReturnType();

				if (type instanceof ParameterizedType) {
					ParameterizedType ptypes = (ParameterizedType) type;
					ptypes.getOwnerType();
				}
				WebMethod webMethod = method.getAnnotation(WebMethod.class);

				if (webMethod != null) {
					String optName = StringUtil.getString(webMethod.operationName(), "GET");
					if ("POST-JSON".equalsIgnoreCase(optName))
						return postGetJson(name, serviceURL + webMethod.action(), args[0], method.getGenericReturnType());

					Map<String, Object> params = null;
					if (args != null) {
						Annotation[][] allAnns = method.getParameterAnnotations();
						for (int i = 0; i < allAnns.length; i++) {
							for (Annotation an : allAnns[i]) {
								if (params == null)
									params = new HashMap<String, Object>();

								if (an.annotationType() == WebParam.class) {
									WebParam p = (WebParam) an;
									params.put(p.name(), args[i]);
								}
							}
						}
						// 没有注解参数时，以第一个Map类型的参数作为请求参数
						if (params == null && (args.length > 0) && (args[0] instanceof Map)) {
							params = (Map<String, Object>) args[0];
						}
					}
					if ("GET".equalsIgnoreCase(optName)) {
						return getJson(name, serviceURL + webMethod.action(), params, method.getGenericReturnType());
					} else if ("POST".equalsIgnoreCase(optName)) {
						return postGetJson(name, serviceURL + webMethod.action(), params, method.getGenericReturnType());
					}
				}
				return null;
			}
		});
	}
}
