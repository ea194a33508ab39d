package com.dorlera.core.content.validation.visitor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import pearson.model2.Node2;

/**
 * create NodeMultimap instances when you need to store nodes indexed by a key.
 * Supports empty keys and multiple nodes associated to a single key.
 */
final class NodeMultimap
{
    /**
     * Keys are plain objects; a key with several nodes maps to one collection holding all of them.
     */
    final Map<Object, Collection<Node2>> nodesByKey = new HashMap<Object, Collection<Node2>>();

}
