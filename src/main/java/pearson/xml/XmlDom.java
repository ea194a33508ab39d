package pearson.xml;

import com.dorlera.util.ResourceEntityResolver;
import com.dorlera.util.Validator;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A class for holding reusable instances of non
 * thread-safe DOM objects, providing string I/O, etc.
 * 
 */

    
final public class XmlDom {
    /**
     * One instance is shared; it keeps no state.
     */
    private static final ErrorHandler ERROR_HANDLER = new ThrowingErrorHandler();
    
    private static final EntityResolver ENTITY_RESOLVER = new ResourceEntityResolver();
    
    /**
     * The factory is shared and reconfigured on each call, so builder creation is done inside
     * synchronized methods.
     */
    private static final DocumentBuilderFactory DOCUMENT_BUILDER_FACTORY = DocumentBuilderFactory.newInstance();
   
    private static final TransformerFactory TRANSFORMER_FACTORY =
                TransformerFactory.newInstance();
    
    /** Transform an XML document into a string */
    public static synchronized String toXmlString(Document xmlDoc,
                                                                    boolean formatOutput
                                                                    ) throws TransformerException {
        // A null document is rejected here rather than failing inside the transformer.
        if (xmlDoc == null)
            throw new IllegalArgumentException("No document.");
        
        final StringWriter sw = new StringWriter();
        // A new transformer is made for each call, since transformers are not safe to share.
        final Transformer transformer = newTransformer(formatOutput);
        
        transformer.transform(new DOMSource(xmlDoc), new StreamResult(sw));
        
        return sw.toString();
    }

    /** @return the first child element, directly under parent, of the given name.
     * @throws IllegalArgumentException if target is null */ 
    public static Element getChildElement(Node targetNode, String matchingTagName) {
        if (targetNode == null)
            throw new IllegalArgumentException("No parent node.");
        
        final NodeList children = targetNode.getChildNodes();
        final int length = children.getLength();
        for (int i = 0; i < length; i++) {
            // Only element nodes are compared; the name match ignores case and a null name matches
            // nothing.
            Node n = children.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE
                     && n.getNodeName().equalsIgnoreCase(matchingTagName))
                return (Element) n;
        }
        
