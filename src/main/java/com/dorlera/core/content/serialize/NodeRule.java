package com.dorlera.core.content.serialize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import pearson.xml.XmlDom;
import pearson.model2.Attribute;
import pearson.model2.Node2;
import pearson.model2.NodeType2;
import pearson.model2.Schema2;

/**
 * Maps a node type to an xml element and back, using the contained attribute rules.
 *
 * Attributes and child elements of the xml element that no rule or permitted child type accepts are reported as parse
 * messages.
 */
@XmlRootElement(name = "nodeRule")
@XmlAccessorType(XmlAccessType.NONE)
public final class NodeRule {

  @XmlAttribute(name = "type")
  @XmlJavaTypeAdapter(value = EnumTypeAdapter.class)
  private NodeType2 serializer;

  @XmlAttribute(name = "elementName")
  private String elementName;

  @XmlAttribute(name = "elementNameToKeyName")
  private String elementNameToKeyName;

  @XmlElement(name = "attributeAnnotation")
  private Collection<AttributeAnnotation> attributeAnnotations;

  @XmlElementRefs({//
      @XmlElementRef(type = AttributeToAttributeRule.class),//
      @XmlElementRef(type = AttributeToContentRule.class),//
      @XmlElementRef(type = AttributeToElementsRule.class) })//
  @XmlElementWrapper(name = "attributeRules")//
  private Collection<ContentRule> childRules = new ArrayList<>();

  public final void addRule(ContentRule rule) {
    this.childRules.add(rule);
  }

  public final Node2 readElement(Map<Node2, Element> elementMap, RuleSet ruleSet, Element rootElement, List<ParseMessage> messages) {
    // The element is recorded for the new node before any rule runs, so nested reads can already
    // look it up.
    final Node2 node = new Node2(serializer, null);
    elementMap.put(node, rootElement);

    // Check if there is a key attribute defined to read the name of the element
    if (this.elementNameToKeyName != null) {
      // The element's own name is stored in the named attribute, letting one rule accept elements
      // with varying names.
      final Attribute elementToKeyName = Schema2.findAttribute(this.serializer.getClass(), this.elementNameToKeyName);
      if (elementToKeyName != null) {
        node.setAttribute(elementToKeyName, rootElement.getNodeName());
      }
    }

    // Let each rule read its data from the element
    final Collection<String> missingData = new ArrayList<>();
    // Rules run in the order they were added; fromType adds them in schema attribute order.
    for (ContentRule rule : this.childRules) {
      rule.readFrom(ruleSet, rootElement, node, elementMap, messages);
    }

    // Check that all the attributes found in the xml document are allowed
    final NamedNodeMap attributeMap = rootElement.getAttributes();
    for (int i = 0; i < attributeMap.getLength(); i += 1) {
      final String tmpName = attributeMap.item(i).getNodeName();

      // Only AttributeToAttributeRule names count as allowed xml attributes; every other attribute
      // is reported as invalid.
      boolean flagI = false;
      for (final ContentRule rule : this.childRules) {
        if (rule instanceof AttributeToAttributeRule) {
          final AttributeToAttributeRule tmpRule = (AttributeToAttributeRule) rule;
          if (tmpRule.getAttributeName().equals(tmpName)) {
            flagI = true;
            break;
          }
        }
      }

      if (!flagI) {
        messages.add(new ParseMessage(rootElement, "Invalid attribute " + tmpName));
      }

    }

    // Check that all the child elements for this are allowed
    for (final Element tmpElement : XmlDom.getChildElements(rootElement)) {
      boolean flagElement = false;
      final String tmpName = tmpElement.getNodeName();

      // Check it maps to a rule
      NodeRule rule = ruleSet.findRuleByName(tmpName);
      if (rule != null) {
        // check it is permitted to be a child rule
        if (this.serializer.getPermittedChildren().contains(rule.serializer)) {
          flagElement = true;
        }
      }

      // If we haven't found the rule, then check if the element name matches the wrapper element name for one of the
      // rules
      if (!flagElement) {
        for (final ContentRule contentRule : this.childRules) {
          // Elements that are the wrapper of a rule are allowed; those rules read them themselves.
          if (contentRule instanceof WrapperElementProvider && tmpName.equals(((WrapperElementProvider) contentRule).getWrapperElementName())) {
            flagElement = true;
            break;
          }

          // Attributes that map to multiple values, those children don't have a wrapper - thus we must check the child
          // elements names
          if (contentRule instanceof AttributeToElementsRule && ((AttributeToElementsRule) contentRule).getWrapperElementName() == null) {
            // Without a wrapper, children appear directly, so each allowed value type's element
            // name is checked; findRuleByType must return a rule for every restricted type, or
            // this throws.
            for (Object valueType : this.serializer.getValueRestrictions(contentRule.getKey())) {
              rule = ruleSet.findRuleByType((NodeType2) valueType);
              if (rule.elementName.equals(tmpName)) {
                flagElement = true;
                break;
              }
            }
          }

        }
      }

      // Invalid elements are reported but parsing continues; they are simply not read below.
      if (!flagElement) {
        messages.add(new ParseMessage(tmpElement, "Invalid element " + tmpName));
      }
    }// End of checking child elements

    // Read the child Elements
    for (final Element tmpElement : XmlDom.getChildElements(rootElement)) {
      // Check it maps to a rule
      final NodeRule rule = ruleSet.findRuleByName(tmpElement.getNodeName());
      // Child nodes are read only for permitted rule names; wrapped or value elements are left to
      // the content rules.
      if (rule != null) {
        // check it is permitted to be a child rule
        if (this.serializer.getPermittedChildren().contains(rule.serializer)) {
          final Node2 childNode = rule.readElement(elementMap, ruleSet, tmpElement, messages);
          node.addChild(childNode);
        }
      }
    }

    return node;
  }

