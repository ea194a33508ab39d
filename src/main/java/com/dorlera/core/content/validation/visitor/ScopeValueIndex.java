/*
 * Groups one scope instance's nodes by attribute value; UniqueAttributeVisitor reports any value
 * with more than one node.
 */
package com.dorlera.core.content.validation.visitor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import pearson.model2.Node2;

final class ScopeValueIndex
{
	final Map<Object, Collection<Node2>> nodesByValue = 
			new HashMap<Object, Collection<Node2>>();
}
