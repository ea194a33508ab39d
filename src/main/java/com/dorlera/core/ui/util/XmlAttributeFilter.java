package com.dorlera.core.ui.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Collects the element names, attributes and attribute values found in an
 * XML document.
 *
 */
public final class XmlAttributeFilter {

    /**
     * None of the three configuration collections may be null, since accept calls isEmpty on each
     * of them.
     */
    private final List<String> watchedAttributes;
    private final Map<String, List<String>> attributeValueFilters;
    private final List<String> elementNames;

    /**
     * Matches build up across every accept call and are never cleared, so an instance collects one
     * walk. Names found more than once are kept once.
     */
    private final Set<String> matchedAttributes = new HashSet<String>();
    private final Map<String, String> matchedValues =
        new HashMap<String, String>();
    private final Set<String> matchedElements = new HashSet<String>();

    /**
     *
     * @param aElementNames element names to look for
     * @param aWatchedAttributes attribute names to look for
     * @param aAttributeValueFilters substrings to look for in attribute values, by attribute name
     */
    public XmlAttributeFilter(
        final List<String> aElementNames,
        final List<String> aWatchedAttributes,
        final Map<String, List<String>> aAttributeValueFilters) {

        // The collections are kept as given, not copied, so a caller's later changes alter what
        // accept looks for.
        elementNames = aElementNames;
        watchedAttributes = aWatchedAttributes;
        attributeValueFilters = aAttributeValueFilters;
    }

    /**
     * Records what the element and its attributes match.
     * @param element the element to inspect
     * @return always true
     */
    public boolean accept(@NotNull final Element element) {
        // Names are compared with getNodeName, which includes any namespace prefix.
        if (!elementNames.isEmpty()
            && elementNames.contains(element.getNodeName())) {

            matchedElements.add(element.getNodeName());
        }
        // Attributes are skipped entirely when neither names nor value filters are configured.
        if (!watchedAttributes.isEmpty() || !attributeValueFilters.isEmpty()) {
            final NamedNodeMap attributes = element.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                final Node node = attributes.item(i);
                final String attrName = node.getNodeName();

                if (watchedAttributes.contains(attrName)) {
                    matchedAttributes.add(attrName);
                }
                if (attributeValueFilters.containsKey(attrName)) {
                    // With several filters in the list, only the order of the list decides which
                    // one matches first. The stored value is the same either way.
                    final String value = node.getNodeValue();
                    // Null if filters maps the name to null, which would throw in the loop.
                    final List filters = attributeValueFilters.get(attrName);
                    for (final Object filter : filters) {
                        // Substring match; the first matching filter wins for that attribute.
                        if (value.contains((String)filter)) {
                            // Only the last matching value per attribute name is kept across the
                            // whole walk.
                            matchedValues.put(attrName, value);
                            break;
                        }
                    }
                }
            }
        }
        // Always true, so ElementMatcher.allMatch never stops early.
        return true;
    }

    /**
     * Return the names of the watched attributes that were found.
     * @return the matched attribute names
     */
    public List<String> getMatchedAttributes() {
        // This is a copy built from a HashSet, so the order of the names is not defined.
        return new ArrayList<String>(matchedAttributes);
    }

    /**
     * Returns the matched values for the attribbute.
     * @return the matched values by attribute name
     */
    public Map<String, String> getMatchedValues() {
        // Returned directly, unlike the other getters, so callers see and may change the live map.
        return matchedValues;
    }

    /**
     * Return the elements that matched.
     * @return the matched element names
     */
    public List<String> getMatchedElements() {
        // This is a copy built from a HashSet, so the order of the names is not defined.
        return new ArrayList<String>(matchedElements);
    }
}
