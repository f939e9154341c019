/*
 * Wraps Apache HttpClient for GET and POST requests and keeps a static map of named clients, so
 * calls under the same name reuse one client. get and post build a request and pass it to
 * getResult. For GET the parameters go into a query string, and for POST into a UTF-8 form body.
 * getResult finds or creates the named client, sets timeouts on it, executes the request and reads
 * the body through readResult. Failures are logged and become null, while non-200 responses yield
 * an empty string.
 */
package com.talrafen.android.util;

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
 * 用于Http请求的辅助类
 * 
 * @deprecated
 */
@Deprecated
public class HttpClientUtil {
	private static String LOG_TAG = "ClientUtil";
	/**
	 * Milliseconds, as HttpConnectionParams expects: 100000 gives a 100 s connect timeout.
	 */
	private static int CONNECTION_TIME_OUT = 100000;
	/**
	 * Socket read timeout: 150000 ms is 150 s of silence before a read fails.
	 */
	private static int SO_TIME_OUT = 150000;
	private static Map<String, HttpClient> clients = new HashMap<String, HttpClient>();
	static String TAG = "HttpClientUtil";
	
	/**
	 * 客户端安全放弃本类对client的控制
	 * @param clientName
	 */
	public static void rmClient(String clientName) {
		// Only drops the map entry; the client is not shut down here, and the next request under
		// this name creates a new one.
		clients.remove(clientName);
	}
	
	/**
	 * 获取客户端对象
	 * @param clientName
	 * @return
	 */
	public static HttpClient getClient(String clientName) {
		return clients.get(clientName);
	}
	
	/**
	 * 获取客户端对象
	 * @param clientName
	 * @return
	 */
	public static HttpClient getClient(String clientName, boolean create) {
		HttpClient client = getClient(clientName);
		// Lazily creates and registers a client only when asked to; with create false a missing
		// name yields null.
		if (client == null && create) {
			client = new DefaultHttpClient();
			setClient(clientName, client);
		}
		return client;
	}
	
	/**
	 * 设置客户端最新对象
	 * @param clientName
	 * @param client
	 */
	public static void setClient(String clientName,HttpClient client) {
		clients.put(clientName, client);
	}
	
