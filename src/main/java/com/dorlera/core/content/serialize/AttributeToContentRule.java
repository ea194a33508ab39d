package com.dorlera.core.content.serialize;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pearson.xml.XmlDom;
import pearson.model2.Attribute;
import pearson.model2.Node2;

/**
 * Reads an attribute value from the text or xml content of an element, optionally inside a wrapper element, and writes
 * it back.
 *
 */
@XmlRootElement(name = "attributeToContentRule")
@XmlAccessorType(XmlAccessType.NONE)
public final class AttributeToContentRule implements WrapperElementProvider, ContentRule {

  @XmlAttribute(name = "key")
  @XmlJavaTypeAdapter(value = EnumXmlAdapter.class)
  private Attribute key;

  @XmlAttribute(name = "xmlContent")
  private boolean xmlContent;

  @XmlAttribute(name = "wrapperElementName")
  private String wrapperElementName;

  private Converter converter;

  @Override
  public final Attribute getKey() {
    return this.key;
  }

  @Override
  public final void readFrom(RuleSet ruleSet, Element containingElement, Node2 node, Map<Node2, Element> elementMap,
      List<ParseMessage> messages) {
    // Read from the wrapper element if one is defined
    Element rootElement = containingElement;

    if (this.wrapperElementName != null) {
      // No wrapper element means nothing is read and the attribute keeps its value.
      rootElement = XmlDom.getChildElement(containingElement, this.wrapperElementName);
      if (rootElement == null) {
        return;
      }
    }

    if (this.xmlContent) {
      final Document document = XmlDom.newDocument2();
      final Element tmpElement = document.createElement("content");
      document.appendChild(tmpElement);

      for (final Node childNode : XmlDom.getChildNodes(rootElement)) {
        // Only element, text and similar nodes are copied into the temporary "content" element; the elements of
        // child nodes (e.g. a border) are read by their own rules and are no content.
        if (childNode.getNodeType() != Node.ATTRIBUTE_NODE
            && !(childNode.getNodeType() == Node.ELEMENT_NODE && ruleSet.findRuleByName(childNode.getNodeName()) != null)) {
          tmpElement.appendChild(document.importNode(childNode, true));
        }
      }

      try {
        // The wrapper tags are stripped by text replacement, and line breaks are removed; for
        // example "<content><b>x</b></content>" becomes "<b>x</b>" and an empty "<content/>" becomes "".
        // Any literal "<content>" inside the markup is removed as well.
        String content = XmlDom.toXmlString(document, true).replace("<content/>", "").replace("<content>", "").replace("</content>", "").replace("\n", "").replace("\r", "");
        node.setAttribute(this.key, content);
      } catch (TransformerException e) {
        throw new RuntimeException("Failed to create xml text", e);
      }
      return;
    }

    // Empty or missing text leaves the attribute unset rather than storing an empty value.
    if (rootElement.getTextContent() != null && rootElement.getTextContent().length() > 0) {
      final String strValue = rootElement.getTextContent();
      final Object attribValue = ValueConverter.parseValue(this.key, strValue);
      node.setAttribute(this.key, attribValue);
      return;
    }
  }

  @Override
  public final void writeTo(RuleSet ruleSet, Node2 node, Element parentElement) {
    String text = null;

    // The raw value is used, so the default is written only if stored explicitly, and skipped
    // again by the check below.
    final Object attribValue = node.getRawAttribute(this.key);
    if (attribValue == null) {
      return;
    }

    // Avoid saving when the default value is used
    if (attribValue.equals(this.key.getDefault())) {
      return;
    }

    // Optionally convert the value before writing it
    Object dataValue = attribValue;
    if (this.converter != null) {
      // The converter applies only when writing; reading does not reverse it.
      dataValue = this.converter.apply(dataValue);
    }

    text = ValueConverter.formatValue(this.key, dataValue);

    // Create the parent element rule element
    Element parentElementToUse = parentElement;

    if (this.wrapperElementName != null) {
      // A new wrapper element is created for each write.
      parentElementToUse = parentElement.getOwnerDocument().createElement(this.wrapperElementName);
      parentElement.appendChild(parentElementToUse);
    }

    if (!this.xmlContent) {
      parentElementToUse.setTextContent(text);
      return;
    }

    try {
      // The text is parsed inside a temporary root so that several top-level elements can be read
      // at once; malformed markup fails with a RuntimeException.
      final String textToConvert = "<foobar>" + text + "</foobar>";

      final Document tmpDoc = XmlDom.parseString(textToConvert, false);
      final Element rootElement = tmpDoc.getDocumentElement();

      // Only child elements are copied, so text outside them in the value is lost.
      for (final Element element : XmlDom.getChildElements(rootElement)) {
        parentElementToUse.appendChild(parentElement.getOwnerDocument().importNode(element, true));
      }
    } catch (Exception e) {
      throw new RuntimeException("Failed to create xml from attribute content", e);
    }
  }

  @Override
  public final String toString() {
    return getClass().getSimpleName() + " key[" + this.key + "] wrapperElement[" + this.wrapperElementName + "]";
  }

  @Override
  public final String getWrapperElementName() {
    return this.wrapperElementName;
  }

  public final void setKey(Attribute key) {
    this.key = key;
  }

  public final void setXmlContent(boolean xmlContent) {
    this.xmlContent = xmlContent;
  }

}
