/*
 * Starts a small HTTP server on loopback port 18931 before each test and stops it after. The
 * server parses each SOAP request, picks the operation from the body, computes an answer and wraps
 * it in an envelope. The Doors interface is then called through proxies from WebServiceUtil and
 * from KSoapUtil, so both clients talk to the same endpoint. A second test converts maps and
 * SoapObjects both ways with the converters from both packages.
 */
package com.talrafen.core.ws;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.talrafen.core.ws.ksoap.KSoapUtil;
import com.talrafen.core.ws.ksoap.MapSoapObjectConverter;
import com.talrafen.core.ws.ksoap.SoapObjectMapConverter;
import com.talrafen.core.ws.ksoap.SoapObjectObjectConverter;
import com.talrafen.core.xml.DomUtil;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KSoapUtilTest {

	/** Where the service below is reached: a SOAP endpoint that this test starts on 127.0.0.1. */
	static int port;

	/**
	 * The converters fill the fields by name: an answer property "name" sets name, and a field the
	 * answer lacks keeps its default.
	 */
	public static class Door {
		String name;
		int floor;
	}

	/**
	 * The port in wsdlLocation must match the one bound in start, or the proxies can't reach the
	 * endpoint.
	 */
	@WebService(targetNamespace = "http://doors/", wsdlLocation = "http://127.0.0.1:18931/doors?wsdl")
	public interface Doors {
		@WebMethod(operationName = "add", action = "urn:add")
		int add(@WebParam(name = "a") int a, @WebParam(name = "b") int b);

		@WebMethod(operationName = "move", action = "urn:move")
		Door move(@WebParam(name = "door") Door door, @WebParam(name = "floors") int floors);

		@WebMethod(operationName = "describe", action = "urn:describe")
		Map<String, String> describe(@WebParam(name = "labels") HashMap<String, String> labels);

		@WebMethod(operationName = "close", action = "urn:close")
		void close(@WebParam(name = "door") String door);
	}

	private HttpServer server;

	/** Answers each operation by computing from the request: add sums, move raises the floor, close returns nothing, describe echoes upper-cased. */
	@Before
	public void start() throws Exception {
		// A backlog of 0 leaves the queue length to the system default; binding to loopback keeps
		// the endpoint local.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18931), 0);
		server.createContext("/doors", exchange -> {
			Document request = DomUtil.getDocument(exchange.getRequestBody());
			// The body is looked up by the literal tag "soap:Body".
			Element body = (Element) DomUtil.getNodeByTag(request.getDocumentElement(), "soap:Body");
			// The operation is taken to be the body's first child node.
			Node op = body.getFirstChild();
			String answer;
			// getLocalName is null for nodes made without namespace support, so the prefix is
			// stripped instead: "r:add" becomes "add".
			switch (op.getLocalName() != null ? op.getLocalName() : op.getNodeName().replaceFirst(".*:", "")) {
			case "add":
				// add(2, 3) yields "<return>5</return>".
				answer = "<return>" + (Integer.parseInt(DomUtil.getNodeValueByTag(op, "a")) + Integer.parseInt(DomUtil.getNodeValueByTag(op, "b"))) + "</return>";
				break;
			case "move":
				Node door = DomUtil.getNodeByTag(op, "door");
				// The new floor is the door's floor plus the floors moved: 1 + 2 = 3.
				int floor = Integer.parseInt(DomUtil.getNodeValueByTag(door, "floor")) + Integer.parseInt(DomUtil.getNodeValueByTag(op, "floors"));
				answer = "<return><name>" + DomUtil.getNodeValueByTag(door, "name") + "</name><floor>" + floor + "</floor></return>";
				break;
			case "close":
				// close returns void, so its answer element stays empty.
				answer = "";
				break;
			// describe is the only operation left, so it falls to the default case.
			default:
				Node labels = DomUtil.getNodeByTag(op, "labels");
				StringBuilder sb = new StringBuilder("<return>");
				for (Node c = labels.getFirstChild(); c != null; c = c.getNextSibling()) {
					// Each label is echoed under its own tag name with its text upper-cased, so
					// "red" comes back as "RED".
					sb.append('<').append(c.getNodeName()).append('>').append(DomUtil.getNodeValue(c).toUpperCase()).append("</").append(c.getNodeName()).append('>');
				}
				answer = sb.append("</return>").toString();
			}
			byte[] bytes = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><r:answer xmlns:r=\"http://doors/\">"
					+ answer + "</r:answer></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			// The length sent is the byte count of the UTF-8 encoding, which the response body
			// must match exactly.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		// A delay of 0 stops the server at once, so the port is free for the next test's start.
		server.stop(0);
	}

	@Test
	public void aServiceInterfaceCallsTheSoapEndpoint() {
		Doors doors = WebServiceUtil.getService(Doors.class);
		assertEquals(5, doors.add(2, 3));
		Door door = new Door();
		door.name = "front";
		door.floor = 1;
		Door moved = doors.move(door, 2);
		assertEquals("front", moved.name);
		assertEquals(3, moved.floor);
		HashMap<String, String> labels = new HashMap<String, String>();
		labels.put("color", "red");
		// The same call goes through the KSoapUtil proxy, and the map returned holds the
		// upper-cased value.
		assertEquals("RED", KSoapUtil.getService(Doors.class).describe(labels).get("color"));
		// close has no result; this call passes as long as it doesn't throw.
		doors.close("front");
	}

	@Test
	public void mapsBecomeSoapObjectsAndBack() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", "front");
		SoapObject so = new MapSoapObjectConverter().convert(map);
		// A map becomes a SoapObject named "Map", with one property per entry.
		assertEquals("Map", so.getName());
		assertEquals("front", so.getProperty("name"));
		SoapObject answer = new SoapObject("ns", "answer");
		answer.addProperty("floor", new org.ksoap2.serialization.SoapPrimitive("ns", "floor", "4"));
		assertEquals("4", new SoapObjectMapConverter().convert(answer).get("floor"));
		// The android.ksoap converters are expected to give the same results.
		assertEquals("front", new com.talrafen.android.ksoap.MapSoapObjectConverter().convert(map).getProperty("name"));
		assertEquals("4", new com.talrafen.android.ksoap.SoapObjectMapConverter().convert(answer).get("floor"));
		// leaves named by their type, and a class field that the answer lacks
		SoapObject typed = new SoapObject("ns", "answer");
		// The primitive's own name is its type, "string", but the map key and the field come from
		// the property name.
		typed.addProperty("name", new SoapPrimitive("ns", "string", "side"));
		typed.addProperty("label", new SoapPrimitive("ns", "string", "garden"));
		HashMap<?, ?> values = new SoapObjectMapConverter().convert(typed);
		assertEquals("side", values.get("name"));
		assertEquals("garden", values.get("label"));
		Door door = (Door) new SoapObjectObjectConverter().convert(typed, new Door());
		assertEquals("side", door.name);
		// The answer has no floor, so the field stays 0; "label" has no matching field in Door.
		assertEquals(0, door.floor);
	}
}