        // Null when no child matches.
        return null;
    }
    
    /** @return a (newly allocated) array containing all the direct child elements of the given node 
     * */ 
    public static Element[] getChildElements(Node parentElement) {
        Validator.requireNonNull("parentElement",parentElement);
        
        final NodeList children = parentElement.getChildNodes();
        
        // Sized to the count of all children, which is an upper bound for the elements.
        final List<Element> out = new ArrayList<Element>(children.getLength());
        
        for (int i = 0, l = children.getLength(); i < l; i++) {
            Node n = children.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE)
                out.add((Element) n);
        }
        
        return out.toArray(new Element[out.size()]);
    }
    
    /** @return a (newly allocated) array containing all the direct child elements of the given node, with an xml node name equal to
     * the given string (case-insensitive)*/ 
    public static Element[] getChildElementsByName(Node parentElement, String elementName) {
        Validator.requireNonNull("parentElement",parentElement);
        
        final NodeList children = parentElement.getChildNodes();
        
        final List<Element> out = new ArrayList<Element>(10);
        for (int i = 0, l = children.getLength(); i < l; i++) {
            Node n = children.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE
                     && n.getNodeName().equalsIgnoreCase(elementName))
                out.add((Element) n);
        }
        
        return out.toArray(new Element[out.size()]);
    }
   
    /** @return a list of the direct child nodes of the given parent node */
    public static List<Node> getChildNodes(Node parent) {
        Validator.requireNonNull("parent",parent);
        
        final NodeList children = parent.getChildNodes();
        
        final List<Node> out = new ArrayList<Node>(children.getLength());
        for (int i = 0, l = children.getLength(); i < l; i++)
            out.add(children.item(i));
        
        return out;
    }
    
    public static Transformer newTransformer(boolean formatOutput) {
        final Transformer transformer;        
        try {
            transformer = TRANSFORMER_FACTORY.newTransformer();
            // The XML declaration is always left out of the output.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                transformer.setOutputProperty(OutputKeys.INDENT,formatOutput ? "yes" : "no");
        } catch (Exception e) {
            throw new RuntimeException("Failed to create document transformer", e);
        } 

        return transformer;
    }
    
    private static synchronized DocumentBuilder newDocumentBuilder(
            boolean validation,    // true = validate, and report problems through ERROR_HANDLER
            boolean validatingXSI, // true = use W3C XML Schema as the schema language
            boolean xIncludeAware, // true = support the xinclude namespace/tag
            /** the schema sources handed to the parser; only used together with validatingXSI,
             * and only when non-null and non-empty */
            Object[] schemaSources){

        // the factory is shared, so every setting made here stays on it for later calls
        DOCUMENT_BUILDER_FACTORY.setValidating(validation);
        DOCUMENT_BUILDER_FACTORY.setXIncludeAware(xIncludeAware);
        DOCUMENT_BUILDER_FACTORY.setNamespaceAware(true);

        if (validatingXSI) {
                // The schema language is set before the schema source, which takes effect only
                // under it.
                DOCUMENT_BUILDER_FACTORY.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage","http://www.w3.org/2001/XMLSchema");
                if (schemaSources != null && schemaSources.length > 0)
                    DOCUMENT_BUILDER_FACTORY.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource",schemaSources);
        }

        DocumentBuilder builder = null;

        try {
            // External entities are turned off on every builder this factory creates.
            DOCUMENT_BUILDER_FACTORY.setFeature("http://xml.org/sax/features/external-general-entities", false);
            DOCUMENT_BUILDER_FACTORY.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder = DOCUMENT_BUILDER_FACTORY.newDocumentBuilder();
        } catch (Exception e) {
                // Configuration failures are wrapped unchecked.
                throw new RuntimeException("Failed to create document builder", e);
        }

        // Entities are resolved through ResourceEntityResolver.
        builder.setEntityResolver(ENTITY_RESOLVER);

        // errors are only rethrown when validating
        if (validation)
            builder.setErrorHandler(ERROR_HANDLER);

        return builder;

    }

    /**
     * Synchronized because it reconfigures the shared factory.
     */
    public static synchronized Document newDocument2() {
    return newDocumentBuilder(false,false,false,null).newDocument();
    }

    public static synchronized Document parseString(String input,
                                                                      boolean legacyDTD
                                                                      ) throws IOException, SAXException {
        // A new non-validating builder per call, so the lock taken in the three-argument method is
        // never contended.
        final DocumentBuilder suppliedBuilder = newDocumentBuilder(false,false,false,null);

        return parseString(input,
                           legacyDTD,
                           suppliedBuilder);
    }        
        
    /** Parse the string and return the new document.
     * With legacyDTD a new validating builder is used instead of the supplied one;
     * either way the supplied builder is the lock held while parsing. */
    public static Document parseString(String input,
                                                         boolean legacyDTD,
                                                         DocumentBuilder suppliedBuilder
                                                         ) throws IOException, SAXException {

        if (input == null)
            throw new IllegalArgumentException("No input.");
        
        // An empty string is rejected explicitly instead of being passed to the parser.
        if (input.length() == 0)
            throw new IllegalArgumentException("Empty input string.");
        
        // The lock guards the supplied builder, which is not safe to share, even when a new
        // validating builder is used instead.
        synchronized (suppliedBuilder) {
            
            DocumentBuilder builder = suppliedBuilder;
            
            if (legacyDTD)
                builder = XmlDom.newDocumentBuilder(true, false,false, null);
            
            
            return builder.parse(new InputSource(new StringReader(input)));

        }
    }

}
