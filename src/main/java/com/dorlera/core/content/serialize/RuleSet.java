package com.dorlera.core.content.serialize;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import pearson.model2.NodeType2;

/**
 * The set of all rules.
 * 
 * 
 */
@XmlRootElement(name = "rules")
@XmlAccessorType(XmlAccessType.NONE)
public class RuleSet {
	/**
	 * Stays null until the first rule is added or rules are unmarshalled.
	 */
	@XmlElement(name = "nodeRule")
	private Collection<NodeRule> nodeRules;
	@XmlAttribute(name = "typeClass")
	private Class<? extends NodeType2> typeClass;

	/**
	 * Adds a rule to the set.
	 * 
	 * @param nodeRule
	 *            the rule to add
	 */
	public final void addNodeRule(NodeRule nodeRule) {
		if (nodeRules == null) {
			nodeRules = new ArrayList<NodeRule>();
		}
		nodeRules.add(nodeRule);
	}

	/**
	 * @param type
	 *            the type to look for
	 * 
	 * @return the node rule for that type or null
	 */
	public final NodeRule findRuleByType(NodeType2 type) {
		// Throws NullPointerException if no rule has been added yet; returns the first match, so
		// for duplicate types the earlier rule wins.
		for (NodeRule nodeRule : nodeRules) {
			if (type.equals(nodeRule.getSerializer())) {
				return nodeRule;
			}
		}
		return null;
	}

	/**
	 * @param elementName
	 *            the name of the element
	 * 
	 * @return the rule with that element name
	 */
	public final NodeRule findRuleByName(String elementName) {
		// Element names are compared exactly and the first rule with a matching name is returned.
		for (NodeRule nodeRule : nodeRules) {
			if (elementName.equals(nodeRule.getElementName())) {
				return nodeRule;
			}
		}
		return null;
	}

	/**
	 * @return the node rules for this rule set
	 */
	public final Collection<NodeRule> getNodeRules() {
		// May be null when the set is empty; this is the live collection, not a copy.
		return nodeRules;
	}

	/**
	 * @return the typeClass
	 */
	public final Class<? extends NodeType2> getTypeClass() {
		return typeClass;
	}

	/**
	 * @param typeClass
	 *            the typeClass to set
	 */
	public final void setTypeClass(Class<? extends NodeType2> typeClass) {
		this.typeClass = typeClass;
	}
}
