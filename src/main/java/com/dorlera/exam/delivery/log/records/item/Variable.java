package com.dorlera.exam.delivery.log.records.item;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A name and value of an item variable, written inside an item exit record.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public final class Variable implements Serializable {
  @XmlElement
  private String name;
  
  @XmlElement
  private String value;
  
  /**
   * Private, so only JAXB, which calls it reflectively, can create an empty variable; other code
   * must pass a name and value.
   */
  private Variable() {
    super();
  }
  
  /**
   * Creates a new <code>Variable</code>
   * @param name the variable name
   * @param value the variable value
   */
  public Variable(final String name,
                  final String value) {
    // Both values may be null, and JAXB then leaves that element out.
    super();
    this.name = name;
    this.value = value;
  }
  
  /**
   * {@inheritDoc}
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "Variable{"
        + "name='" + name + '\''
        + ", value='" + value + '\''
        + '}';
  }
}
