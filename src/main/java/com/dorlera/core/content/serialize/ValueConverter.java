package com.dorlera.core.content.serialize;

import com.dorlera.util.TypeUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.adapter.ColorAdapter;
import pearson.adapter.EnumAdapter;
import pearson.model2.Attribute;
import pearson.model2.Node2;
import pearson.model2.NodeType2;
import pearson.model2.Schema2;
import pearson.xml.XmlDom;

/**
 * Converter from text content to attributes.
 * 
 *
 */
public final class ValueConverter implements ContentDeserializer {

	/**
	 * Parse a value from its text representation.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the text representation of the value
	 * 
	 * @return the parsed value
	 */
	public static Object parseValue(Attribute key, String value) {
		Class<?> type = key.getValueType();
		// For array keys the component type is parsed, so the value given is a single item, not
		// the whole list.
		if (key.getValueType().isArray()) {
			type = key.getValueType().getComponentType();
		}
		if (Enum.class.isAssignableFrom(type)) {
			return EnumAdapter.parseEnum((Class) type, value);
		}
		if (Color.class.equals(type)) {
			// "NONE", in any case, means no colour and gives null.
			if ("NONE".equalsIgnoreCase(value)) {
				return null;
			}
			return new ColorAdapter().parseColor(value);
		}
		return TypeUtils.newInstanceFromString(type, value);
	}

	/**
	 * Creates a node based on the String representation.
	 * 
	 * @param xml
	 *            the xml representation
	 * 
	 * @return the {@link Node2} represented by the xml
	 */
	@Override
	public final Node2 deserialize(String xml) {
		final Node2 node;

		try {
			final Document document = XmlDom.parseString(xml, false);
			final Element element = document.getDocumentElement();
			final String className = element.getAttribute("class");
			// The root element's "class" attribute names the NodeType enum used to look up node
			// types and attributes by id.
			final Class<? extends NodeType2> typeClass = (Class<? extends NodeType2>) Class
					.forName(className);

			final Element child = XmlDom.getChildElement(element, "node");
			node = readNode(child, typeClass);
		} catch (final Exception exception) {
			throw new RuntimeException("Failed to deserialize content node",
					exception);
		}
		return node;
	}

	/**
	 * Format a value as text.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 * 
	 * @return the created string
	 */
	public static String formatValue(Attribute key, Object value) {
		// Strings pass through unchanged, so values already formatted by a converter are not
		// formatted twice.
		if (value instanceof String) {
			return (String) value;
		}

		String valueText;
		// The check uses the key's declared type, so for array keys the element values fall
		// through to toString.
		if (Enum.class.isAssignableFrom(key.getValueType())) {
			valueText = EnumAdapter.toXmlValue(value);
		} else if (Color.class.equals(key.getValueType())) {
			valueText = new ColorAdapter().formatColor(value);
		} else {
			valueText = value.toString();
		}
		return valueText;
	}

	/**
	 * Read node represented by an xml {@link Element}.
	 * 
	 * @param element
	 *            the element
	 * @param typeClass
	 *            the node type the element represents
	 * 
	 * @return the node
	 */
	public static Node2 readNode(Element element,
			Class<? extends NodeType2> typeClass) {
		final String name = element.getAttribute("name");

		// The id attribute is required; when it is missing or not numeric, parseInt throws
		// NumberFormatException.
		final int id = Integer.parseInt(element.getAttribute("id"));
		final NodeType2 nodeType = Schema2
				.findNodeType(typeClass, id);

		final Node2 node = new Node2(nodeType,
				name.length() == 0 ? null : name);
		final Element attributesElement = XmlDom.getChildElement(element,
				"attributes");
		final Element children = XmlDom
				.getChildElement(element, "children");
		if (attributesElement != null) {
			for (final Element attributeElement : XmlDom
					.getChildElementsByName(attributesElement, "attribute")) {
				final Attribute attribute = Schema2.findAttribute(
						typeClass, Integer.parseInt(attributeElement
								.getAttribute("id")));
				// Node-valued attributes hold nested node elements, read recursively with the same
				// type class.
				if (attribute.getValueType() == Node2.class) {
					final Element childNodeElement = XmlDom
							.getChildElement(attributeElement, "node");
					node.setAttribute(attribute,
							readNode(childNodeElement, typeClass));
				} else if (attribute.getValueType() == Node2[].class) {
					final Element[] nodeElements = XmlDom
							.getChildElementsByName(attributeElement, "node");
					final Collection<Node2> childNodes = new ArrayList<>();
					for (final Element childNodeElement : nodeElements) {
						childNodes.add(readNode(childNodeElement, typeClass));
					}
					node.setAttribute(attribute,
							childNodes.toArray(new Node2[childNodes.size()]));
				} else {
					node.setAttribute(
							attribute,
							ValueConverter.parseValue(attribute,
									attributeElement.getTextContent()));
				}
			}
		}
		if (children != null) {
			for (final Element childNodeElement : XmlDom
					.getChildElementsByName(children, "node")) {
				node.addChild(readNode(childNodeElement, typeClass));
			}
		}
		return node;
	}
}
