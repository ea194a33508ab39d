package com.dorlera.core.content.serialize;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import pearson.adapter.EnumAdapter;
import pearson.model2.NodeType2;

/**
 * {@link NodeType2} adapter based on {@link EnumAdapter}.
 * 
 *
 */
public class EnumTypeAdapter extends XmlAdapter<String, NodeType2> {
	/**
	 * Parses NodeType constants of the enum given to the constructor; marshal uses the static
	 * form, which does not depend on that enum.
	 */
	private final EnumAdapter enumConverter;

	/**
	 * Instantiates a new EnumTypeAdapter.
	 * 
	 * @param enumType
	 *            the enumeration type
	 */
	public EnumTypeAdapter(Class enumType) {
		enumConverter = new EnumAdapter<>(enumType);
	}

	@Override
	public String marshal(NodeType2 value) {
		return EnumAdapter.toXmlValue((Enum) value);
	}

	@Override
	public NodeType2 unmarshal(String value) {
		return (NodeType2) enumConverter.parseValue(value);
	}

}