	/**
	 * 解析返回的结果
	 * @param response
	 * @return
	 */
	public static String readResult(HttpResponse response) {
		StringBuffer b = new StringBuffer();
		
		BufferedReader reader = null;
		try {
			HttpEntity entity = response.getEntity();

			String line = "";
			if (null != entity) {
				// Only a 200 body is read; any other status consumes the entity so the connection
				// can be reused, and the result stays an empty string.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// The body is always decoded as gb2312, whatever charset the response
					// declares.
					reader = new BufferedReader(new InputStreamReader(entity
							.getContent(),"gb2312"), 8192);
					
					while ((line = reader.readLine()) != null) {
						// Each line gets a "\n", so a non-empty result ends with a newline.
						b.append(formatStr(line)+"\n");
					}
				} else {
					EntityUtils.consume(entity);
				}
			}
			
			Log.i("LOG_TAG", "readResult\ufffd\ufffd" + b.toString());
		} catch (IOException e) {
			// An I/O error mid-read still returns whatever lines were read before it.
			Log.i(LOG_TAG, "reader read error");
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.i(LOG_TAG, "reader close error");
				}
			}
		}
		return b.toString();
	}
	
	/**
	 * 转码
	 * @param str
	 * @return
	 */
	public static String formatStr(String str){
		if(str == null || str.length()==0){
			str = "";
		}else{
			try {
				// Encodes to UTF-8 bytes and decodes them with the platform default charset, so
				// the result equals the input only when that default is UTF-8; null or empty input
				// becomes "".
				str = new String(str.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str;
	}
	
	/**
	 * 根据GET/POST请求名称及Request对象返回结果
	 * @param name
	 * @param obj
	 * @return
	 */
	public static String getResult(String name,Object obj) {
		HttpResponse response = null;
		try {
			HttpClient client = clients.get(name);
			if (client == null) {
				client = new DefaultHttpClient();
				clients.put(name, client);
			}
			
			Log.i("HttpClientUtil", "client count:"+clients.size()+"---obj:"+client.toString());
			
			HttpParams httpParams = client.getParams();
			// Timeouts are applied on every call, overwriting any set on a client registered
			// through setClient.
			HttpConnectionParams.setConnectionTimeout(httpParams,
					CONNECTION_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParams, SO_TIME_OUT);
			
			// Dispatch is by request type; an object of any other type leaves response null, and
			// the method returns null.
			if (obj instanceof HttpGet) {
				response = client.execute((HttpGet)obj);
			}else if (obj instanceof HttpPost){
				response = client.execute((HttpPost)obj);
			}else if (obj instanceof HttpPut){
				response = client.execute((HttpPut)obj);
			}else if (obj instanceof HttpHead){
				response = client.execute((HttpHead)obj);
			}
			else if (obj instanceof HttpDelete){
				response = client.execute((HttpDelete)obj);
			}
			else if (obj instanceof HttpTrace){
				response = client.execute((HttpTrace)obj);
			}
			
			if(response!=null){
				return readResult(response);
			}else{
				return null;
			}
			
		} 
		catch (Exception e) {
			// Any failure, including timeouts and unknown hosts, is logged and turns into a null
			// result.
			e.printStackTrace();
			Log.i(LOG_TAG, e.toString());
		}
		return null;
	}
	
	/**
	 * GET请求
	 * @param name client.name
	 * @param url 服务器url
	 * @return
	 */
	public static String get(String name,String url) {
		HttpGet get = new HttpGet(url);
		return getResult(name,get);
	}
	
	/**
	 * GET请求
	 * @param name client.name
	 * @param url 服务器url
	 * @param param GET请求参数
	 * @return
	 */
	public static String get(String name,String url,Map<String, Object> param) {
		StringBuffer b = new StringBuffer();
		b.append(url+"?");
		for(String str : param.keySet()){
			Object obj = param.get(str);
			if(obj instanceof int[]){
				for(int i : (int[])obj){
					b.append(str + "=" + Uri.encode(String.valueOf(i)) + "&");
				}
			}else if(obj instanceof long[]){
				for(long i : (long[])obj){
					b.append(str + "=" + Uri.encode(String.valueOf(i)) + "&");
				}
			}else if(obj instanceof Object[]){
				for(Object o:((Object[])obj)){
					b.append(str + "=" + Uri.encode(o.toString()) + "&");
				}
			}else if(obj instanceof Set){
				Set set = (Set)obj;
				for(Object o:set){
					b.append(str + "=" + Uri.encode(o.toString()) + "&");
				}
			}else{
				b.append(str + "=" + Uri.encode(String.valueOf(param.get(str).toString())) + "&");
			}
		}
		// Strips the trailing '&'. An empty map leaves the URL ending in '?', since that last
		// character is not '&'.
		if("&".endsWith(b.substring(b.length()-1))){
			b = new StringBuffer(b.substring(0, b.length()-1));
		}
		HttpGet get = new HttpGet(b.toString());
		return getResult(name,get);
	}
	
	/**
	 * POST请求
	 * @param name client.name
	 * @param url 服务器url
	 * @return
	 */
	public static String post(String name,String url) {
		HttpPost post = new HttpPost(url);
		return getResult(name,post);
	}
	
	/**
	 * POST请求
	 * @param name client.name
	 * @param url 服务器url
	 * @param param POST请求参数
	 * @return
	 */
	public static String post(String name,String url,Map<String, Object> param) {
		try {
			String str = null;
			HttpPost post = new HttpPost(url);
			// The capacity of 2 is only the starting size; the list grows for each value.
			List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
			for(String s : param.keySet()){
				Object obj = param.get(s);
				if(obj instanceof int[]){
					for(int i : (int[])obj){
						nvps.add(new BasicNameValuePair(s,String.valueOf(i)));
					}
				}else if(obj instanceof long[]){
					for(long i : (long[])obj){
						nvps.add(new BasicNameValuePair(s,String.valueOf(i)));
					}
				}else if(obj instanceof Object[]){
					for(Object o:((Object[])obj)){
						nvps.add(new BasicNameValuePair(s,o.toString()));
					}
				}else if(obj instanceof Set){
					Set set = (Set)obj;
					for(Object o:set){
						nvps.add(new BasicNameValuePair(s,o.toString()));
					}
				}else{
					nvps.add(new BasicNameValuePair(s,String.valueOf(param.get(s).toString())));
				}
			}
			// Values are form-encoded as UTF-8. Unlike get, a null value here is caught, and the
			// method returns null.
			post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			str = getResult(name,post);
			return str;
		} catch (Exception e) {
			Log.i(LOG_TAG, e.toString());
		}
		return null;
	}
}
