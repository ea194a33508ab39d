package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.util.OrderedMap;

/**
 * Returns the metadata map of an assessment section. This strategy searches for assessment and metadata records.
 *
 */
public class MetadataProvider extends AbstractServiceProvider {

    /**
     * Stores metadata gathered from descendents and self
     */
    private Map<ContentKey, OrderedMap<String, Object>> metadataByKey = new HashMap<ContentKey, OrderedMap<String, Object>>();

    /**
     * Does nothing, the owner is set when the provider is registered.
     */
    public MetadataProvider() {
        super(MetadataProvider.class);
    }

    /**
     * Appends the metadata of the specified source to this provider.
     * @param source a source of metadata to append.
     */
    public void appendMetadata(ContentNode source) {

        // Metadata from the new source wins on a key clash: whole maps are added for new content
        // keys, and per-name values overwrite existing ones.
        final Map<ContentKey, OrderedMap<String, Object>> metadata = readMetadata(source);
        if (!metadata.isEmpty()) {
            for (Map.Entry<ContentKey, OrderedMap<String, Object>> entry : metadata.entrySet()) {
                OrderedMap<String, Object> attributes = metadataByKey.get(entry.getKey());
                if (attributes == null) {
                    metadataByKey.put(entry.getKey(), entry.getValue());
                } else {
                    //By putting all, this method overwrites any existing attributes
                    attributes.putAll(entry.getValue());
                }
            }
        }
    }

	private static void collectMetadata(
        final ContentNode[] metadataNodes,
        final Map<ContentKey, OrderedMap<String, Object>> metadataByKey) {
        Validator.requireNonNull("metadataNodes", (Object) metadataNodes);
        Validator.requireNonNull("metadataByKey", (Object) metadataByKey);

        for (ContentNode item : metadataNodes) {
            Object value = null;
            // The first non-null value attribute wins in this order: int, double, string, list,
            // map. Nodes with none of them are skipped entirely.
            if (((value = item.getAttribute(AttributeKey.METADATA_VALUEINT)) != null)
                || ((value = item.getAttribute(AttributeKey.METADATA_VALUEDBL)) != null)
                || ((value = item.getAttribute(AttributeKey.METADATA_VALUE)) != null)
                || ((value = item.getAttribute(AttributeKey.METADATA_VALUELIST)) != null)
                || ((value = item.getAttribute(AttributeKey.METADATA_VALUEMAP)) != null)) {
                // The reference key and metadata name are read without null checks; a missing
                // reference key files the value under a null key in the HashMap.
                final ContentKey key = (ContentKey) item.getAttribute(AttributeKey.METADATA_REFKEY);
                OrderedMap<String, Object> map = metadataByKey.get(key);
                if (map == null) {
                    map = new OrderedMap<String, Object>();
                    metadataByKey.put(key, map);
                }
                map.put((String) item.getAttribute(AttributeKey.METADATA_KEY), value);
            }
        }
    }

    /**
     * Returns the list of accreted values starting at the this node and working up to the local top level node.
     * @param  key the item or section to test
     * @param  name the name of the metadata to test
     * @return a non-null but possibly empty list.
     * @throws IllegalArgumentException if either parameter is null
     */
    public List getAccretedValues(ContentKey key, String name) {
        if (key == null) throw new IllegalArgumentException("Null: key");
        if (name == null) throw new IllegalArgumentException("Null: name");
        checkActivated();

        List list = new ArrayList();
        MetadataProvider provider = null;
        OrderedMap<String, Object> map = null;

        RuntimeNode node = getOwner();
        Object value = null;

        // Walks from the owner to the root, appending collection values only; values that are not
        // collections are ignored, and results run nearest node first.
        while (node != null) {
            if ((provider = (MetadataProvider) node.getServiceProvider(getProviderType())) != null) {
                map = provider.metadataByKey.get(key);
                if ((map != null) && map.containsKey(name) && ((value = map.get(name)) instanceof Collection)) {
                    list.addAll((Collection) value);
                }
            }
            node = node.getParent();
        }
        return list;
    }

    /**
     * Returns the complete map of key-value pairs the identified node.
     *
     * @param  key node identifier
     * @return a non-null but possibly empty map.
     * @throws IllegalArgumentException if key is null
     */
    public Map<String, Object> getMetadata(ContentKey key) {
        if (key == null) throw new IllegalArgumentException("Null: key");
        checkActivated();

        OrderedMap<String, Object> map = new OrderedMap<String, Object>();
        if (metadataByKey.containsKey(key)) {
            map.putAll(metadataByKey.get(key));
        }

        MetadataProvider provider = null;
        Map<String, Object> parents = null;
        RuntimeNode parent = getOwner().getParent();
        String key2 = null;
        Object value = null;

        while (parent != null) {
            // The parent's getMetadata itself climbs the rest of the tree, and this loop then
            // visits those same ancestors again; closer values win because existing names are
            // never overwritten.
            if ((provider = (MetadataProvider) parent.getServiceProvider(getProviderType())) != null) {
                parents = provider.getMetadata(key);
                for (Iterator<String> keys = parents.keySet().iterator(); keys.hasNext();) {
                    key2 = keys.next();
                    value = parents.get(key2);
                    if (!map.containsKey(key2)) {
                        map.put(key2, value);
                    }
                }
            }
            parent = parent.getParent();
        }
        return map;
    }

    /**
     * @return the name of this class
     */
    @Override
    public String getStrategyName() {
        return this.getClass().getName();
    }

    /**
     * Return the value for a given key in a given section
     *
     * @param key the key for the section/item to fetch the value from
     * @param name name of the property to return
     *
     * @return value
     *
     * @throws IllegalArgumentException <code>key</code> is null
     * @throws IllegalArgumentException <code>name</code> is null
     */
    public Object getValue(ContentKey key, String name) {
        if (key == null) throw new IllegalArgumentException("Null: key");
        if (name == null) throw new IllegalArgumentException("Null: name");
        checkActivated();

        Map<String, Object> attributes = metadataByKey.get(key);
        if ((attributes != null) && attributes.containsKey(name)) {
            return attributes.get(name);
        }

        RuntimeNode parent = getOwner().getParent();
        // Values resolve nearest first: the owner's own map, then each ancestor's provider in
        // turn. Null is returned when the chain ends or an ancestor has no provider.
        if (parent == null) {
            return null;
        }

        MetadataProvider provider = (MetadataProvider) parent.getServiceProvider(getProviderType());
        if (provider == null) {
            return null;
        }

        return provider.getValue(key, name);
    }

    /**
     * Activates this instance by reading the metadata of the owner's source node.
     */
    @Override
   protected final void onActivate() {
        // Replaces rather than merges, so metadata appended before activation is discarded.
        metadataByKey = readMetadata(getOwner().getSourceNode());
    }

    /**
     * @param source
     * @return a non-null but possibly empty result
     */
    public static Map<ContentKey, OrderedMap<String, Object>> readMetadata(ContentNode source) {
        final Map<ContentKey, OrderedMap<String, Object>> result = new HashMap<ContentKey, OrderedMap<String, Object>>();

        ContentNode[] metadata;
        // Assessment-wide metadata is read only from a root node; child metadata is read
        // afterwards and overrides it for the same key and name.
        if ((source.getParent() == null)
            && ((metadata = (ContentNode[]) source.getAttribute(AttributeKey.ASSESSMENT_METADATA)) != null)) {
            collectMetadata(metadata, result);
        }

        if ((metadata = (ContentNode[]) source.getAttribute(AttributeKey.CHILD_METADATA)) != null) {
            collectMetadata(metadata, result);
        }

        return result;
    }
}
