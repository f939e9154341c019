/*
 * Sends HTTP GET and POST requests through Apache Commons HttpClient, keeping one client and one
 * set of method parameters for each caller-chosen name in two static maps. The public getText,
 * getStream, saveStream, postGetText, postGetStream and postSaveStream methods build a GetMethod
 * or PostMethod. They encode map parameters into a query string, a form body or a multipart body,
 * then hand the method to executeGetText or executeGetStream. Those two create the named client on
 * first use and return the body only for status 200. Failures are logged and come back as null or
 * false instead of being thrown.
 */
package com.talrafen.core.util;

import com.talrafen.core.log.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * HTTP helpers that keep one HttpClient and one set of request parameters per name.
 */
public class HttpUtil {

    /**
     * Used only as the first argument of logger.info in the catch blocks of postGetText and
     * postGetStream.
     */
    private static String LOG_TAG = "ClientUtil";

    private static int CONNECTION_TIME_OUT = 100000; // 连接超时时间
    /**
     * Socket read timeout in milliseconds (150 s), set on each parameter set that getHttpParams
     * creates.
     */
    private static int SO_TIME_OUT = 150000; // 读取数据超时时间

    static Logger logger = Logger.getLogger(HttpUtil.class);

    /**
     * HttpClient
     */
    private static Map<String, HttpClient> clients = new HashMap<String, HttpClient>();

    /**
     * HTTP 请求参数
     */
    private static Map<String, HttpMethodParams> httpParams = new HashMap<String, HttpMethodParams>();

    /**
     * The parameter set stored under the same name stays, so a client rebuilt later by
     * getClient(name, true) still runs with the old timeout and charsets.
     */
    public static void removeClient(String clientName) {
        HttpClient client = clients.remove(clientName);
    }

    /**
     * Creates and caches a parameter set on the first call for a name: a 150000 ms read timeout
     * and UTF-8 for both body and header charsets. The cached object itself is returned, so
     * changes a caller makes to it reach every later request under that name. For example, a
     * boolean "followRedirects" parameter is read by executeGetText for GET requests.
     */
    public static HttpMethodParams getHttpParams(String name) {
        HttpMethodParams params = httpParams.get(name);
        if (params == null) {
            params = new HttpMethodParams();
            params.setSoTimeout(SO_TIME_OUT);
            params.setContentCharset("UTF-8");
            params.setHttpElementCharset("UTF-8");
            httpParams.put(name, params);
        }
        return params;
    }

    /**
     * 获取 HttpClient 对象.(同一名称,返回同一个客户端)
     */
    public static HttpClient getClient(String clientName) {
        // Returns null when nothing is registered under the name; it never creates a client.
        return clients.get(clientName);
    }

    /**
     * With create set, the first call for a name builds a default HttpClient and stores it, and
     * every later call returns that same instance.
     */
    public static HttpClient getClient(String clientName , boolean create) {
        HttpClient client = getClient(clientName);
        if (client == null && create) {
            client = new HttpClient();
            setClient(clientName, client);
        }
        return client;
    }

    /**
     * Overwrites any client already stored under the name.
     */
    public static void setClient(String clientName , HttpClient client) {
        clients.put(clientName, client);
    }

    /**
     * Reads the body only for status 200, so any other status gives an empty string. The response
     * must be an HttpMethodBase, because it is cast to one to get the charset, which is chosen by
     * passing the response charset and "UTF-8" to StringUtil.getString.
     */
    public static String readTextResult(HttpMethod response) {

        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            if (response.getStatusCode() == HttpStatus.SC_OK) {
                String charset = StringUtil.getString(((HttpMethodBase) response).getResponseCharSet(), "UTF-8");
                reader = new BufferedReader(new InputStreamReader(
                        response.getResponseBodyAsStream(), charset), 8192);
                String line = null;

                // readLine drops each line ending and a "\n" is appended, so the body "a\r\nb"
                // comes back as "a\nb\n".
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }

            }

