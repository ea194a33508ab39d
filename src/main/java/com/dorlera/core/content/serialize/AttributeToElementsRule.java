/*
 * Maps an attribute whose value is a Node2 or a Node2 array onto child elements of the node's
 * element, optionally grouped under one wrapper element. Reading matches each child element's name
 * against the NodeRule of every node type the attribute's restrictions allow and reads it through
 * that rule. Writing passes each child node to the rule found for its own type.
 */
package com.dorlera.core.content.serialize;

import com.dorlera.util.XMLUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.model2.Attribute;
import pearson.model2.Node2;
import pearson.model2.NodeType2;

@XmlRootElement(name = "attributeToElementsRule")
@XmlAccessorType(XmlAccessType.NONE)
public final class AttributeToElementsRule implements WrapperElementProvider,
		ContentRule {
	/**
	 * Must hold Node2 or Node2[] values; readFrom reports any other value type as a parse message
	 * and reads nothing.
	 */
	@XmlAttribute(name = "key")
	@XmlJavaTypeAdapter(value = EnumXmlAdapter.class)
	private Attribute key;
	/**
	 * When null, child elements sit directly under the node element; otherwise they sit under a
	 * child element of this name.
	 */
	@XmlAttribute(name = "wrapperElementName")
	private String wrapperElementName;

	@Override
	public final void readFrom(RuleSet ruleSet, Element nodeElement,
			Node2 node2, Map<Node2, Element> nodeElementMap,
			List<ParseMessage> messages) {
		if (!key.getValueType().equals(Node2.class)
				&& !key.getValueType().equals(Node2[].class)) {
			messages.add(new ParseMessage(nodeElement, "Key of " + key
					+ " does not have a value type of ContentNode (or array)"));
			return;
		}
		Element element = nodeElement;
		if (wrapperElementName != null) {
			element = XMLUtil.getChildElement(nodeElement, wrapperElementName);
		}
		// Gather type restrictions
		NodeType2 contentType = node2.getNodeType();
		// Restriction entries that are not NodeType2 are skipped below, so only node types named
		// here can be read as children.
		Collection restrictions = contentType.getValueRestrictions(key);
		// Read each child element that matches a rule of an allowed type
		List<Node2> children = new ArrayList<Node2>();
		for (Element child : XMLUtil.getChildElements(element)) {
			for (Object type : restrictions) {
				if (type instanceof NodeType2) {
					NodeRule rule = ruleSet
							.findRuleByType((NodeType2) type);
					// A child element whose name matches no allowed type's rule is ignored;
					// matched children keep document order.
					if (rule.getElementName().equals(child.getNodeName())) {
						Node2 childNode = rule.readElement(nodeElementMap,
								ruleSet, child, messages);
						children.add(childNode);
					}
				}
			}
		}
		// Add children to node
		if (!children.isEmpty()) {
			// For a single Node2 key only the first match is stored: three matching elements yield
			// children.get(0), and the other two are read but dropped.
			if (key.getValueType().equals(Node2.class)) {
				node2.setAttribute(key, children.get(0));
			}
			if (key.getValueType().equals(Node2[].class)) {
				node2.setAttribute(key,
						children.toArray(new Node2[children.size()]));
			}
		}

	}

	@Override
	public final Attribute getKey() {
		return key;
	}

	@Override
	public final String getWrapperElementName() {
		return wrapperElementName;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public final void setKey(Attribute key) {
		this.key = key;
	}

	@Override
	public final String toString() {
		return getClass().getSimpleName() + " key[" + key
				+ "] wrapperElement[" + wrapperElementName + "]";
	}

	@Override
	public final void writeTo(RuleSet ruleSet, Node2 node2, Element nodeElement) {
		if (node2.getAttribute(key) == null) {
			return;
		}
		List<Node2> nodes = new ArrayList<>();
		if (Node2.class.equals(key.getValueType())) {
			nodes.add((Node2) node2.getAttribute(key));
		}
		if (Node2[].class.equals(key.getValueType())) {
			nodes.addAll(Arrays.asList((Node2[]) node2.getAttribute(key)));
		}
		Document document = nodeElement.getOwnerDocument();
		// Find correct parent element or create wrapper element
		Element parent = nodeElement;
		// The wrapper is appended on every call that passes the null check, so an empty Node2
		// array still writes an empty wrapper element.
		if (wrapperElementName != null) {
			parent = document.createElement(wrapperElementName);
			nodeElement.appendChild(parent);
		}
		for (Node2 child : nodes) {
			// The rule is chosen by each child's own type, not by the restrictions used when
			// reading.
			NodeRule rule = ruleSet.findRuleByType(child.getNodeType());
			rule.writeElement(ruleSet, child, parent);
		}
	}

}
