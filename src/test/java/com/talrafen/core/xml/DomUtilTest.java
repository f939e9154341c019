/*
 * Parses a small house document, finds nodes by tag, attribute and text, and changes attributes,
 * text and children. It then writes the document to a temporary file and reads it back. The
 * serialized root element is compared with the expected text. The file is also checked for an XML
 * declaration and for a leftover ".tmp" file.
 */
package com.talrafen.core.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DomUtilTest {

	/**
	 * The folder and the file written into it are deleted after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Only the front door has a lock attribute, so removing it leaves the front door with id
	 * alone.
	 */
	private static final String XML = "<house><door id=\"1\" lock=\"on\">front</door><door id=\"2\">back</door></house>";

	@Test
	public void documentsAreReadChangedAndWritten() throws Exception {
		Document doc = DomUtil.getDocument(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
		Element house = doc.getDocumentElement();
		assertEquals(2, DomUtil.getNodesByTag(house, "door").size());
		// The search covers only the root's direct children and matches the door whose id is "2".
		Node back = DomUtil.getNodeByAttr(house.getChildNodes(), "id", "2");
		assertEquals("back", DomUtil.getNodeValue(back));
		// Of the two doors, the value of the first one, "front", is returned.
		assertEquals("front", DomUtil.getNodeValueByTag(house, "door"));

		Node front = DomUtil.getNodeByValue(house.getChildNodes(), "door", "front");
		DomUtil.removeAttr(front, "lock");
		assertNull(DomUtil.getAttrFrom(front, "lock"));
		assertEquals("1", DomUtil.getAttrValueFrom(front, "id"));
		DomUtil.setAttrValue(back, "id", "3");
		DomUtil.addAttrTo(back, "color", "red");
		DomUtil.setNodeValue(back, "garden");
		DomUtil.addNodeTo(house, "window", "kitchen");
		// The front door is removed by its tag and text, so only the changed back door and the new
		// window remain.
		DomUtil.removeChildNode(house, "door", "front");

		File file = new File(folder.getRoot(), "house.xml");
		DomUtil.writeTo(doc, file);
		Document again = DomUtil.getDocument(file.getPath());
		StringWriter text = new StringWriter();
		// Writing an element gives its markup with no XML declaration, unlike the file written at
		// 326.
		DomUtil.writeTo(again.getDocumentElement(), text);
		assertEquals("<house><door color=\"red\" id=\"3\">garden</door><window>kitchen</window></house>", text.toString());
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""));
		// No ".tmp" file may be left beside the written file.
		assertFalse(new File(file.getPath() + ".tmp").exists());
	}
}
