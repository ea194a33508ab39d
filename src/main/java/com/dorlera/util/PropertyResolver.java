package com.dorlera.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Expands references between property values in four passes and writes the results back into the
 * Properties given to setProperties. The parser and maps are reused across calls, so one instance
 * must not be used by several threads at once.
 */
final class PropertyResolver
    {
        /**
         * Created with an empty reader and reinitialised for each value in parseValues.
         */
        private final GrammarParser      parser        = new GrammarParser(new StringReader(""));

        /** The map of keys to nodes. **/

        private final Hashtable<String, List<Settings>> nodesByKey   = new Hashtable<String, List<Settings>>();

        /** The map of resolved property keys to fully evaluated property values. **/

        private final Hashtable<String, String>         resolvedValues = new Hashtable<String, String>();

        /** List of sorted circular references detected. **/

        private final Collection<SortedSet<String>>     cycles       = new ArrayList<SortedSet<String>>();

        /**
         * Null until setProperties is called; resolve throws IllegalArgumentException while it is.
         */
        private Properties                     properties;

        /**
         * Sets the properties.
         */

        final void setProperties(final Properties properties) {
            if (properties == null) {
                throw new IllegalArgumentException("Null: Properties.");
            }

            this.properties = properties;

            // Clearing here keeps nodes, results and cycles from an earlier set of properties out
            // of the next resolve. resolve itself clears nothing, so running it twice without this
            // call reuses the earlier maps.
            this.nodesByKey.clear();
            this.resolvedValues.clear();
            this.cycles.clear();
        }

        /**
         * Parses, links, validates and resolves all property values.
         */

        final void resolve() throws SyntaxException
        {
            // The passes must run in order: linking reads the keys found by parsing, validation
            // reads the flags set while linking, and detectCycles only expands nodes that
            // validation enabled.
            if (properties == null) {
                throw new IllegalArgumentException("Null: Properties, please set properties.");
            }

            // ------------------------------------------------
            // Parse namespace and property values.
            // ------------------------------------------------

            this.parseValues();

            // ------------------------------------------------
            // Process namespace and property values.
            // ------------------------------------------------

            this.linkReferences();

            // ------------------------------------------------
            // Validate namespace and property references.
            // ------------------------------------------------

            this.validateReferences();

            // ------------------------------------------------
            // Detect namespace and property circular references.
            // ------------------------------------------------

            this.detectCycles();
        }

        /**
         * Parses each property value into a list of nodes.
         */

        private void parseValues() throws SyntaxException
        {
            Set<Map.Entry<Object, Object>> set = properties.entrySet();
            Iterator<Map.Entry<Object, Object>> iterator = set.iterator();

            while (iterator.hasNext())
            {
                Map.Entry<Object, Object> map = iterator.next();

                // Every key and value must be a String; any other entry throws ClassCastException.
                String key = (String) map.getKey();
                String value = (String) map.getValue();

                // One parser is reused; reInit replaces the previous value's input. A
                // SyntaxException stops resolve with nodesByKey only partly filled.
                parser.reInit(new StringReader(value + "\n"));

                // Parse the value into nodes.

                    List<Settings> nodes = parser.parse();

                    // A key whose value parses to null gets no entry, so every later pass skips
                    // it.
                    if (nodes != null)
                    {
                        this.nodesByKey.put(key, nodes);

                    }

            }
        }

        /**
         * Links the node references in a namespace and/or property: where there is
         * a single term reference it is marked as flagged, and where there are
         * multiple references existing under it are marked as active.
         */

        private void linkReferences()
        {
            Set<Map.Entry<String, List<Settings>>> set = nodesByKey.entrySet();
            Iterator<Map.Entry<String, List<Settings>>> iterator = set.iterator();

            while (iterator.hasNext())
            {
                Map.Entry<String, List<Settings>> entry = iterator.next();

                String key = entry.getKey();
                List<Settings> nodes = entry.getValue();

                ListIterator<Settings> listIterator = nodes.listIterator();

                while (listIterator.hasNext())
                {
                    Settings node = listIterator.next();

                    // If our node is a namespace, there can be inner references.
                    if (node instanceof ReferenceNode)
                    {
                        ReferenceNode option = (ReferenceNode) node;

                        // If the namespace does not contain a prefix and already exists, we
                        // refer to it directly
                        if (option.getDescription().length() == 0
                                && this.properties.containsKey(option.getTitle()))
                        {
                            // An unprefixed reference to an existing key is only marked active. It
                            // is not flagged and gets no resolved value here.
                            option.setActive(true);
                        }

                        // Resolved from a system property.
                        else if (option.getDescription().equalsIgnoreCase(ParserConstants.tokenImage[14].replace(
                                "\"", "")))
                        {
                            // The prefix is compared case-insensitively with the grammar's token
                            // image, with the quotes removed.
                            this.resolveSystemValue(option, true);
                        }

                        // Resolved from an environment variable.
                        else if (option.getDescription().equalsIgnoreCase(ParserConstants.tokenImage[15].replace(
                                "\"", "")))
                        {
                            this.resolveSystemValue(option, false);
                        }
                        else
                        {
                            // An unknown prefix, or an unprefixed reference to a missing key, ends
                            // up flagged and inactive, which validateReferences treats as
                            // unresolved.
                            PropertyResolver.markResolved(option);
                        }
                    }

                    // If our node is a property, single values have a single unflagged node.
                    else
                    {
                        // A value that parsed to a single plain node at count 0 is a literal. It
                        // is recorded as resolved now, so validateReferences skips the key.
                        if (node.getCount() == 0 && nodes.size() == 1)
                        {
                            this.recordNode(key, node);
                        }
                    }
                }
            }
        }

        /**
         * Resolves a system property or environment variable. An illegal argument
         * will be thrown if the title of the option is missing.
         */

        private void resolveSystemValue(final ReferenceNode option, final boolean systemProperty)
        {
            // An empty or null title throws IllegalArgumentException and aborts the whole resolve.
            if (option.getTitle() == null || option.getTitle().length() == 0)
            {
                String msg = "Null namespace value: " + option.getDescription() + " for: "
                        + option.getTitle() + "\n";
                
                throw new IllegalArgumentException(msg);
            }

            String res;

            // Attempt to retrieve environment or system property.
            if (systemProperty)
            {
                res = System.getProperty(option.getTitle());
            }
            else
            {
                res = System.getenv(option.getTitle());
            }

            // The name is set even when the lookup returned null.
            option.setName(res);

            // Flag as unresolved, but do not report as circular reference.
            if (res == null)
            {
                // A missing property or variable becomes flagged and inactive, so it is reported
                // as undefined rather than as a cycle.
                PropertyResolver.markResolved(option);

            }

            // Otherwise resolved node.
            else
            {
                // Stored under the description followed by the title with no separator, so
                // description "A" and title "B" give the key "AB".
                this.recordNode(option.getDescription() + option.getTitle(), option);
            }
        }

        /**
         * Marks an option (namespace reference) as flagged and inactive.
         */

        private static void markResolved(final ReferenceNode option)
        {
            // Flagged and inactive is the state that validateReferences treats as an unresolved
            // reference.
            option.setFlagged(true);
            option.setActive(false);
        }

        /**
         * Records the value of the given node as the resolved value of
         * {@code key}; an option is also marked as flagged and active.
         */

        private void recordNode(final String key, final Settings node)
        {
            // Flagged and active is the state that validateReferences treats as a usable
            // reference.
            if (node instanceof ReferenceNode)
            {
                ((ReferenceNode) node).setFlagged(true);
                ((ReferenceNode) node).setActive(true);
            }

            // Hashtable rejects null values, so the node's name must be non-null here.
            this.putResolved(key, node.getName());
        }

        /**
         * Accessor method for inserting the resolved value property in the map.
         */

        private void putResolved(final String key, final String value)
        {
            resolvedValues.put(key, value);
        }

        /**
         * Detects missing references (properties that do not exist or that have
         * nested property/namespace inconsistent names).
         */

        private void validateReferences()
        {
            // Only enabled nodes add text in resolveNode, so this pass decides which nodes make up
            // each expanded value. Keys already resolved while linking are skipped.
            Set<Map.Entry<String, List<Settings>>> set = nodesByKey.entrySet();
            Iterator<Map.Entry<String, List<Settings>>> iterator = set.iterator();

            while (iterator.hasNext())
            {
                Map.Entry<String, List<Settings>> entry = iterator.next();

                String key = entry.getKey();

                // Don't go through resolved references.
                if (resolvedValues.containsKey(key))
                {
                    continue;
                }

                List<Settings> nodes = entry.getValue();
                ListIterator<Settings> listIterator = nodes.listIterator();

                boolean unresolvedReference = false;
                boolean badface = false;
                int badCount = 0;
                String firstBadReference = "";
                Settings previous = null;

                while (listIterator.hasNext())
                {
                    Settings node = listIterator.next();

                    // A plain node whose count is below that of an enabled previous node is
                    // enabled as well.
                    if (node != null && previous != null && previous.isEnabled()
                            && !(node instanceof ReferenceNode) && node.getCount() < previous.getCount())
                    {
                        node.setEnabled(true);
                    }

                    // Inside an active reference: enable the node that closes it.
                    if (badface)
                    {
                        // Inside an active reference, the first plain node back at badCount is
                        // enabled. badCount then drops to 0, so later count-0 nodes also match.
                        if (node.getCount() == badCount && !(node instanceof ReferenceNode))
                        {
                            node.setEnabled(true);
                            badCount = 0;
                        }

                        // Reset all state at the top level.
                        if (node.getCount() == 0)
                        {
                            // Any count-0 node ends the active-reference state and discards any
                            // pending unresolved reference.
                            badCount = 0;
                            badface = false;
                            unresolvedReference = false;
                            firstBadReference = "";
                        }

                        // continue skips both the checks below and the update of previous. While
                        // badface holds, previous stays the last node seen before it, and a
                        // flagged reference inside it is never reported.
                        continue;
                    }

                    // We are not in bad face.
                    else
                    {
                        if (node.getCount() == 0)
                        {
                            badface = false;

                            // Throw for the first unresolved reference found.
                            if (unresolvedReference)
                            {
                                // Raised at the next count-0 node outside badface. It names the
                                // title recorded most recently at firstBadReference, not the
                                // earliest one. If the value ends before such a node is reached,
                                // nothing is thrown.
                                throw new UndefinedVariableException(key, firstBadReference);
                            }
                        }

                        // If we were unresolved, but now our depth increased, enable
                        // this node if it is exactly one level deeper than the
                        // previous node.
                        else if (previous != null && node.getCount() > previous.getCount())
                        {
                            // If we enter the level
                            if (unresolvedReference && !(node instanceof ReferenceNode)
                                    && node.getCount() == previous.getCount() + 1)
                            {
                                node.setEnabled(true);
                            }

                            // Any increase in count clears the pending unresolved reference, so it
                            // will not be reported.
                            unresolvedReference = false;
                        }

                        if (node instanceof ReferenceNode)
                        {
                            ReferenceNode option = (ReferenceNode) node;

                            // A flagged but inactive reference is unresolved.
                            if (option.isFlagged() && !option.isActive())
                            {
                                unresolvedReference = true;
                                // Each new unresolved reference overwrites the title recorded
                                // before it.
                                firstBadReference = option.getTitle();
                            }

                            // An active reference.
                            else if (option.isActive())
                            {
                                option.setEnabled(true);

                                badface = true;
                                unresolvedReference = false;

                                // Enable the previous node if it is one level above.
                                if (previous != null)
                                {
                                    if (previous.getCount() == option.getCount() - 1)
                                    {
                                        previous.setEnabled(true);
                                    }

                                }

                                // Example: an option at count 2 gives badCount 1, so the next
                                // plain node at count 1 is enabled.
                                badCount = option.getCount() - 1;
                            }
                        }
                    }

                    // Reached only outside badface; see the continue above.
                    previous = node;
                }
            }
        }

        /**
         * Resolves the values of all nodes and detects circular references.
         */

        private void detectCycles()
        {
            // One set is reused for every key: it is cleared and seeded with the key, so a
            // reference back to the key yields null.
            Set<String> history = new HashSet<String>();

            Set<Map.Entry<String, List<Settings>>> set = nodesByKey.entrySet();
            Iterator<Map.Entry<String, List<Settings>>> iterator = set.iterator();

            while (iterator.hasNext())
            {
                Map.Entry<String, List<Settings>> map = iterator.next();

                String key = map.getKey();

                List<Settings> nodes = map.getValue();
                ListIterator<Settings> listIterator = nodes.listIterator();

                SortedSet<String> lingering = null;

                String value = "";

                history.clear();
                history.add(key);

                // Keys already in a recorded cycle get no lingering set, so they cannot start a
                // second set of cycle members.
                if (!this.isInCycle(key))
                {
                    lingering = new TreeSet<String>();
                }

                while (listIterator.hasNext())
                {
                    String tmp = this.resolveNode(listIterator.next(), history, lingering);

                    if (tmp != null)
                    {
                        // Remaining nodes are still appended after a null piece, but the key is
                        // counted as a cycle member.
                        value += tmp;
                    }
                    else
                    {
                       
                        if (lingering != null)
                        {
                            lingering.add(key);

                        }
                    }
                }

                // Change the property value.
                if (cycles.isEmpty())
                {
                    // Values are written back only until the first cycle is recorded. Keys visited
                    // later are still walked, so further cycles are collected. Hashtable order
                    // decides which keys were written before that point. Writing to properties
                    // here is allowed because the loop iterates nodesByKey.
                    this.putResolved(key, value);

                    properties.put(key, value);
                }

                if (lingering != null && !lingering.isEmpty())
                {
                    // Once added, isInCycle makes later references to these keys return null
                    // immediately.
                    cycles.add(lingering);
                }
            }

            if (!cycles.isEmpty())
            {
                // Thrown only after every key has been visited, carrying all cycles found;
                // properties may already hold some expanded values.
                throw new CircularReferenceException(cycles);

            }
        }

        /**
         * Resolves a terminal node. This is accomplished by referencing the
         * resolved value itself, or the regular terminal value itself.
         */

        private String resolveNode(final Settings node, final Set<String> history,
                final SortedSet<String> lingering)
        {
            // A disabled plain node yields "", not null, so it adds nothing without signalling a
            // cycle.
            String value = "";
            String visited = null;

            // Don't expand disabled options.
            if (node instanceof ReferenceNode && node.isEnabled())
            {
                ReferenceNode option = (ReferenceNode) node;

                // Stop on an unprefixed reference already visited on this path.
                if (option.getDescription().length() == 0)
                {
                    if (history.contains(option.getTitle()))
                    {
                        // The title is already on the current path, so null signals a cycle to the
                        // caller.
                        return null;
                    }
                    history.add(option.getTitle());
                    // Remembered so that every return below takes the title off the path again,
                    // keeping history to the current chain only.
                    visited = option.getTitle();
                }
            }

            // An enabled node with a value returns that value.
            if (node.getName() != null && node.isEnabled())
            {
                // This covers names set by resolveSystemValue and expansions cached at the setName
                // below.
                value = node.getName();

            }

            // We are an enabled reference without a value.
            else if (node instanceof ReferenceNode && node.isEnabled())
            {
                ReferenceNode option =  (ReferenceNode) node;

                // The reference has been resolved already.
                if (resolvedValues.containsKey(option.getTitle()))
                {
                    // This covers literals recorded while linking and keys finished earlier in
                    // detectCycles.
                    value = resolvedValues.get(option.getTitle());
                }

                // We have a cyclic graph; we are a cycle.
                else if (this.isInCycle(option.getTitle()))
                {
                    history.remove(visited);
                    return null;
                }

                // Resolve the referenced nodes.
                else
                {
                    Collection<Settings> nodes = nodesByKey.get(option.getTitle());

                    for (Settings tmp : nodes)
                    {
                        String resolved = this.resolveNode(tmp, history, lingering);

                        if (resolved != null)
                        {
                            value += resolved;

                        }
                        else
                        {
                            if (lingering != null)
                            {
                                // The referenced title joins the current key's cycle members.
                                lingering.add(option.getTitle());
                            }
                            history.remove(visited);
                            return null;
                        }
                    }
                    // Caches the expansion, so later visits return it through the name check
                    // above.
                    option.setName(value);
                }
            }
            history.remove(visited);
            return value;
        }

        /**
         * Returns true if the supplied {@code key} is part of the list of detected
         * circular references; false otherwise.
         */

        private boolean isInCycle(final String key)
        {
            // A linear scan over every recorded cycle.
            boolean exists = false;

            for (SortedSet<String> set : cycles)
            {
                if (set.contains(key))
                {
                    exists = true;

                    break;
                }
            }

            return exists;
        }
    }
