/*
 * Checks the JSON helpers against the local echo server. It covers ready-made type tokens, GET and
 * POST helpers that parse the answer into a class, and a proxy built from an annotated interface.
 * The rule starts a fresh server for each test. Each call's echo is read back to see how the
 * request went out.
 */
package com.talrafen.core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrafen.core.HttpServerRule;
import com.talrafen.core.util.Parameters;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebParam;

import org.junit.Rule;
import org.junit.Test;

public class JsonHttpTest {

	@Rule
	public HttpServerRule server = new HttpServerRule();

	/** The echo's answer: how the request came in. */
	public static class Echo {
		/**
		 * These fields match the keys of the echo's JSON answer, so the parsed object is filled by
		 * name.
		 */
		String method;
		String query;
		String type;
		String body;
	}

	public static class Door {
		String name = "front";
		int number = 3;
	}

	public interface DoorService {
		@WebMethod(operationName = "GET", action = "/echo")
		Echo find(@WebParam(name = "name") String name, @WebParam(name = "floor") int floor);

		@WebMethod(operationName = "POST", action = "/echo")
		Echo save(@WebParam(name = "name") String name);

		@WebMethod(operationName = "POST-JSON", action = "/echo")
		Echo send(Door door);

		@WebMethod(action = "/echo")
		Echo look(@WebParam(name = "name") String name);
	}

	@Test
	public void readyMadeTypesReadParametersListsAndMaps() {
		Parameters<String> p = JsonUtil.fromJson("{\"a\":\"1\",\"b\":\"x\"}", JsonTypes.PARAM_STRING);
		// The string-valued type still lets getInt parse "1".
		assertEquals(1, p.getInt("a"));
		assertEquals("x", p.getString("b"));
		Parameters<List<Integer>> lists = JsonUtil.fromJson("{\"ids\":[1,2]}", JsonTypes.PARAM_LIST_INTEGER);
		assertEquals(Arrays.asList(1, 2), lists.getObject("ids"));
		List<Map<String, Integer>> rows = JsonUtil.fromJson("[{\"n\":5}]", JsonTypes.List_MAP_INTEGER);
		assertEquals(Integer.valueOf(5), rows.get(0).get("n"));
		// Writing back keeps the keys in the order they were read, a then b.
		assertEquals("{\"a\":\"1\",\"b\":\"x\"}", JsonUtil.toJson(p));
	}

	@Test
	public void jsonComesBackFromGetAndPost() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("q", "a b&c");
		Echo get = JsonHttpUtil.getJson("t", server.url("/echo"), params, Echo.class);
		assertEquals("GET", get.method);
		// Form encoding turns the space into + and & into %26.
		assertEquals("q=a+b%26c", get.query);
		Echo post = new JsonHttp("t").postGetJson(server.url("/echo"), Echo.class);
		assertEquals("POST", post.method);
		Parameters<String> asParams = JsonHttpUtil.postGetJson("t", server.url("/echo"), JsonTypes.PARAM_STRING);
		assertEquals("POST", asParams.getString("method"));
		Echo json = JsonHttpUtil.postGetJson("t", server.url("/echo"), new Door(), Echo.class);
		assertEquals("{\"name\":\"front\",\"number\":3}", json.body);
		// The JSON post sends the object as the body, with type text/json plus a UTF-8 charset.
		assertEquals("text/json; charset=UTF-8", json.type);
		// A 404 gives null rather than an exception.
		assertNull(JsonHttpUtil.getJson("t", server.url("/missing"), Echo.class));
	}

	@Test
	public void aServiceInterfaceBecomesHttpCalls() {
		// An empty path gives the bare base URL, and each method's action path is added to it.
		DoorService service = JsonHttpUtil.getService(DoorService.class, server.url(""));
		Echo found = service.find("front", 2);
		assertEquals("GET", found.method);
		// Parameters may come in any order, so only their presence is checked.
		assertTrue(found.query.contains("name=front") && found.query.contains("floor=2"));
		Echo saved = service.save("back");
		assertEquals("POST", saved.method);
		// A POST sends its named parameter as a form body.
		assertEquals("name=back", saved.body);
		Echo sent = service.send(new Door());
		assertEquals("{\"name\":\"front\",\"number\":3}", sent.body);
		assertEquals("GET", service.look("side").method);
	}
}
