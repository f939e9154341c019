/*
 * Sends HTTP requests through Apache HttpClient and returns the response body as a string. Clients
 * are cached in a static map under a caller-chosen key. getResult finds or creates the client for
 * a key, sets timeouts on it, executes the request and hands the response to readResult, which
 * decodes the body only for status 200. The get and post overloads build a request from a URL and
 * an optional parameter map, then route it through getResult. postByUploadPart instead sends
 * multipart data on a new client kept outside the cache.
 */
package com.talrafen.android.http;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * http请求工具类
 */
@Deprecated
public class HttpUtil {
	private static String LOG_TAG = "ClientUtil";
	// ms
	private static int CONNECTION_TIME_OUT = 100 * 1000;
	// ms
	private static int SO_TIME_OUT = 150 * 1000;

	/**
	 * Cache of clients keyed by caller-chosen strings. Every request made with the same key reuses
	 * one client, so state that client holds, such as cookies, carries across those requests.
	 */
	private static Map<String, HttpClient> clients = new HashMap<String, HttpClient>();

	public static void rmClient(String key) {
		clients.remove(key);
	}

	public static HttpClient getClient(String key) {
		return clients.get(key);
	}

	/**
	 * With auto true, a missing key gets a new DefaultHttpClient stored under it; with auto false
	 * an unknown key gives null.
	 */
	public static HttpClient getClient(String key, boolean auto) {
		HttpClient client = getClient(key);
		if (client == null && auto) {
			client = new DefaultHttpClient();
			setClient(key, client);
		}
		return client;
	}

	public static void setClient(String key, HttpClient client) {
		clients.put(key, client);
	}

	/**
	 * 通过上传碎片数据请求服务器
	 * 
	 * @param strUrl
	 * @param parms
	 * @param parts
	 * @return
	 */
	public static String postByUploadPart(String strUrl, HttpParams parms,
			Part[] parts) {
		System.out.println(strUrl);
		String strResult = null;
		try {
			// Uses a new DefaultHttpClient on each call rather than a cached one, and sets no
			// timeouts on it; any exception is logged and null is returned.
			HttpPost httpRequest = new HttpPost(strUrl);
			MultipartEntity entity = new MultipartEntity(parts, parms);
			httpRequest.setEntity(entity);
			// 取得默认的HttpClient
			HttpClient httpClient = new DefaultHttpClient();
			// 取得HttpResponse
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			strResult = readResult(httpResponse);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(LOG_TAG, e.toString());
		}
		return strResult;
	}

