/*
 * JAXB adapter between enum constants and their XML strings. Marshalling uses the static
 * EnumAdapter.toXmlValue, while unmarshalling goes through an EnumAdapter built for the class
 * given to the constructor.
 */
package com.dorlera.core.content.serialize;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import pearson.adapter.EnumAdapter;

public class EnumXmlAdapter extends XmlAdapter<String, Object> {

  private final EnumAdapter delegate;

  public EnumXmlAdapter(Class clazz) {
    this.delegate = new EnumAdapter(clazz);
  }

  @Override
  public String marshal(Object value) {
    return EnumAdapter.toXmlValue((Enum) value);
  }

  @Override
  public Object unmarshal(String xmlValue) {
    return this.delegate.parseValue(xmlValue);
  }

}
