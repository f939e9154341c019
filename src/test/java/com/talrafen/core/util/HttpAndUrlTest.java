/*
 * Runs the HTTP client, URL, stream, jar and org.json helpers against the local echo server and a
 * temporary folder, both renewed for each test. Most checks send a request, parse the echo's JSON,
 * and assert how the method, query, type or body went out. Failures come from the /missing path
 * and from a stream that throws on write. The saved-file and progress checks rely on /text
 * answering Grüße, which is 7 bytes in UTF-8.
 */
package com.talrafen.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrafen.core.HttpServerRule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpAndUrlTest {

	@Rule
	public HttpServerRule server = new HttpServerRule();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theHttpClientGetsAndPostsTextStreamsAndFiles() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// An int array value becomes one repeated parameter per element.
		params.put("ids", new int[] { 1, 2 });
		JSONObject get = new JSONObject(HttpUtil.getText("c", server.url("/echo"), params));
		assertEquals("ids=1&ids=2", get.getString("query"));
		// With no body, postGetText still sends a POST.
		assertEquals("POST", new JSONObject(HttpUtil.postGetText("c", server.url("/echo"))).getString("method"));
		JSONObject json = new JSONObject(HttpUtil.postGetText("c", server.url("/echo"), "{\"a\":1}", "text/json"));
		// The given type gets a UTF-8 charset added.
		assertEquals("text/json; charset=UTF-8", json.getString("type"));
		assertEquals("{\"a\":1}", json.getString("body"));

		File saved = folder.newFile();
		// /text with no charset answers in UTF-8, so the file holds those 7 bytes.
		assertTrue(HttpUtil.saveStream("c", server.url("/text"), saved));
		assertEquals("Grüße", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		// A 404 shows up as null or false, not as an exception, for get, save and post-save alike.
		assertNull(HttpUtil.getText("c", server.url("/missing")));
		assertFalse(HttpUtil.saveStream("c", server.url("/missing"), folder.newFile()));
		assertFalse(HttpUtil.postSaveStream("c", server.url("/missing"), folder.newFile()));
		OutputStream broken = new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		};
		// An output stream that throws on write also comes back as false.
		assertFalse(HttpUtil.postSaveStream("c", server.url("/text"), null, broken));
		// Clients are kept by name, and the two-argument form returns the same instance.
		assertTrue(HttpUtil.getClient("c") == HttpUtil.getClient("c", true));

		GetMethod method = new GetMethod(server.url("/echo"));
		// A raw commons-httpclient method can run on the named client, and its answer can be read
		// with readTextResult.
		HttpUtil.getClient("c").executeMethod(method);
		assertTrue(HttpUtil.readTextResult(method).startsWith("{\"method\":\"GET\""));
	}

	@Test
	public void formsAndFilesGoUpAsMultipart() throws Exception {
		// A File value makes the post multipart, carrying the file's name and content, and the
		// plain value goes as another part.
		File file = folder.newFile("door.txt");
		Files.write(file.toPath(), "open".getBytes());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("file", file);
		params.put("name", "front");
		JSONObject json = new JSONObject(HttpUtil.postGetText("c", server.url("/echo"), params));
		assertTrue(json.getString("type").startsWith("multipart/form-data"));
		String body = json.getString("body");
		assertTrue(body.contains("filename=\"door.txt\"") && body.contains("open") && body.contains("front"));
	}

	@Test
	public void urlsGiveStreamsTextInTheirCharsetAndFiles() throws Exception {
		// The text is decoded with the charset the server names: 5 bytes in ISO-8859-1, and 12 in
		// UTF-16 with its byte-order mark.
		assertEquals("Grüße", URLUtil.getTextContent(server.url("/text?charset=ISO-8859-1")));
		assertEquals("Grüße", URLUtil.getTextContent(server.url("/text?charset=UTF-16")));
		assertNull(URLUtil.getStreamContent(server.url("/missing")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Raw bytes rather than text, so the UTF-8 answer gives 7.
		StreamUtil.streamCopy(URLUtil.getStreamContent(server.url("/text?charset=UTF-8")), out);
		assertEquals(7, out.size());

		File file = folder.newFile();
		int[] progress = new int[2];
		// begin gets the total size and accept the count copied so far; returning true lets the
		// copy go on.
		StreamInterceptor interceptor = new StreamInterceptor() {
			public boolean begin(int total) {
				progress[0] = total;
				return true;
			}

			public boolean accept(int copied) {
				progress[1] = copied;
				return true;
			}
		};
		// saveContent returns the number of bytes copied; here the total and the final count are
		// both 7.
		assertEquals(7, URLUtil.saveContent(server.url("/text?charset=UTF-8"), file, interceptor));
		assertEquals(7, progress[0]);
		assertEquals(7, progress[1]);
		StreamInterceptor refuse = new StreamInterceptor() {
			public boolean begin(int total) {
				return false;
			}

			public boolean accept(int copied) {
				return true;
			}
		};
		// A refusing begin gives -1 and leaves the file as the previous save wrote it.
		assertEquals(-1, URLUtil.saveContent(server.url("/text?charset=UTF-8"), file, refuse));
		assertEquals("Grüße", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// A 404 also gives -1, here with no interceptor at all.
		assertEquals(-1, URLUtil.saveContent(server.url("/missing"), file, null));
	}

	@Test
	public void jarVersionsComeFromTheManifestOrTheFirstLine() throws Exception {
		File jar = folder.newFile("door.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "2.4.1");
		// Closing at once leaves a jar that holds only the manifest.
		new JarOutputStream(new FileOutputStream(jar), manifest).close();
		// The version is read from the Implementation-Version attribute.
		assertEquals("2.4.1", JarUtil.getJarVersion(jar));
		// From a URL the first line is read; the echo answer has no line break, so its first 16
		// characters are the opening of the JSON.
		assertEquals("{\"method\":\"GET\",", JarUtil.getJarVersionDesc(new java.net.URL(server.url("/echo"))).substring(0, 16));
		// A missing file gives null.
		assertNull(JarUtil.getJarVersion(new File(folder.getRoot(), "none.jar")));
	}

	/**
	 * A bean with getter and setter pairs and a nested bean of its own type, used for the org.json
	 * round trip.
	 */
	public static class Door {
		private String name;
		private int number;
		private Door inner;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getNumber() {
			return number;
		}

		public void setNumber(int number) {
			this.number = number;
		}

		public Door getInner() {
			return inner;
		}

		public void setInner(Door inner) {
			this.inner = inner;
		}
	}

	@Test
	public void beansGoToOrgJsonAndBack() throws Exception {
		Door door = new Door();
		door.setName("front");
		door.setNumber(3);
		door.setInner(new Door());
		JSONObject json = new JSONObject();
		JSONUtil.transform(door, json);
		assertEquals("front", json.getString("name"));
		assertEquals(3, json.getInt("number"));
		// getClass is also a getter, yet no class key is written.
		assertFalse(json.has("class"));
		// The nested bean becomes a nested JSONObject.
		assertTrue(json.get("inner") instanceof JSONObject);

		// a value of the wrong type is passed over
		Door back = JSONUtil.convert(new JSONObject("{\"inner\":\"x\",\"number\":5,\"name\":\"back\"}"), Door.class);
		// number and name are still filled despite the bad inner value.
		assertEquals(5, back.getNumber());
		assertEquals("back", back.getName());
	}
}
