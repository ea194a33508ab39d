package com.dorlera.util;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Helper class for creating a DOM XML document in a simple fashion.
 */

public final class XmlBuilder
    {

    /**
     * Every builder derived through addChild shares this document.
     */
    private final Document document;

    private final Element root;

    /**
     * Initializes a new {@code XmlBuilder}.
     */

    public XmlBuilder(final String rootElementName)
    {
        Validator.requireNonNull("elementName", (Object) rootElementName);

        try
        {
            // Each root builder creates its own factory and document.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (final ParserConfigurationException ex)
        {
            throw new IllegalStateException(ex);
        }

        root = document.createElement(rootElementName);
        document.appendChild(root);
    }

    /**
     * Initializes a new {@code XmlBuilder}.
     */

    private XmlBuilder(final Document document, final Element root)
    {
        this.document = document;
        this.root = root;
    }

    /**
     * Adds a new subelement to this parent. The new element is appended
     * immediately after any existing sibling nodes.
     */

    public final XmlBuilder addChild(final String elementName)
    {
        final Element elem = document.createElement(elementName);

        root.appendChild(elem);

        // This builder keeps pointing at the parent, so calling addChild on it again adds a
        // sibling of the new element.
        final XmlBuilder child = new XmlBuilder(document, elem);

        return child;
    }

    /**
     * Adds an attribute to this element.
     */

    public final void addAttribute(final String attributeName, final String attributeValue)
    {
        // setAttribute replaces any existing value of the same name.
        root.setAttribute(attributeName, attributeValue);
    }

    /**
     * Writes this element to the given writer, using UTF-16 encoding and no
     * XML declaration.
     */

    public final void writeTo(final Writer writer) throws IOException
    {
        Validator.requireNonNull("writer", writer);

        // Characters go to the Writer, which decides the byte encoding; the declaration is
        // omitted.
        final OutputFormat format = new OutputFormat(document, "UTF-16", true);

        format.setOmitXMLDeclaration(true);
        // Line width 0 turns off line wrapping.
        format.setLineWidth(0);

        final XMLSerializer serializer = new XMLSerializer(writer, format);

        // Only this element's subtree is written; for a child builder that excludes its ancestors.
        serializer.serialize(root);
    }
    }
