package com.dorlera.core.content.serialize;

import com.dorlera.core.content.validation.context.ValidationContext;
import com.dorlera.core.content.validation.context.ValidationContextImpl;
import com.dorlera.core.content.validation.visitor.AcceptContentVisitor;
import com.dorlera.util.StringUtils2;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3c.dom.Element;

import pearson.model2.Attribute;
import pearson.model2.Node2;

/**
 * <p>
 * This rule does not search for the <tt>attributeElement</tt> that is a child
 * of an <tt>attributesElement</tt> of a {@link NodeRule}. Rather it reads an
 * attribute out of the <tt>nodeElement</tt>. This is a convenience feature to
 * avoid writing attributes as <tt>attributeElements</tt>, which is quite
 * verbose for common scenarios, especially in QTI.
 *
 */

@XmlRootElement(name = "attributeToAttributeRule")
@XmlAccessorType(XmlAccessType.NONE)
public final class AttributeToAttributeRule implements ContentRule {
	/**
	 * Shared by every instance; readFrom uses it to add each enum item of an array-valued key to
	 * the node attribute one at a time.
	 */
	private static final ValidationContext validationContext = new ValidationContextImpl(
			new AcceptContentVisitor());
	@XmlAttribute(name = "attribute")
	private String attributeName;
	@XmlAttribute(name = "key")
	@XmlJavaTypeAdapter(value = EnumXmlAdapter.class)
	private Attribute key;
	private Converter valueConverter;

	@Override
	public final void readFrom(RuleSet ruleSet, Element nodeElement,
			Node2 node2, Map<Node2, Element> nodeElementMap,
			List<ParseMessage> messages) {
		// A missing attribute leaves the node untouched, so the key keeps whatever value it
		// already had.
		if (nodeElement.hasAttribute(attributeName)) {
			String value = nodeElement.getAttribute(attributeName);
			// Arrays of enums are written as a comma separated list, for example "A, ,B" gives the
			// items "A" and "B"; blank items are skipped.
			if (key.getValueType().isArray()
					&& key.getValueType().getComponentType().isEnum()) {
				String[] items = value.split(",");
				for (String item : items) {
					if (!StringUtils2.isBlank(item.trim())) {
						// Verify that value exists on enum
						ValueConverter.parseValue(key, item.trim());
						// The parsed result is only used to check the item against the enum; the
						// untrimmed text is what gets added.
						validationContext.addToAttribute(node2, key, item);
					}
				}
			} else {
				Object result = ValueConverter.parseValue(key, value);
				// A null result, such as a Color written as "NONE", sets nothing on the node.
				if (result != null) {
					node2.setAttribute(key, result);
				}
			}
		}
	}

	@Override
	public final void writeTo(RuleSet ruleSet, Node2 node2, Element nodeElement) {
		Object value;
		// A null raw value writes no XML attribute at all.
		if ((value = node2.getRawAttribute(key)) != null) {
			if (key.getValueType().isArray()
					&& key.getValueType().getComponentType().isEnum()
					&& value.getClass().isArray()) {
				StringBuilder buf = new StringBuilder();
				for (Object item : (Object[]) value) {
					if (valueConverter != null) {
						// The converter is applied to the whole array, not to the current item.
						item = valueConverter.apply(value);
					}
					String val = ValueConverter.formatValue(key, item);
					if (buf.length() > 0) {
						buf.append(",");
					}
					buf.append(val);
				}
				nodeElement.setAttribute(attributeName, buf.toString());
			} else {
				// Values equal to the key's default are not written, which keeps the output short;
				// on reading, a missing attribute leaves the default in place.
				if (value.equals(key.getDefault())) {
					return;
				}
				if (valueConverter != null) {
					value = valueConverter.apply(value);
				}
				String valueOf = ValueConverter.formatValue(key, value);
				nodeElement.setAttribute(attributeName, valueOf);
			}
		}
	}

	/**
	 * @return the attributeName
	 */
	public final String getAttributeName() {
		return attributeName;
	}

	/**
	 * @return the key
	 */
	@Override
	public final Attribute getKey() {
		return key;
	}

	/**
	 * @param attributeName
	 *            the attributeName to set
	 */
	public final void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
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
		return getClass().getSimpleName() + " key[" + key + "] name["
				+ attributeName + "]";
	}

}
