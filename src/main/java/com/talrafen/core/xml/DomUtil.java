/*
 * Static helpers for parsing XML from files, streams and input sources into DOM documents, writing
 * nodes back out, and reading or editing direct child elements, their text and attributes.
 * Builders come from a DocumentBuilderFactory that is cached per thread behind a soft reference.
 * The factory is configured without validation, ignores comments, coalesces CDATA into text, and
 * has external entities switched off where the parser allows it. The getDocument overloads catch
 * any exception and return null, while the getDoc overloads let exceptions reach the caller.
 * Writing to a File goes through a sibling .tmp file that then replaces the target, and DomWriter
 * renders the output.
 */
package com.talrafen.core.xml;

import com.talrafen.core.log.LogUtil;
import com.talrafen.core.util.BooleanUtil;
import com.talrafen.core.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

/**
 * Dom 序列化工具类
 * 
 */
public class DomUtil
{
    /** 默认的 XML 解析编码为 UTF-8 */
    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Holds, for each thread, a SoftReference to that thread's factory, so factories are not
     * shared across threads and the collector may reclaim them under memory pressure.
     */
    private static ThreadLocal local = new ThreadLocal();

    /**
     * Returns the thread's cached factory while it is still reachable, and otherwise builds,
     * configures and caches a new one. If creation or configuration throws, the exception is only
     * logged at debug level, and the factory (null, or partly configured) is returned without
     * being cached.
     */
    private static DocumentBuilderFactory getFactory()
    {
        DocumentBuilderFactory factory = null;

        SoftReference ref = (SoftReference) local.get();

        if (ref != null)
        {
            factory = (DocumentBuilderFactory) ref.get();

            // The soft referent may already have been cleared by the collector; in that case a new
            // factory is built below.
            if (factory != null)
            {
                return factory;
            }
        }

        try
        {
            factory = DocumentBuilderFactory.newInstance();

            factory.setValidating(false);
            factory.setIgnoringComments(true);
            factory.setIgnoringElementContentWhitespace(true);
            factory.setExpandEntityReferences(true);
            // Coalescing merges CDATA sections into adjacent text, so the value helpers below see
            // a single text node as the first child.
            factory.setCoalescing(true);

            // setAttribute throws IllegalArgumentException for an attribute the parser does not
            // recognise, which lands in the outer catch before caching.
            factory.setAttribute("http://apache.org/xml/features/allow-java-encodings", BooleanUtil.TRUE);

            // Do not resolve external entities
            try
            {
                // Both features share one try, so if the first is unsupported the second is not
                // attempted; the ParserConfigurationException is only logged and parsing continues
                // with the parser's default entity handling.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException e)
            {
                LogUtil.debug("", e);
            }

            // Reached only when no configuration step threw, so a factory that failed is rebuilt
            // on every call.
            local.set(new SoftReference(factory));
        }
        catch (Exception e)
        {
            LogUtil.debug("", e);
        }

        return factory;
    }

    /**
     * Overloads default to non-namespace-aware parsing with no resolver or error handler, and all
     * of them end in the three-argument form.
     */
    public static final DocumentBuilder newDocumentBuilder()
        throws ParserConfigurationException
    {
        return newDocumentBuilder(null, null);
    }

    public static final DocumentBuilder newDocumentBuilder(EntityResolver resolver)
        throws ParserConfigurationException
    {
        return newDocumentBuilder(resolver, null);
    }

    public static final DocumentBuilder newDocumentBuilder(EntityResolver resolver, ErrorHandler handler)
        throws ParserConfigurationException
    {
        return newDocumentBuilder(false, resolver, handler);
    }

    public static final DocumentBuilder newDocumentBuilder(boolean namespace)
        throws ParserConfigurationException
    {
        return newDocumentBuilder(namespace, null, null);
    }

    public static final DocumentBuilder newDocumentBuilder(boolean namespace, EntityResolver resolver)
        throws ParserConfigurationException
    {
        return newDocumentBuilder(namespace, resolver, null);
    }

    public static final DocumentBuilder newDocumentBuilder(boolean namespace, EntityResolver resolver,
        ErrorHandler handler)
        throws ParserConfigurationException
    {
        DocumentBuilderFactory factory = getFactory();
        // The namespace flag is switched only while the builder is created and is then restored,
        // because later calls on this thread share the cached factory; without the restore, one
        // namespace-aware request would make every later default builder namespace-aware too.
        boolean oldNamespaceAware = factory.isNamespaceAware();

        if(oldNamespaceAware != namespace)
        {
            factory.setNamespaceAware(namespace);
        }

        DocumentBuilder builder = factory.newDocumentBuilder();
        factory.setNamespaceAware(oldNamespaceAware);

        // A null resolver or handler leaves the builder's default in place.
        if (resolver != null)
        {
            builder.setEntityResolver(resolver);
        }

        if (handler != null)
        {
            builder.setErrorHandler(handler);
        }

        return builder;
    }

    /**
     * Returns an empty document, or null when no builder could be made; that failure is only
     * logged.
     */
    public static final Document newDocument()
    {
        Document document = null;
        
        try
        {
            DocumentBuilder builder = newDocumentBuilder();

            document = builder.newDocument();
        }
        catch (Exception e)
        {
            LogUtil.debug(e);
        }
        
        return document;
    }

    /**
     * Catches any exception and returns null without logging, so a caller cannot tell unreadable
     * input from malformed XML.
     */
    public static final Document getDocument(InputSource input)
    {
        Document document = null;

        try
        {
            document = getDoc(input);
        }
        catch (Exception e)
        {
        }

        return document;
    }

    /**
     * Parses with a fresh non-namespace-aware builder, and configuration, I/O and parse exceptions
     * reach the caller.
     */
    public static final Document getDoc(InputSource input)
        throws Exception
    {
        DocumentBuilder builder = newDocumentBuilder();
        Document document = builder.parse(input);

        return document;
    }

    public static final Document getDocument(InputStream input)
    {
        return getDocument(new InputSource(input));
    }

    public static final Document getDoc(InputStream input)
        throws Exception
    {
        return getDoc(new InputSource(input));
    }

    public static final Document getDocument(String fileName)
    {
        Document document = null;

        try
        {
            document = getDoc(fileName);
        }
        catch (Exception e)
        {
        }

        return document;
    }

    /**
     * Opens the file with buffering and passes both streams to StreamUtil.close in the finally
     * block, so that cleanup runs whether parsing succeeds or throws; a missing file surfaces as
     * FileNotFoundException.
     */
    public static final Document getDoc(String fileName)
        throws Exception
    {
        FileInputStream fis = null;
        BufferedInputStream bis = null;

        try
        {
            fis = new FileInputStream(fileName);
            bis = new BufferedInputStream(fis);

            Document doc = getDoc(bis);

            return doc;
        }
        finally
        {
            StreamUtil.close(bis, fis);
        }
    }

    /**
     * Overloads that take no encoding write UTF-8.
     */
    public static final void writeTo(Node node, String fileName)
        throws IOException
    {
        writeTo(node, fileName, DEFAULT_ENCODING);
    }

    public static final void writeTo(Node node, String fileName, String encoding)
        throws IOException
    {
        writeTo(node, new File(fileName), encoding);
    }

    public static final void writeTo(Node node, File file)
        throws IOException
    {
        writeTo(node, file, DEFAULT_ENCODING);
    }

    public static final void writeTo(Node node, File file, String encoding)
        throws IOException
    {
        // Output goes first to a sibling file with .tmp appended, so conf.xml is written as
        // conf.xml.tmp; if writing throws, the method exits before the target is touched.
        File tmpFile = new File(file.getAbsolutePath() + ".tmp");
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try
        {
            fos = new FileOutputStream(tmpFile);
            bos = new BufferedOutputStream(fos);

            writeTo(node, bos, encoding);

            bos.flush();
        }
        finally
        {
            StreamUtil.close(bos, fos);
        }

        // Replace the target with the temporary file
        if (file.exists())
        {
            // The target is deleted before renaming so the rename does not collide with an
            // existing file; the boolean results of delete and renameTo are discarded.
            file.delete();
        }

        tmpFile.renameTo(file);
    }

    public static final void writeTo(Node node, OutputStream out)
        throws IOException
    {
        writeTo(node, out, DEFAULT_ENCODING);
    }

    public static final void writeTo(Node node, OutputStream out, String encoding)
        throws IOException
    {
        // The OutputStreamWriter is flushed but not closed, so the caller's stream stays open; an
        // unknown encoding name throws UnsupportedEncodingException.
        writeTo(node, new OutputStreamWriter(out, encoding), encoding);
    }

    public static final void writeTo(Node node, Writer out)
        throws IOException
    {
        writeTo(node, out, DEFAULT_ENCODING);
    }

    public static final void writeTo(Node node, Writer out, String encoding)
        throws IOException
    {
        // DomWriter receives the encoding name separately from the Writer; with a caller-supplied
        // Writer, that Writer alone decides the actual byte encoding.
        DomWriter dom = new DomWriter(out, encoding, true);
        dom.print(node);
        out.flush();
    }

    /**
     * Looks only at direct children and takes the first one with the tag, then returns its first
     * child's value. The result is "" when no such element exists or it is empty, and null when
     * that first child is itself an element. For example, on <a><b>x</b></a> with tag "b" it
     * returns "x".
     */
    public static String getNodeValueByTag(Node node, String tag)
    {
        String value = "";
        Node child = getNodeByTag(node, tag);

        if (child != null && child.hasChildNodes() && (child.getNodeType() == Node.ELEMENT_NODE))
        {
            value = child.getFirstChild().getNodeValue();
        }

        return value;
    }

    /**
     * Adds one entry per matching direct child, in document order, with "" for empty elements, so
     * the list size equals the number of matches.
     */
    public static List getNodeValuesByTag(Node node, String tag)
    {
        List nodes = getNodesByTag(node, tag);

        List values = new ArrayList();
        for (int i = 0; i < nodes.size(); i++)
        {
            Node child = (Node) nodes.get(i);
			if (child.hasChildNodes() && (child.getNodeType() == Node.ELEMENT_NODE))
            {
				values.add(child.getFirstChild().getNodeValue());
            }
			else
			{
				values.add("");
			}
        }

        return values;
    }

    /**
     * Returns null when the node has no attribute map (as for non-element nodes) or the map is
     * empty; otherwise it returns the named attribute, or null if absent.
     */
    public static Attr getAttrFrom(Node node, String tag)
    {
        NamedNodeMap attrs = node.getAttributes();

        return (attrs != null && attrs.getLength() > 0) ? (Attr) attrs.getNamedItem(tag) : null;
    }

    public static String getAttrValueFrom(Node node, String tag)
    {
        Attr attr = getAttrFrom(node, tag);

        return attr != null ? attr.getValue() : null;
    }

    /**
     * Uses the node's owner document, so the node must be an element inside a document;
     * setNamedItem replaces any existing attribute of the same name.
     */
    public static Attr addAttrTo(Node node, String tag, String value)
    {
        Attr attr = node.getOwnerDocument().createAttribute(tag);
        attr.setNodeValue(value);

        node.getAttributes().setNamedItem(attr);

        return attr;
    }

    public static void setAttrValue(Node node, String tag, String value)
    {
        Attr attr = getAttrFrom(node, tag);

        if (attr == null)
        {
            addAttrTo(node, tag, value);
        }
        else
        {
            attr.setNodeValue(value);
        }

        return;
    }

    /**
     * Removes the last child repeatedly until none remain, and returns the same node so calls can
     * be chained.
     */
    public static Node clearChildren(Node node)
    {
        while (node.hasChildNodes())
        {
            Node child = node.getLastChild();

            node.removeChild(child);
        }

        return node;
    }

    /**
     * Unlike getNodeValueByTag, this checks no node type, and it returns null when the first child
     * is an element.
     */
    public static String getNodeValue(Node node)
    {
        return node.hasChildNodes() ? node.getFirstChild().getNodeValue() : "";
    }

    /**
     * Matches on getNodeName, which without namespace awareness is the qualified name including
     * any prefix, such as "ns:item".
     */
    public static List getNodesByTag(Node node, String tag)
    {
        NodeList nodelist = node.getChildNodes();

        List nodes;

        if (nodelist == null)
        {
            // Collections.EMPTY_LIST is immutable, so a caller that adds to this result gets
            // UnsupportedOperationException.
            nodes = Collections.EMPTY_LIST;
        }
        else
        {
            nodes = new ArrayList();

            for (int i = 0; i < nodelist.getLength(); i++)
            {
                Node child = nodelist.item(i);

                if (child != null && tag.equals((child.getNodeName())))
                {
                    nodes.add(child);
                }
            }
        }

        return nodes;
    }

    /**
     * Returns the first direct child with the tag, or null; deeper descendants are not searched.
     */
    public static Node getNodeByTag(Node node, String tag)
    {
        NodeList nodelist = node.getChildNodes();

        if (nodelist != null)
        {
            for (int i = 0; i < nodelist.getLength(); i++)
            {
                Node node1 = nodelist.item(i);

                if (node1 != null && tag.equals(node1.getNodeName()))
                {
                    return node1;
                }
            }

            return null;
        }

        return null;
    }

    /**
     * Updates the first child element with the tag, or appends a new element holding the value
     * when none exists.
     */
    public static void setChildNodeValue(Node node, String tag, String value)
    {
        Node child = getNodeByTag(node, tag);

        if (child == null)
        {
            addNodeTo(node, tag, value);
        }
        else
        {
            setNodeValue(child, value);
        }
    }

    /**
     * With existing children, only the first child's value is replaced; if that child is an
     * element, setNodeValue has no effect under DOM rules. With no children, a text node is
     * appended.
     */
    public static void setNodeValue(Node node, String value)
    {
        if (node.hasChildNodes())
        {
            node.getFirstChild().setNodeValue(value);
        }
        else
        {
            Text text = node.getOwnerDocument().createTextNode(value);
            node.appendChild(text);
        }
    }

    /**
     * Passing a null value skips the text node, so the appended element is empty.
     */
    public static Node addNodeTo(Node node, String tag)
    {
        return addNodeTo(node, tag, null);
    }

    public static void addNodeTo(Node node, Node child)
    {
        node.appendChild(child);
    }

    public static Node addNodeTo(Node node, String tag, String value)
    {
        Document document;

    	// A Document's getOwnerDocument is null, so the document itself is used when it is the
    	// parent; appending a second element to a document that already has a root throws
    	// DOMException.
    	if (node instanceof Document) {
    	    document = (Document) node;
    	} else {
    	    document = node.getOwnerDocument();
    	}

        Element e = document.createElement(tag);

        if (value != null)
        {
            Text text = document.createTextNode(value);
            e.appendChild(text);
        }

        addNodeTo(node, e);

        return e;
    }

    /**
     * Scans only the given list, not descendants, for a node named tag whose first child value
     * equals value, and returns null if none matches; value must be non-null.
     */
    public static Node getNodeByValue(NodeList nodelist, String tag, String value)
    {
        Node node;
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            node = nodelist.item(i);

            if (node != null && tag.equals(node.getNodeName()) && value.equals(getNodeValue(node)))
            {
                return node;
            }
        }

        node = null;

        return node;
    }

