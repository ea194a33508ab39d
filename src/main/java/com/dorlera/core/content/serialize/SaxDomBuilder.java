/*
 * Builds a DOM tree from SAX callbacks, keeping a stack of open elements so each new element and
 * text run is attached to the innermost open element. Every element's line number is taken from
 * the parser's locator when the element starts. The locator must therefore be set through
 * setDocumentLocator before the first startElement.
 */
package com.dorlera.core.content.serialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

import pearson.xml.XmlDom;

/**
 * Builds a DOM document from SAX events and records the line number of each element.
 */
final class SaxDomBuilder implements ContentHandler {
	private final Document _document = XmlDom.newDocument2();
	/**
	 * Maps each created element to its start line; elements not made here are absent.
	 */
	private final Map<Element, Integer> _elementLines = new HashMap<Element, Integer>();
	private Locator _locator;
	/**
	 * Open elements in order; the last entry is the innermost.
	 */
	private final List<Element> _elementStack = new ArrayList<Element>();

	@Override
	public final void characters(char[] ac, int offset, int length) {
		final char[] c = new char[length];
		System.arraycopy(ac, offset, c, 0, length);
		// Text outside any element fails here, because currentElement reads from an empty stack.
		currentElement().appendChild(_document.createTextNode(new String(c)));
	}

	@Override
	public final void endDocument() {
	}

	@Override
	public final void endElement(String namespaceURI, String localname, String qname) {
		// Removes the innermost open element; each element is a distinct object pushed once.
		_elementStack.remove(currentElement());
	}

	@Override
	public final void endPrefixMapping(String prefix) {
	}

	private Element currentElement() {
		return _elementStack.get(_elementStack.size() - 1);
	}

	public final Document getDocument() {
		return _document;
	}

	public final int getLineNumber(Element e) {
		if (_elementLines.containsKey(e)) {
			return _elementLines.get(e);
		}
		// -1 marks an element this builder did not create.
		return -1;
	}

	@Override
	public final void ignorableWhitespace(char[] ac, int start, int length) {
	}

	@Override
	public final void processingInstruction(String target, String data) {
	}

	@Override
	public final void setDocumentLocator(Locator locator) {
		_locator = locator;
	}

	@Override
	public final void skippedEntity(String name) {
	}

	@Override
	public final void startDocument() {
	}

	@Override
	public final void startElement(String namespaceURI, String localname, String qname, Attributes attribs) {
		final Element element = _document.createElement(localname);
		_elementLines.put(element, _locator.getLineNumber());
		for (int i = 0; i < attribs.getLength(); i++) {
			final String key = attribs.getValue(i);
			// Attributes are stored under their local names, so prefixes are dropped.
			element.setAttribute(attribs.getLocalName(i), key);
		}
		if (!_elementStack.isEmpty()) {
			currentElement().appendChild(element);
		}
		// The first element started becomes the document root; later ones only join their parent.
		if (_document.getDocumentElement() == null) {
			_document.appendChild(element);
		}

		_elementStack.add(element);
	}

	@Override
	public final void startPrefixMapping(String prefix, String uri) {
	}

}
