/*
 * Holds one annotation read from XML: an attribute key paired with an annotation type. The private
 * constructor and the lack of setters mean it is filled only by JAXB unmarshalling.
 */
package com.dorlera.core.content.serialize;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import pearson.model2.Attribute;

@XmlRootElement(name = "attributeAnnotation")
@XmlAccessorType(XmlAccessType.NONE)
public final class AttributeAnnotation {

  /**
   * EnumXmlAdapter turns the XML string into the attribute's enum constant and back.
   */
  @XmlAttribute(name = "key")
  @XmlJavaTypeAdapter(value = EnumXmlAdapter.class)
  private Attribute key;

  @XmlAttribute(name = "type")
  private AttributeAnnotationType type;

  private AttributeAnnotation() {
    super();
  }

  public final Attribute getKey() {
    return key;
  }

  public final AttributeAnnotationType getType() {
    return type;
  }
}