	/**
	 * 读取http请求的返回结果
	 * 
	 * @param httpResponse
	 * @return
	 */
	public static String readResult(HttpResponse httpResponse) {
		// Returns an empty string, never null, when the status is not 200 or the entity is
		// missing; in that case the body is read out by EntityUtils.consume and thrown away.
		StringBuffer result = new StringBuffer();
		HttpEntity httpEntity = null;
		BufferedReader in = null;
		try {
			String line;
			httpEntity = httpResponse.getEntity();
			if (httpEntity != null
					&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				in = new BufferedReader(new InputStreamReader(
						httpEntity.getContent(), "gb2312"), 8192);
				// The body is decoded as gb2312 text line by line, and each line goes through
				// formatStr and gets a trailing newline.
				while ((line = in.readLine()) != null) {
					result.append(formatStr(line) + "\n");
				}
			} else {
				EntityUtils.consume(httpEntity);
			}
			Log.i("LOG_TAG", "readResult\ufffd\ufffd" + result.toString());
		} catch (IOException e) {
			// On a read failure the text read so far is still returned.
			Log.i(LOG_TAG, "reader read error");
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e2) {
				Log.i(LOG_TAG, "reader close error");
			}
		}
		return result.toString();
	}

	/**
	 * Encodes the line to UTF-8 bytes and decodes them with the platform default charset; where
	 * that default is UTF-8, as on Android, the text comes back unchanged. Null or empty input
	 * gives an empty string.
	 */
	public static String formatStr(String url) {
		if (null == url || url.length() == 0) {
			return "";
		}
		String body = url;
		try {
			body = new String(url.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return body;
	}

	static String TAG = "HttpClientUtil";

	/**
	 * The timeouts (100 s to connect, 150 s per socket read) are written into the client's own
	 * params on each call, so they also stay on that client for later requests. A request type
	 * other than the six tested leaves httpResponse null and gives null, as does any exception,
	 * which is logged.
	 */
	public static String getResult(String clientKey, Object clientObj) {
		try {
			HttpResponse httpResponse = null;
			HttpClient client = clients.get(clientKey);
			if (client == null) {
				client = new DefaultHttpClient();
				clients.put(clientKey, client);
			}
			Log.i(TAG, "client count:" + clients.size() + "---obj:"
					+ client.toString());
			HttpParams httpParams = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					CONNECTION_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParams, SO_TIME_OUT);
			if (clientObj instanceof HttpGet)
				httpResponse = client.execute((HttpGet) clientObj);
			else if (clientObj instanceof HttpPost)
				httpResponse = client.execute((HttpPost) clientObj);
			else if (clientObj instanceof HttpPut)
				httpResponse = client.execute((HttpPut) clientObj);
			else if (clientObj instanceof HttpHead)
				httpResponse = client.execute((HttpHead) clientObj);
			else if (clientObj instanceof HttpDelete)
				httpResponse = client.execute((HttpDelete) clientObj);
			else if (clientObj instanceof HttpTrace)
				httpResponse = client.execute((HttpTrace) clientObj);
			if (httpResponse != null) {
				return readResult(httpResponse);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(LOG_TAG, e.toString());
		}
		return null;
	}

	public static String get(String clientKey, String strUrl) {

		HttpGet httpRequest = new HttpGet(strUrl);

		return getResult(clientKey, httpRequest);
	}

	/**
	 * Builds the query string by hand: int[], long[], Object[] and Set values give one key=value
	 * pair per element, and other values use toString. Only values go through Uri.encode; keys are
	 * appended as given. Example: {id: int[]{1,2}} on url gives url?id=1&id=2.
	 */
	public static String get(String clientKey, String strUrl,
			Map<String, Object> parms) {
		StringBuffer sp = new StringBuffer();
		sp.append(strUrl + "?");
		for (String key : parms.keySet()) {
			Object obj = parms.get(key);
			if (obj instanceof int[]) {
				int[] ints = (int[]) obj;
				for (Integer i : ints) {
					sp.append(key + "=" + Uri.encode(i.toString()) + "&");
				}
			} else if (obj instanceof long[]) {
				long[] longs = (long[]) obj;
				for (Long l : longs) {
					sp.append(key + "=" + Uri.encode(l.toString()) + "&");
				}
			} else if (obj instanceof Object[]) {
				Object[] objs = (Object[]) obj;
				for (Object o : objs) {
					sp.append(key + "=" + Uri.encode(o.toString()) + "&");
				}
			} else if (obj instanceof Set) {
				Set<?> set = (Set<?>) obj;
				for (Object o : set) {
					sp.append(key + "=" + Uri.encode(o.toString()) + "&");
				}
			} else {
				// A null value throws NullPointerException here, and this method does not catch
				// it.
				sp.append(key + "=" + Uri.encode(parms.get(key).toString()) + "&");
			}
		}
		// Drops the final '&'. With an empty map the last character is '?', which stays, so the
		// request goes to url?.
		if ("&".endsWith(sp.substring(sp.length() - 1))) {
			sp = new StringBuffer(sp.substring(0, sp.length() - 1));
		}
		HttpGet httpRequest = new HttpGet(sp.toString());

		return getResult(clientKey, httpRequest);
	}

	public static String post(String clientKey, String strUrl) {
		HttpPost httpRequest = new HttpPost(strUrl);

		return getResult(clientKey, httpRequest);
	}

	/**
	 * Expands values the same way as the query-string get, but puts the pairs in a UTF-8
	 * form-encoded body. An exception such as one from a null value is logged, and null is
	 * returned.
	 */
	public static String post(String clientKey, String strUrl,
			Map<String, Object> parms) {
		String strResult = null;
		try {
			HttpPost httpRequest = new HttpPost(strUrl);
			// Post运作传送变量用NameValuePair列表储存
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			for (String key : parms.keySet()) {
				Object obj = parms.get(key);
				if (obj instanceof int[]) {
					int[] ints = (int[]) obj;
					for (Integer i : ints) {
						params.add(new BasicNameValuePair(key, i.toString()));
					}
				} else if (obj instanceof long[]) {
					long[] longs = (long[]) obj;
					for (Long l : longs) {
						params.add(new BasicNameValuePair(key, l.toString()));
					}
				} else if (obj instanceof Object[]) {
					Object[] objs = (Object[]) obj;
					for (Object o : objs) {
						params.add(new BasicNameValuePair(key, o.toString()));
					}
				} else if (obj instanceof Set) {
					Set<?> set = (Set<?>) obj;
					for (Object o : set) {
						params.add(new BasicNameValuePair(key, o.toString()));
					}
				} else {
					params.add(new BasicNameValuePair(key, parms.get(key)
							.toString()));
				}
			}
			// 设置请求实体
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			/*
			 * 以下是利用httpClient 请求返回结果
			 */
			strResult = getResult(clientKey, httpRequest);
		} catch (Exception e) {
			Log.i(LOG_TAG, e.toString());
		}
		return strResult;
	}

	/**
	 * post 文件上传
	 * 
	 * @param clientKey
	 * @param strUrl
	 * @param parms
	 * @param parts
	 */
	public static String PostMailUploadPart(String clientKey, String strUrl,
			HttpParams parms, Part[] parts) {
		// Unlike postByUploadPart, this sends through getResult, so it uses the cached client for
		// clientKey and that client's timeouts.
		String strResult = null;
		try {
			HttpPost httpRequest = new HttpPost(strUrl);

			MultipartEntity entity = new MultipartEntity(parts, parms);
			httpRequest.setEntity(entity);

			/*
			 * 读取返回结果
			 */
			strResult = getResult(clientKey, httpRequest);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(LOG_TAG, e.toString());
		}
		return strResult;
	}
}
