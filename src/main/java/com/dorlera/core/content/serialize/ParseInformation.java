/*
 * Holds what one deserialize run produced: each read node's element, the SAX handler that records
 * element lines, and the parse messages.
 */
package com.dorlera.core.content.serialize;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import pearson.model2.Node2;

/**
 * Parse information.
 *
 * 
 */
final class ParseInformation implements ParseInformation2 {
	private final Map<Node2, Element> nodeElements;
	private final SaxDomBuilder contentHandler;
	private final List<ParseMessage> messages;

	ParseInformation(Map<Node2, Element> nodeElements,
			SaxDomBuilder contentHandler, List<ParseMessage> messages) {
		this.nodeElements = nodeElements;
		this.contentHandler = contentHandler;
		this.messages = messages;
	}

	@Override
	public final List<ParseMessage> getMessages() {
		// Sorts the stored list in place on each call and returns that same list, so the caller's
		// list is reordered too.
		Collections.sort(messages, new NodeIndexComparator(this));
		return messages;
	}

	@Override
	public final int getNodeLineNumber(Node2 node) {
		Element element = nodeElements.get(node);
		if (element == null) {
			// -1 marks a node that was not read from an element in this parse.
			return -1;
		}
		return contentHandler.getLineNumber(element);
	}

	@Override
	public final int getElementLineNumber(Element element) {
		return contentHandler.getLineNumber(element);
	}
}