            logger.info("readResult：{0}", sb.toString());

        } catch (IOException e) {
            logger.error("" , e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        // After an IOException this holds whatever lines were read before the failure.
        return sb.toString();
    }

    /**
     * Creates the named client if needed and sends the method. It uses the named parameters only
     * to pick a charset for POST bodies and the redirect flag for GETs; they are not set on the
     * method. Returns the body as a string for status 200, and null for any other status or any
     * failure.
     */
    private static String executeGetText(String name , HttpMethod method) {

        try {
            HttpClient client = getClient(name, true);
            HttpMethodParams params = getHttpParams(name);

            logger.info("executeGetText request:{0}", method.getURI());
            if (method instanceof PostMethod) {
                PostMethod post = (PostMethod) method;
                RequestEntity entity = post.getRequestEntity();
                // Adds the named content charset when the body's content type names none, so
                // "application/json" is sent as "application/json;charset=UTF-8".
                if (entity != null && !entity.getContentType().contains("charset="))
                    post.setRequestHeader("Content-Type", entity.getContentType() + ";charset=" + params.getContentCharset());
                // Only string and byte-array bodies are logged; stream and multipart bodies are
                // sent without being logged.
                if (entity instanceof StringRequestEntity) {
                    StringRequestEntity stringRequestEntity = (StringRequestEntity) entity;
                    logger.info("executeGetText request charset:{0}", stringRequestEntity.getCharset());
                    logger.info("executeGetText request content:{0}", stringRequestEntity.getContent());
                }
                if (entity instanceof ByteArrayRequestEntity) {
                    ByteArrayRequestEntity requestEntity = (ByteArrayRequestEntity) entity;
                    logger.info("executeGetText request charset:{0}", requestEntity.getContentType());
                    // new String here decodes with the platform default charset, so the logged
                    // text may differ from what is sent.
                    logger.info("executeGetText request content:{0}", new String(requestEntity.getContent()));
                }
            } else if (method instanceof GetMethod) {
                method.setFollowRedirects(params.getBooleanParameter("followRedirects", true));
            }
            int status = client.executeMethod(method);

            // Only 200 counts as success: a 201 or 204 returns null, with just the status code
            // logged.
            if (status == HttpStatus.SC_OK) {
                try {
                    String response = method.getResponseBodyAsString();
                    logger.info("executeGetText response:{0}", response);
                    return response;
                } catch (IOException e) {
                    logger.error("" , e);
                }
            } else {
                logger.info("executeGetText response:{0}", method.getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return null;
    }

    /**
     * Sets the named parameter set on the method, replacing its own, so the read timeout applies.
     * Returns the live body stream for status 200, otherwise null. The connection is not released
     * here, so the caller reads and closes the stream.
     */
    private static InputStream executeGetStream(String name , HttpMethod method) {

        InputStream result = null;

        try {
            HttpClient client = getClient(name, true);

            logger.info("executeGetStream request:{0}", method.getURI());

            method.setParams(getHttpParams(name));

            int status = client.executeMethod(method);

            if (status == HttpStatus.SC_OK) {
                try {
                    logger.info("executeGetStream response:{0}", method.getStatusCode());
                    result = method.getResponseBodyAsStream();
                } catch (IOException e) {
                    logger.error("" , e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return result;
    }

    public static String getText(String name, String url) {
        return getText(name, url, null);
    }

    public static String getText(String name, String url, Map<String, Object> params) {
        GetMethod get = new GetMethod(url);
        // The encoded params replace any query parsed from url, so query values belong in params.
        get.setQueryString(getParamString(params));
        return executeGetText(name, get);
    }

    public static InputStream getStream(String name, String url) {
        return getStream(name, url, null);
    }

    public static InputStream getStream(String name, String url, Map<String, Object> params) {
        GetMethod get = new GetMethod(url);
        get.setQueryString(getParamString(params));
        return executeGetStream(name, get);
    }

    /**
     * Opens (creating or truncating) the file before the request, so the file exists even when the
     * download fails. If it cannot be opened, the result is false.
     */
    public static boolean saveStream(String name, String url, File out) {
        boolean result = false;

        try {
            result = saveStream(name, url, new BufferedOutputStream(new FileOutputStream(out)));
        } catch (FileNotFoundException e) {
            logger.error("" , e);
        }

        return result;
    }

    public static boolean saveStream(String name, String url, OutputStream out) {
        return saveStream(name, url, null, out);
    }

    public static boolean saveStream(String name, String url, Map<String, Object> params, File file) {
        boolean result = false;

        try {
            result = saveStream(name, url, params, new BufferedOutputStream(new FileOutputStream(file)));
        } catch (FileNotFoundException e) {
            logger.error("" , e);
        }

        return result;
    }

    /**
     * Returns true only when at least one byte was copied, so an empty 200 body also gives false.
     * The output stream is closed in every case.
     */
    public static boolean saveStream(String name, String url, Map<String, Object> params, OutputStream out) {

        boolean result = false;
        InputStream in = getStream(name, url, params);

        try {
            if (StreamUtil.streamCopy(in, out) > 0) {
                result = true;
            }
        } catch (IOException e) {
            return result;
        } finally {
            StreamUtil.close(out);
        }
        return result;
    }

    /**
     * Flattens the map into a query string. int[], long[], Object[] and Set values repeat their
     * key once per element; any other value, including a List, is written as one pair. For example
     * {id: int[]{1,2}, q: "a b"} gives "id=1&id=2&q=a+b", in the map's key order. A null map gives
     * "".
     */
    public static String getParamString(Map<String, Object> params) {
        StringBuffer buf;
        if (params == null) {
            return "";
        } else {
            buf = new StringBuffer();
            for (String key : params.keySet()) {
                Object obj = params.get(key);
                // Primitive arrays are not Object[], so int[] and long[] need their own branches;
                // other primitive arrays such as double[] fall to the single-value branch.
                if (obj instanceof int[]) {
                    int[] array = (int[]) obj;
                    for (Integer item : array) {
                        addParam(buf, key, item);
                    }
                } else if (obj instanceof long[]) {
                    long[] array = (long[]) obj;
                    for (Long item : array) {
                        addParam(buf, key, item);
                    }
                } else if (obj instanceof Object[]) {
                    Object[] array = (Object[]) obj;
                    for (Object item : array) {
                        addParam(buf, key, item);
                    }
                } else if (obj instanceof Set) {
                    Set<?> set = (Set<?>) obj;
                    for (Object item : set) {
                        addParam(buf, key, item);
                    }
                } else {
                    addParam(buf, key, params.get(key));
                }
            }
        }

        return buf.toString();
    }

    /**
     * Only the value is URL-encoded as UTF-8; the key is appended as given. "&" goes in only when
     * the buffer already holds a pair. Every JVM supports UTF-8, so the empty catch does not run.
     */
    private static void addParam(StringBuffer buf , String key , Object item) {
        try {
            String value = URLEncoder.encode(StringUtil.getString(item), "UTF-8");
            if (buf.length() > 0) {
                buf.append("&");
            }
            buf.append(key).append("=").append(value);
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * setPostParams ignores a null map, so the POST goes out with an empty body.
     */
    public static String postGetText(String name, String url) {
        return postGetText(name, url, (Map<String, Object>) null);
    }

    /**
     * The charset defaults to the named parameter set's content charset, which is UTF-8 unless a
     * caller changed it.
     */
    public static String postGetText(String name, String url, String content, String contentType) {
        return postGetText(name, url, content, contentType, getHttpParams(name).getContentCharset());
    }

    public static String postGetText(String name, String url, String content, String contentType, String charset) {
        String result = null;
        try {
            PostMethod post = new PostMethod(url);
            // An exception here, such as an unknown charset, is logged at info level and null is
            // returned.
            post.setRequestEntity(new StringRequestEntity(content, contentType, charset));
            result = executeGetText(name, post);
        } catch (Exception e) {
            logger.info(LOG_TAG, e.toString());
        }
        return result;
    }

    /**
     * Streams the body from in with the given length as its Content-Length; in is not closed here.
     */
    public static String postGetText(String name, String url, InputStream in, int contentLength, String contentType) {
        String result = null;
        try {
            PostMethod post = new PostMethod(url);
            post.setRequestEntity(new InputStreamRequestEntity(in, contentLength, contentType));
            result = executeGetText(name, post);
        } catch (Exception e) {
            logger.info(LOG_TAG, e.toString());
        }
        return result;
    }

    /**
     * Sends params as form fields, or as a multipart body when any value is a File; see
     * setPostParams.
     */
    public static String postGetText(String name, String url, Map<String, Object> params) {
        String result = null;
        try {
            PostMethod post = new PostMethod(url);
            setPostParams(name, params, post);
            result = executeGetText(name, post);
        } catch (Exception e) {
            logger.info(LOG_TAG, e.toString());
        }
        return result;
    }

    public static InputStream postGetStream(String name, String url) {
        return postGetStream(name, url, null);
    }

    /**
     * As with saveStream, the file is opened before the request, and an open failure returns
     * false.
     */
    public static boolean postSaveStream(String name, String url, File file) {
        try {
            return postSaveStream(name, url, null, new BufferedOutputStream(new FileOutputStream(file)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean postSaveStream(String name, String url, OutputStream out) {
        return postSaveStream(name, url, null, out);
    }

    public static boolean postSaveStream(String name, String url, Map<String, Object> params, File file) {
        try {
            return postSaveStream(name, url, params, new BufferedOutputStream(new FileOutputStream(file)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only if at least one byte was copied; out is closed in every case.
     */
    public static boolean postSaveStream(String name, String url, Map<String, Object> params, OutputStream out) {

        InputStream in = postGetStream(name, url, params);

        try {
            return StreamUtil.streamCopy(in, out) > 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtil.close(out);
        }
    }

    /**
     * Builds the body with setPostParams, then executeGetStream sets the same named parameter set
     * on the method before sending.
     */
    public static InputStream postGetStream(String name , String url , Map<String, Object> params) {
        InputStream result = null;
        try {
            PostMethod post = new PostMethod(url);
            setPostParams(name, params, post);

            result = executeGetStream(name, post);

        } catch (Exception e) {
            logger.info(LOG_TAG, e.toString());
        }

        return result;
    }

    /**
     * Flattens the map the same way as getParamString, but values are not URL-encoded here, and a
     * File value becomes a FilePart. A file that cannot be opened is printed and its field is left
     * out. For example {name: "x", img: File} becomes a multipart body with the file part first
     * and then the "name" string part, while {name: "x"} becomes one form field.
     */
    private static void setPostParams(String name , Map<String, Object> params , PostMethod post) {
        if (params != null) {
            List<NameValuePair> values = new ArrayList<NameValuePair>();
            List<Part> parts = new ArrayList<Part>();

            for (String key : params.keySet()) {
                Object obj = params.get(key);
                if (obj instanceof int[]) {
                    int[] array = (int[]) obj;
                    for (Integer item : array) {
                        String value = StringUtil.getString(item);
                        values.add(new NameValuePair(key, value));
                    }
                } else if (obj instanceof long[]) {
                    long[] array = (long[]) obj;
                    for (Long item : array) {
                        String value = StringUtil.getString(item);
                        values.add(new NameValuePair(key, value));
                    }
                } else if (obj instanceof Object[]) {
                    Object[] array = (Object[]) obj;
                    for (Object item : array) {
                        String value = StringUtil.getString(item);
                        values.add(new NameValuePair(key, value));
                    }
                } else if (obj instanceof Set) {
                    Set<?> set = (Set<?>) obj;
                    for (Object item : set) {
                        String value = StringUtil.getString(item);
                        values.add(new NameValuePair(key, value));
                    }
                } else if (obj instanceof File) {
                    File file = (File) obj;
                    try {
                        parts.add(new FilePart(key, file));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    String value = StringUtil.getString(obj);
                    values.add(new NameValuePair(key, value));
                }
            }

            // This local variable shadows the static httpParams map.
            HttpMethodParams httpParams = HttpUtil.getHttpParams(name);
            // With any file present the whole body is sent as multipart
            if (parts.size() > 0) {
                for (NameValuePair nv : values) {
                    // String fields in a multipart body use the header charset of the named
                    // parameter set.
                    parts.add(new StringPart(nv.getName(), nv.getValue(), httpParams.getHttpElementCharset()));
                }
                post.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), httpParams));
            } else {
                for (NameValuePair nv : values) {
                    // Without files the fields are added as form parameters.
                    post.addParameter(nv);
                }
            }
        }
    }

}
