/*
 * Runs HttpUtil and HttpClientUtil against HttpServerRule. Its /echo path answers with JSON giving
 * the request's method, query, body and type, and server.requests logs each request as method and
 * path. The tests cover how parameters are encoded, each HTTP method, clients cached per key,
 * recovery after a failed request, and multipart upload.
 */
package com.talrafen.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talrafen.android.util.HttpClientUtil;
import com.talrafen.core.HttpServerRule;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	@Rule
	public HttpServerRule server = new HttpServerRule();

	/**
	 * A name with Chinese characters, spaces and & plus an int array; HashMap order is undefined,
	 * so the checks use contains.
	 */
	private static Map<String, Object> form() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", "大门 & co");
		params.put("ids", new int[] { 1, 2 });
		return params;
	}

	@Test
	public void eachMethodGoesOutOnTheKeysCachedClient() throws Exception {
		JSONObject get = new JSONObject(HttpUtil.get("k", server.url("/echo"), form()));
		// In the query, spaces become %20 and the characters UTF-8 percent escapes.
		assertTrue(get.getString("query").contains("name=%E5%A4%A7%E9%97%A8%20%26%20co"));
		JSONObject post = new JSONObject(HttpUtil.post("k", server.url("/echo"), form()));
		// The form body encodes spaces as +, and the array becomes the repeated key ids=1&ids=2.
		assertTrue(post.getString("body").contains("name=%E5%A4%A7%E9%97%A8+%26+co"));
		assertTrue(post.getString("body").contains("ids=1&ids=2"));
		assertEquals("PUT", new JSONObject(HttpUtil.getResult("k", new HttpPut(server.url("/echo")))).getString("method"));
		assertEquals("DELETE", new JSONObject(HttpUtil.getResult("k", new HttpDelete(server.url("/echo")))).getString("method"));
		HttpUtil.getResult("k", new HttpHead(server.url("/echo")));
		HttpUtil.getResult("k", new HttpTrace(server.url("/echo")));
		// HEAD and TRACE answers are not parsed; the log is what shows they went out.
		assertEquals("[GET /echo, POST /echo, PUT /echo, DELETE /echo, HEAD /echo, TRACE /echo]", server.requests.toString());
		// The same key gives the same client even with the true flag, while another key gives a
		// different one.
		assertSame(HttpUtil.getClient("k"), HttpUtil.getClient("k", true));
		assertNotSame(HttpUtil.getClient("k"), HttpUtil.getClient("other", true));
		// The socket timeout is in milliseconds: 150 seconds.
		assertEquals(150 * 1000, HttpConnectionParams.getSoTimeout(HttpUtil.getClient("k").getParams()));
	}

	@Test
	public void aFailedRequestLeavesTheClientUsable() throws Exception {
		// A missing path yields an empty string instead of an exception, and the next request on
		// the same key must still succeed.
		assertEquals("", HttpUtil.get("f", server.url("/missing")));
		assertEquals("GET", new JSONObject(HttpUtil.get("f", server.url("/echo"))).getString("method"));
		assertEquals("", HttpClientUtil.get("g", server.url("/missing")));
		assertEquals("GET", new JSONObject(HttpClientUtil.get("g", server.url("/echo"))).getString("method"));
	}

	@Test
	public void theOtherClientEncodesItsParametersToo() throws Exception {
		JSONObject get = new JSONObject(HttpClientUtil.get("h", server.url("/echo"), form()));
		assertTrue(get.getString("query").contains("name=%E5%A4%A7%E9%97%A8%20%26%20co"));
		JSONObject post = new JSONObject(HttpClientUtil.post("h", server.url("/echo"), form()));
		assertTrue(post.getString("body").contains("name=%E5%A4%A7%E9%97%A8+%26+co"));
	}

	@Test
	public void partsGoUpAsMultipartFormData() throws Exception {
		PartSource file = new PartSource() {
			public long getLength() {
				return 4;
			}

			public String getFileName() {
				return "door.txt";
			}

			public InputStream createInputStream() throws IOException {
				return new ByteArrayInputStream("open".getBytes());
			}
		};
		Part[] parts = { new Part("note", "大门"), new Part("file", file) };
		JSONObject json = new JSONObject(HttpUtil.postByUploadPart(server.url("/echo"), new BasicHttpParams(), parts));
		assertTrue(json.getString("type").startsWith("multipart/form-data; boundary="));
		// Re-encoding the body as ISO-8859-1 restores its bytes one for one, and decoding those as
		// UTF-8 recovers the Chinese text.
		String body = new String(json.getString("body").getBytes("ISO-8859-1"), "UTF-8");
		assertTrue(body.contains("name=\"note\"") && body.contains("大门"));
		// The file's content must sit between the blank line that ends its part headers and the
		// CRLF before the next boundary.
		assertTrue(body.contains("filename=\"door.txt\"") && body.contains("\r\n\r\nopen\r\n"));
		// The mail upload is sent with null params and must arrive as a POST.
		assertEquals("POST", new JSONObject(HttpUtil.PostMailUploadPart("k", server.url("/echo"), null, parts)).getString("method"));
	}
}