    /**
     * getNodeValueByTag returns "" for a missing child, so a value of "" also matches nodes, text
     * nodes included, that lack any child with the tag.
     */
    public static Node getNodeByChildValue(NodeList nodelist, String tag, String value)
    {
        Node node;
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            node = nodelist.item(i);

            if (node != null && value.equals(getNodeValueByTag(node, tag)))
            {
                return node;
            }
        }

        node = null;

        return node;
    }

    /**
     * Applies the same test as getNodeByChildValue but collects every match in list order.
     */
    public static List getNodesByChildValue(NodeList nodelist, String tag, String value)
    {
        List nodes = new ArrayList();

        for (int i = 0; i < nodelist.getLength(); i++)
        {
            Node child = nodelist.item(i);

            if (child != null && value.equals(getNodeValueByTag(child, tag)))
            {
                nodes.add(child);
            }
        }

        return nodes;
    }

    /**
     * getAttrValueFrom yields null for a missing attribute, so a non-null value never matches a
     * node without that attribute.
     */
    public static Node getNodeByAttr(NodeList nodelist, String attr, String value)
    {
        Node node;
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            node = nodelist.item(i);

            if (node != null && value.equals(getAttrValueFrom(node, attr)))
            {
                return node;
            }
        }

        node = null;

        return node;
    }

    /**
     * Walks the matches from last to first and removes only the last one, in document order, whose
     * first child value equals value.
     */
    public static void removeChildNode(Node node, String tag, String value)
    {
        List vNode = getNodesByTag(node, tag);

        for (int j = vNode.size() - 1; j >= 0; j--)
        {
            Node child = (Node) vNode.get(j);
            if (child.hasChildNodes() && value.equals((child.getFirstChild()).getNodeValue()))
            {
                node.removeChild(child);
                break;
            }
        }

    }

    /**
     * Checking first avoids the NOT_FOUND_ERR DOMException that removeNamedItem throws for a
     * missing attribute; nodes without an attribute map are left alone.
     */
    public static void removeAttr(Node node, String tag)
    {
        NamedNodeMap namednode = node.getAttributes();
        if (namednode != null)
        {
            if (namednode.getNamedItem(tag) != null)
                namednode.removeNamedItem(tag);
        }
    }

    /**
     * Detaches the node and returns its former parent; a null node, or a node with no parent,
     * gives null, and the latter is left unchanged.
     */
    public static Node removeNode(Node node)
    {
    	if (node == null) {
    		return null;
    	} else {
	        Node parent = node.getParentNode();
	
	        if (parent != null)
	        {
	            parent.removeChild(node);
	        }
	
	        return parent;
    	}
    }

    /**
     * Removes at most one matching child per entry in values, scanning both lists backwards, and
     * deletes each matched entry from the caller's list, so the list must be mutable and
     * afterwards holds only unmatched values. For example, with values ["a","a"] and children a,
     * a, a, the last two children are removed and values ends empty.
     */
    public static void removeChildNodes(Node node, String tag, List values)
    {
        List vNode = getNodesByTag(node, tag);

        for (int j = vNode.size() - 1; j >= 0; j--)
        {
            Node child = (Node) vNode.get(j);
            if (child.hasChildNodes())
            {
                String value = (child.getFirstChild()).getNodeValue();

                for (int i = values.size() - 1; i >= 0; i--)
                {
                    if (value.equals(values.get(i)))
                    {
                        node.removeChild(child);
                        values.remove(i);
                        break;
                    }
                }
            }
        }
    }
}