  public final void writeElement(RuleSet ruleSet, Node2 componentNode, Element parentElement) {
    final Document document = parentElement.getOwnerDocument();
    String tmpElementName = this.elementName;

    // Check if there is a key attribute defined to write the name of the element
    if (this.elementNameToKeyName != null) {
      final Attribute elementToKeyName = Schema2.findAttribute(this.serializer.getClass(), this.elementNameToKeyName);
      if (elementToKeyName != null) {
        // A non-null key value replaces the configured element name and must be a String.
        final Object keyValue = componentNode.getAttribute(elementToKeyName);
        if (keyValue != null) {
          tmpElementName = (String) keyValue;
        }
      }
    }

    final Element rootElement = document.createElement(tmpElementName);
    parentElement.appendChild(rootElement);

    for (final ContentRule rule : this.childRules) {
      rule.writeTo(ruleSet, componentNode, rootElement);
    }
  }

  public static NodeRule fromType(NodeType2 serializer) {
    final NodeRule rule = new NodeRule();
    rule.serializer = serializer;
    rule.elementName = serializer.getName();

    final Collection<Attribute> attributes = Schema2.getAllowedAttributes(serializer);
    // Add the rules in the order that attributes are stored.
    for (final Attribute attribute : attributes) {
      // Sub nodes handled automatically
      if (Node2.class.equals(attribute.getValueType()) || Node2[].class.equals(attribute.getValueType())) {
        final AttributeToElementsRule contentRule = new AttributeToElementsRule();
        contentRule.setKey(attribute);
        rule.addRule(contentRule);
        continue;
      }

      // Styled text is stored as xml content
      if ("styled_text".equals(attribute.getName())) {
        final AttributeToContentRule contentRule = new AttributeToContentRule();
        contentRule.setKey(attribute);
        contentRule.setXmlContent(true);
        rule.addRule(contentRule);
        continue;
      }

      final AttributeToAttributeRule attributeRule = new AttributeToAttributeRule();
      attributeRule.setKey(attribute);
      attributeRule.setAttributeName(attribute.getName());
      rule.addRule(attributeRule);
    }

    return rule;
  }

  public final Collection<ContentRule> getChildRules() {
    // Returns the live list, so changes affect later reads and writes.
    return this.childRules;
  }

  public final Collection<ContentRule> getRulesByKey(Attribute attribute) {
    final Collection<ContentRule> rules = new ArrayList<>();
    for (final ContentRule contentRule : this.childRules) {
      if (attribute.equals(contentRule.getKey())) {
        rules.add(contentRule);
      }
    }
    return rules;
  }

  public final String getElementName() {
    return this.elementName;
  }

  public final Collection<AttributeAnnotation> getAttributeAnnotations() {
    // A rule without annotations yields an empty list, never null.
    if (this.attributeAnnotations == null) {
      return Collections.emptyList();
    }

    return this.attributeAnnotations;
  }

  public final Collection<Attribute> getAttributeKeys(AttributeAnnotationType type) {
    if (this.attributeAnnotations == null) {
      return Collections.emptyList();
    }

    final Collection<Attribute> result = new ArrayList<Attribute>();

    for (AttributeAnnotation attributeAnnotation : this.attributeAnnotations) {
      if (type.equals(attributeAnnotation.getType())) {
        result.add(attributeAnnotation.getKey());
      }
    }
    return result;
  }

  public final NodeType2 getSerializer() {
    return this.serializer;
  }
}
