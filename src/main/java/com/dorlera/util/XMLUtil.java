/*
 * Wraps JAXP and DOM operations as static helpers that parse XML from files, streams and strings
 * into Document objects, serialize nodes to strings or files, and look up child elements. Four
 * shared DocumentBuilder instances, one for each pairing of DTD validation and XInclude, and one
 * shared Transformer are built once when the class loads. Every use of these shared objects takes
 * the lock on XMLUtil.class, either through a synchronized block or a synchronized static method,
 * because JAXP builders and transformers are not meant for use by several threads at once.
 * Schema-validated parsing instead builds a new builder on each call through makeDocumentBuilder.
 * Checked transformer failures in nodeToFile are rethrown unchecked by sneakyThrow.
 */
package com.dorlera.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import pearson.xml.ThrowingErrorHandler;

public final class XMLUtil
    {
    /**
     * Returned by getValidName for null input, so that method yields the four-letter text rather
     * than null.
     */
    private static final String NULL_STRING = "null";

    /**
     * Shared namespace-aware builders created in the static block: BUILDER neither validates nor
     * processes XInclude, BUILDER_XI adds XInclude, BUILDER_DTD validates, and BUILDER_DTD_XI does
     * both.
     */
    private static final DocumentBuilder BUILDER;

    private static final DocumentBuilder BUILDER_DTD;

    private static final DocumentBuilder BUILDER_XI;

    private static final DocumentBuilder BUILDER_DTD_XI;

    /**
     * Holds the failure caught in the static block, or null; checkInitialized turns a non-null
     * value into an AssertionError.
     */
    private static final RuntimeException initializationException;

    private static final ErrorHandler DEFAULT_ERROR_HANDLER = new ThrowingErrorHandler();

    /**
     * Installed on every builder that makeDocumentBuilder creates, so entity lookups during any
     * parse go through it.
     */
    private static final EntityResolver DEFAULT_RESOLVER = new ResourceEntityResolver();

    /**
     * Shared by the serialization methods; its output omits the XML declaration and is indented.
     */
    private static final Transformer TRANSFORMER;

    /**
     * JAXP attribute names passed to DocumentBuilderFactory.setAttribute, the first selecting W3C
     * XML Schema as the validation language and the second supplying the schema sources.
     */
    private static final String SCHEMA_LANGUAGE_FEATURE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

    private static final String SCHEMA_SOURCE_FEATURE = "http://java.sun.com/xml/jaxp/properties/schemaSource";

    static
    {
        // caught is copied in the finally block, so the final field initializationException is
        // assigned exactly once on every path: null on success, the failure otherwise.
        RuntimeException caught = null;

        try
        {
            // The argument order is useDTD, useXMLSchema, xInclude, schemas; none of the shared
            // builders uses XML Schema.
            BUILDER = makeDocumentBuilder(false, false, false, null);
            BUILDER_XI = makeDocumentBuilder(false, false, true, null);
            BUILDER_DTD = makeDocumentBuilder(true, false, false, null);
            BUILDER_DTD_XI = makeDocumentBuilder(true, false, true, null);
            // newTransformer() with no stylesheet gives an identity transform that copies the
            // source tree to the result unchanged.
            TRANSFORMER = TransformerFactory.newInstance().newTransformer();
            TRANSFORMER.setOutputProperty("omit-xml-declaration", "yes");
            TRANSFORMER.setOutputProperty("indent", "yes");
        } catch (final RuntimeException e)
        {
            caught = e;

            // The rethrow makes class loading fail; because the catch ends abruptly, the compiler
            // still treats the final fields as assigned.
            throw e;
        } catch (final Exception e)
        {
            // Checked failures such as ParserConfigurationException or
            // TransformerConfigurationException are wrapped so the static block can rethrow them.
            caught = new RuntimeException(e);

            throw caught;
        } finally
        {
            initializationException = caught;
        }
    }

    /**
     * Creates a new {@code XMLUtil}.
     */

    private XMLUtil()
    {
        // Throwing here blocks instantiation, even through reflection.
        throw new AssertionError();
    }

    /**
     * Throws an {@link AssertionError} if any static initializers have thrown.
     */

    private static void checkInitialized()
    {
        if (initializationException != null)
        {
            throw (AssertionError) new AssertionError(
                    "Class static initializations failed.").initCause(initializationException);
        }
    }

    /**
     * Writes a document into a new file.
     */

    public static void documentToFile(final Document document, final File file)
    {
        // Delegates to nodeToFile, so it shares that method's lock, its null checks and its
        // unchecked rethrow of TransformerException.
        XMLUtil.nodeToFile(document, file);
    }

    /**
     * Serializes the whole document through the shared TRANSFORMER, indented and without an XML
     * declaration; a null document is rejected, and transform errors propagate as
     * TransformerException.
     */
    public static String documentToString(final Document document) throws TransformerException
    {
        checkInitialized();

        final Document doc = document;

        if (doc == null)
        {
            throw new IllegalArgumentException("No node.");
        }

        final StringWriter stringWriter = new StringWriter();

        // This is the same lock that the synchronized static methods take, so no two callers use
        // TRANSFORMER at the same time.
        synchronized (XMLUtil.class)
        {
            TRANSFORMER.transform(new DOMSource(doc), new StreamResult(stringWriter));
        }

        return stringWriter.toString();
    }

    /**
     * Writes an element to a XML file. This method uses Apache XML Serializer.
     */

    public static void DOMToXML(final File outputfile, final Element element)
    {
        if (outputfile == null)
        {
            throw new IllegalArgumentException("No target file.");
        }

        if (element == null)
        {
            throw new IllegalArgumentException("No element.");
        }

        // try-with-resources closes the file stream whether or not serialization fails; this
        // method uses neither TRANSFORMER nor the class lock.
        try (final FileOutputStream fw = new FileOutputStream(outputfile))
        {
            // Line width 80 and indenting make the serializer wrap and indent its output; unlike
            // the TRANSFORMER path, omitXMLDeclaration is not set here.
            final OutputFormat of = new OutputFormat(); // Create a new Format
                                                        // object

            of.setLineWidth(80);
            of.setIndenting(true);

            final XMLSerializer xmlsr = new XMLSerializer(fw, of);

            xmlsr.serialize(element);
        } catch (final IOException ioe)
        {
            // An IOException from opening, writing or closing is wrapped unchecked, with the
            // original kept as the cause.
            throw new RuntimeException(ioe.toString(), ioe);
        }
    }

    /**
     * Returns the value of the nodeValue of the named attribute in the given
     * {@code map}.
     */

    public static String extractAttribute(final NamedNodeMap map, final String qualified)
    {
        Node node;

        // Returns null when the attribute is absent; map itself must be non-null.
        if ((node = map.getNamedItem(qualified)) == null)
        {
            return null;
        }

        return node.getNodeValue();
    }

    /**
     * Creates a document object from the given file.
     */

    public static Document fileToDocument(final File file, final boolean useDTD,
            final boolean xInclude) throws IOException
    {
        checkInitialized();

        if (file == null)
        {
            throw new IllegalArgumentException("No input file.");
        }

        try
        {
            final InputSource in = new InputSource(new FileInputStream(file));
            // Picks one of the four shared builders from the two flags.
            final DocumentBuilder db = useDTD ? (xInclude ? BUILDER_DTD_XI : BUILDER_DTD)
                    : (xInclude ? BUILDER_XI : BUILDER);

            synchronized (XMLUtil.class)
            {
                // The parse runs under the class lock because db is a shared builder.
                return db.parse(in);
            }
        } catch (final SAXException x)
        {
            // SAX failures become IllegalStateException, while an IOException from opening or
            // reading the file propagates as declared.
            throw new IllegalStateException("Parsing XML failed.", x);
        }
    }

    /**
     * Creates a document object from the given file.
     */

    public static Document fileToDocument(final File file, final Object[] schemas,
            final boolean validating) throws IOException
    {
        checkInitialized();

        if (file == null)
        {
            throw new IllegalArgumentException("No input file.");
        }

        try
        {
            // A new builder is made on each call and always set up for XML Schema with the given
            // sources, so this overload needs no lock; validating decides whether validation is
            // turned on.
            final DocumentBuilder db = makeDocumentBuilder(validating, true, false, schemas);

            final Document doc = db.parse(file);

            return doc;
        } catch (final ParserConfigurationException pce)
        {
            throw new IllegalStateException("Failed to configure parser.", pce);
        } catch (final SAXParseException ex)
        {
            throw new IllegalStateException(String.format("Parse of \"%s\" failed at line %d column %d.", file,
                                                          ex.getLineNumber(), ex.getColumnNumber()), ex);
        } catch (final SAXException ex)
        {
            throw new IllegalStateException("Parsing XML failed.", ex);
        }
    }

    /**
     * Returns the first direct child element whose node name equals name ignoring case, or null;
     * only immediate children are scanned, and a null name matches nothing because
     * equalsIgnoreCase(null) is false. For example, with children <Item/> and <item/>, the name
     * "ITEM" yields <Item/>.
     */
    public static Element getChildElement(final Node node, final String name)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("No parent node.");
        }

        final NodeList nlist = node.getChildNodes();
        final int nlength = nlist.getLength();

        for (int i = 0; i < nlength; i++)
        {
            final Node test = nlist.item(i);

            if (test.getNodeType() == Node.ELEMENT_NODE && test.getNodeName().equalsIgnoreCase(name))
            {
                return (Element) test;
            }
        }

        return null;
    }

    /**
     * Returns all direct child elements in document order, skipping text, comments and other
     * non-element nodes; a node with no children gives an empty array.
     */
    public static Element[] getChildElements(final Node node)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("No parent node.");
        }

        final NodeList nlist = node.getChildNodes();
        // Sized to the full child count, which is an upper bound on the number of elements.
        final List<Element> result = new ArrayList<Element>(nlist.getLength());
        final int nlength = nlist.getLength();

        for (int i = 0; i < nlength; i++)
        {
            final Node test = nlist.item(i);

            if (test.getNodeType() == Node.ELEMENT_NODE)
            {
                result.add((Element) test);
            }
        }

        return result.toArray(new Element[result.size()]);
    }

    /**
     * Like getChildElement, but it collects every case-insensitive match in document order instead
     * of stopping at the first; no match gives an empty array.
     */
    public static Element[] getChildElements(final Node node, final String name)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("No parent node.");
        }

        final NodeList nlist = node.getChildNodes();
        final List<Element> result = new ArrayList<Element>(10);
        final int nlength = nlist.getLength();

        for (int i = 0; i < nlength; i++)
        {
            final Node test = nlist.item(i);

            if (test.getNodeType() == Node.ELEMENT_NODE && test.getNodeName().equalsIgnoreCase(name))
            {
                result.add((Element) test);
            }
        }

        return result.toArray(new Element[result.size()]);
    }

    /**
     * Returns the first direct child whose name matches ignoring case and whose key attribute
     * equals value ignoring case, or null. A null value never matches, and the hasAttribute check
     * stops an element that lacks the attribute from matching "" through getAttribute's
     * empty-string result.
     */
    public static Element getChildElementWithAttributeValue(final Node node, final String name,
            final String key, final String value)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("No parent node.");
        }

        if (key == null)
        {
            throw new IllegalArgumentException("No key.");
        }

        final NodeList nlist = node.getChildNodes();
        final int nlength = nlist.getLength();

        for (int i = 0; i < nlength; i++)
        {
            final Node test = nlist.item(i);

            if (test.getNodeType() == Node.ELEMENT_NODE && test.getNodeName().equalsIgnoreCase(name))
            {
                final Element e = (Element) test;

                if (e.hasAttribute(key) && e.getAttribute(key).equalsIgnoreCase(value))
                {
                    return (Element) test;
                }
            }
        }

        return null;
    }

    /**
     * Unlike the getChildElement methods, the name match here is case-sensitive, and a null name
     * selects every direct child element; the result is a new list typed as Node.
     */
    public static List<Node> getChildren(final Node node, final String name)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("No parent node.");
        }

        final NodeList nlist = node.getChildNodes();
        final List<Node> result = new ArrayList<Node>(nlist.getLength());
        final int nlength = nlist.getLength();

        for (int i = 0; i < nlength; i++)
        {
            final Node test = nlist.item(i);

            if (test.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(test.getNodeName())))
            {
                result.add(test);
            }
        }

        return result;
    }

    public static String getElementTextContent(final Document doc, final String name)
    {
        if (doc == null)
        {
            throw new IllegalArgumentException("No document.");
        }

        if (name == null)
        {
            throw new IllegalArgumentException("No name.");
        }

        // getElementsByTagName searches all descendants, not only children, so the name must occur
        // exactly once anywhere in the document; zero or several matches throw
        // IllegalStateException.
        final NodeList nlist = doc.getElementsByTagName(name);

        if (nlist.getLength() != 1)
        {
            throw new IllegalStateException("Ambiguous or unknown name: " + name);
        }

        final Node node = nlist.item(0);

        // getTextContent joins the text of all the element's descendants.
        return node.getTextContent();
    }

    /**
     * Returns a valid XML name for the given input string, in a simple and
     * null-safe manner. This naive implementation merely replaces {@code .},
     * {@code $} and {@code [} with '_', and spaces and {@code /} with '-'.
     */

    public static String getValidName(final String raw)
    {
        if (raw == null)
        {
            return NULL_STRING;
        }

        // The replacements run in sequence; for example, "a.b c$d[e/f" becomes "a_b-c_d_e-f". Any
        // other character passes through unchanged.
        return raw.replace('.', '_').replace(' ', '-').replace('$', '_').replace('[', '_')
                .replace('/', '-');
    }

    /**
     * Creates a new document read from the given stream. This method is
     * synchronized.
     */

    public synchronized static Document inputStreamToDocument(final InputStream in,
            final boolean useDTD) throws IOException, SAXException
    {
        checkInitialized();

        if (in == null)
        {
            throw new IllegalArgumentException("No stream.");
        }

        // Only the non-XInclude builders are chosen here.
        final DocumentBuilder db = useDTD ? BUILDER_DTD : BUILDER;

        // The synchronized modifier on this static method locks XMLUtil.class, the same lock the
        // synchronized blocks take.
        return db.parse(in);
    }

    /**
     * Builds a namespace-aware builder: useDTD turns on validation, xInclude turns on XInclude
     * processing, and useXMLSchema selects W3C XML Schema as the validation language, attaching
     * schemas as sources only when the array is non-null and non-empty.
     */
    private static DocumentBuilder makeDocumentBuilder(final boolean useDTD,
            final boolean useXMLSchema, final boolean xInclude, final Object[] schemas)
            throws ParserConfigurationException
    {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        factory.setValidating(useDTD);
        factory.setXIncludeAware(xInclude);
        factory.setNamespaceAware(true);

        if (useXMLSchema)
        {
            factory.setAttribute(SCHEMA_LANGUAGE_FEATURE, XMLConstants.W3C_XML_SCHEMA_NS_URI);

            if (schemas != null)
            {
                if (schemas.length > 0)
                {
                    factory.setAttribute(SCHEMA_SOURCE_FEATURE, schemas);
                }
            }
        }

        final DocumentBuilder builder = factory.newDocumentBuilder();

        builder.setEntityResolver(DEFAULT_RESOLVER);

        // The error handler is installed only on validating builders; non-validating ones keep the
        // parser's own handler.
        if (useDTD)
        {
            builder.setErrorHandler(DEFAULT_ERROR_HANDLER);
        }

        return builder;
    }

    /**
     * Creates a new document object. This method is synchronized.
     */

    public synchronized static Document newDocument()
    {
        checkInitialized();

        // The new empty document comes from the non-validating BUILDER.
        return BUILDER.newDocument();
    }

    /**
     * Writes a node into a new file. This method is synchronized.
     */

    public synchronized static void nodeToFile(final Node node, final File file)
    {
        try
        {
            // checkInitialized and the null checks sit inside the try, but their errors are not
            // TransformerException, so they pass through uncaught.
            checkInitialized();

            if (node == null)
            {
                throw new IllegalArgumentException("No node.");
            }

            if (file == null)
            {
                throw new IllegalArgumentException("No file.");
            }

            OutputStream os;

            try
            {
                os = new BufferedOutputStream(new FileOutputStream(file));
            } catch (final FileNotFoundException x)
            {
                // Wrapping the open failure as a TransformerException sends it through the same
                // sneakyThrow path as transform errors.
                throw new TransformerException(String.format("Output path not valid: %s", file.getAbsolutePath()),
                        x);
            }

            TransformerException x = null;

            try
            {
                // If transform throws, the finally block still flushes and closes the stream; any
                // close failure stored in x is then dropped, because the transform exception
                // propagates instead.
                TRANSFORMER.transform(new DOMSource(node), new StreamResult(os));
            } finally
            {
                try
                {
                    os.flush();
                    os.close();
                } catch (final IOException xx)
                {
                    x = new TransformerException(String.format("Failed to close node output file: %s",
                            file.getAbsolutePath()), xx);
                }
            }

            // Reached only when the transform succeeded, so a close failure is thrown here.
            if (x != null)
            {
                throw x;
            }
        } catch (final TransformerException e)
        {
            // sneakyThrow rethrows the checked TransformerException even though this method
            // declares no exceptions.
            throw sneakyThrow(e);
        }
    }

    /**
     * Same as documentToString but for any node, such as an element subtree.
     */
    public static String nodeToString(final Node node) throws TransformerException
    {
        checkInitialized();

        if (node == null)
        {
            throw new IllegalArgumentException("No node.");
        }

        final StringWriter stringWriter = new StringWriter();

        synchronized (XMLUtil.class)
        {
            TRANSFORMER.transform(new DOMSource(node), new StreamResult(stringWriter));
        }

        return stringWriter.toString();
    }

    /**
     * Creates a new document object from the given string. This method is
     * synchronized.
     */

    public synchronized static Document stringToDocument(final String text, final boolean useDTD)
            throws IOException, SAXException
    {
        checkInitialized();

        if (text == null)
        {
            throw new IllegalArgumentException("No input.");
        }

        // Empty input is rejected before any parse is attempted.
        if (text.length() == 0)
        {
            throw new IllegalArgumentException("Empty input string.");
        }

        final DocumentBuilder db = useDTD ? BUILDER_DTD : BUILDER;

        // As in inputStreamToDocument, only the non-XInclude builders are used.
        return db.parse(new InputSource(new StringReader(text)));
    }

    /**
     * Rethrows the given throwable without requiring it to be declared.
     */

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged;
        // the RuntimeException return type lets callers write throw sneakyThrow(e), which
        // satisfies the compiler's flow analysis.
        throw (T) thrown;
    }
    }
