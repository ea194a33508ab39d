/*
 * Reads node types and attribute keys by reflection from the public constant fields of NodeType2
 * and Attribute classes, and caches lookups in static maps. getKeyType2 takes the key class from
 * the first node type constant, and getAttributes reads that class's constants. findAttribute,
 * findNodeType and getAllowedAttributes build their maps from those lists on first use.
 * validateNodeTypes checks a whole node type class: unique ids, names and labels, then the same
 * for its keys, then that node-valued keys carry restrictions. The caches are plain HashMaps
 * filled on first request and never cleared.
 */
package pearson.model2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class Schema2 {


    /**
     * Holds, per node type class, the list getAttributes built; later calls return this same list.
     */
    private static final Map<Class<? extends NodeType2>,
            Collection<Attribute>> attributesByNodeType = new HashMap<>();
    private static final Map<Class<? extends Attribute>,
            Collection<Attribute>> attributesByKeyType = new HashMap<>();
    private static final Map<Class<? extends NodeType2>, Map<Integer,
            Attribute>> attributesById = new HashMap<>();
    private static final Map<Class<? extends Attribute>, Map<Integer, Attribute>> keyTypeAttributesById =
            new HashMap<>();
    private static final Map<Class<? extends NodeType2>, Map<Integer,
            NodeType2>> nodeTypesById = new HashMap<>();

    /**
     * Keyed by NodeType2 instance, so lookups depend on its equals and hashCode.
     */
    private static final Map<NodeType2,
            Collection<Attribute>> allowedAttributes = new HashMap<>();

    public static void validateAttributes(Collection<Attribute> keys) {
        // Seen ids, names and labels; names and labels are lowercased, so "Size" and "size" clash.
        Collection<Integer> L = new HashSet<>(keys.size());
        Collection<String> n = new HashSet<>(keys.size());
        Collection<String> l = new HashSet<>(keys.size());
        List<Integer> dL = new ArrayList<>(keys.size());
        List<String> dn = new ArrayList<>(keys.size());
        List<String> dl = new ArrayList<>(keys.size());

        for (Attribute key : keys) {
            // A value is added to its duplicate list each time it repeats, so a name occurring
            // three times appears twice.
            if (!L.add(key.getId())) {
                dL.add(key.getId());
            }

            if (!n.add(key.getName().toLowerCase())) {
                dn.add(key.getName().toLowerCase());
            }

            if (!l.add(key.getLabel().toLowerCase())) {
                dl.add(key.getLabel().toLowerCase());
            }
        }

        if (dL.isEmpty() && dn.isEmpty() && dl.isEmpty()) {
            return;
        }

        throw new IllegalStateException(
                "Duplicate Attribute Key values: id's=" + dL + ", names=" +
                        dn + ", labels=" + dl);
    }

    public static Attribute findAttribute(Class<? extends NodeType2> keyType2, int id) {
        // Built on first use; if two keys share an id, the later one in getAttributes order wins.
        Map<Integer, Attribute> byId = attributesById.get(keyType2);

        if (byId == null) {
            byId = new HashMap<>();

            for (Attribute a : getAttributes(keyType2)) {
                byId.put(a.getId(), a);
            }

            attributesById.put(keyType2, byId);
        }

        return byId.get(id);
    }

    public static Attribute findAttribute(Class<? extends NodeType2> keyType2, String name) {


        // Linear scan with case-sensitive equals, unlike the lowercased checks in
        // validateAttributes; returns null when no name matches.
        for (Attribute a : getAttributes(keyType2)) {
            if (a.getName().equals(name)) {
                return a;
            }
        }


        return null;
    }

    /**
     * Get the attributes declared as constants on the key type of the
     * specified NodeType2 class.
     */
    public static Collection<Attribute> getAttributes(Class<? extends NodeType2> keyType2) {
        if (attributesByNodeType.containsKey(keyType2)) {
            return attributesByNodeType.get(keyType2);
        }

        Collection<Attribute> L = new ArrayList<>();
        Class<? extends Attribute> keyType = Schema2.getKeyType2(keyType2);
        Field[] fields = keyType.getFields();
        for (Field field : fields) {

            // Only public fields declared with exactly the key class are taken; field.get(null)
            // reads them as static values.
            if (field.getType() == keyType) {
                try {
                    Attribute a = (Attribute) field.get(null);
                    L.add(a);
                } catch (IllegalAccessException ex) {
                    // A reflection access failure is rethrown unchecked.
                    throw new RuntimeException(ex);
                }
            }
        }

        attributesByNodeType.put(keyType2, L);
        return L;
    }

    /**
     * Get the key type of the first node type declared in the specified class.
     */
    public static Class<? extends Attribute> getKeyType2(Class<? extends NodeType2> keyType2) {

        // A class with no node type constants makes next() throw NoSuchElementException.
        NodeType2 nodeType2 = Schema2.getNodeTypes(keyType2).iterator().next();
        return nodeType2.getKeyType();
    }

    public static Collection<Attribute> getAllowedAttributes(NodeType2 desc) {
        Collection<Attribute> keys = allowedAttributes.get(desc);


        // The first call for each node type filters all keys of its class through
        // isAttributeAllowed and stores the result.
        if (keys == null) {
            keys = new ArrayList<>();

            for (Attribute key : Schema2.getAttributes(desc.getClass())) {
                if (desc.isAttributeAllowed(key)) {
                    keys.add(key);
                }
            }
            allowedAttributes.put(desc, keys);
        }



        return keys;
    }

    /**
     * Get a collection of the node types declared as constants in the
     * specified class.
     */
    public static Collection<NodeType2> getNodeTypes(Class<? extends NodeType2> keyType2) {
        // Not cached: each call reflects again and returns a new list.
        Collection<NodeType2> L = new ArrayList<>();
        Class<? extends NodeType2> c = keyType2;
        Field[] fields = c.getFields();
        for (Field field : fields) {

            // Same exact-type field rule as getAttributes, applied to the node type class itself.
            if (field.getType() == c) {
                try {
                    NodeType2 e = (NodeType2) field.get(null);
                    L.add(e);
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
        return L;
    }

    public static NodeType2 findNodeType(Class<? extends NodeType2> keyType2, int id) {
        // Id lookup cached per class; a later constant with a repeated id replaces the earlier
        // one.
        Map<Integer, NodeType2> byId = nodeTypesById.get(keyType2);
        
        if (byId == null) {
            byId = new HashMap<>();

            for (NodeType2 e : getNodeTypes(keyType2)) {
                byId.put(e.getID(), e);
            }

            nodeTypesById.put(keyType2, byId);
        }

        return byId.get(id);
    }

    public static void validateNodeTypes(Class keyType2) {
        Collection<NodeType2> D = getNodeTypes(keyType2);
        Collection<Integer> L = new HashSet<>(D.size());
        Collection<String> n = new HashSet<>(D.size());
        Collection<String> l = new HashSet<>(D.size());
        List<Integer> dL = new ArrayList<>(D.size());
        List<String> dn = new ArrayList<>(D.size());
        List<String> dl = new ArrayList<>(D.size());

        for (NodeType2 d : D) {
            if (!L.add(d.getID())) {
                dL.add(d.getID());
            }

            if (!n.add(d.getName().toLowerCase())) {
                dn.add(d.getName().toLowerCase());
            }

            if (!l.add(d.getLabel().toLowerCase())) {
                dl.add(d.getLabel().toLowerCase());
            }
        }

        // Any duplicate id, name or label, ignoring case, stops validation before the keys are
        // checked.
        if (!dL.isEmpty() || !dn.isEmpty() || !dl.isEmpty()) {
            throw new IllegalStateException(
                    "Duplicate Node Type values: id's=" + dL + ", names=" + dn + ", labels=" + dl);
        }

        //ensure that all keys and description are valid.
        Schema2.validateAttributes(Schema2.getAttributes(keyType2));

        // Every pairing of node type and key is visited. Each key whose value type is Node2 or
        // Node2[] and that the node type allows must have a non-empty getValueRestrictions.
        for (NodeType2 d : (Collection<NodeType2>) Schema2.getNodeTypes(keyType2)) {
            for (Attribute key : (Collection<Attribute>) Schema2.getAttributes(keyType2)) {
                //an allowed attribute holding nodes needs a node type restriction
                if ((Node2.class.isAssignableFrom(key.getValueType()) ||
                        Node2[].class.isAssignableFrom(key.getValueType()))) {
                    if (d.isAttributeAllowed(key)) {
                        if (d.getValueRestrictions(key).isEmpty()) {
                            throw new IllegalStateException(
                                    "Node type " + d + " must have an attribute node " +
                                            "type restriction configured for " + key);
                        }
                    }
                }
            }
        }
    }
}
