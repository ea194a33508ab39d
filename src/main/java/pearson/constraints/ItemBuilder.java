package pearson.constraints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.selection.ContentArea;
import pearson.selection.DefaultItem;
import pearson.selection.Item;

/**
 * A package-private builder which collects the identity, content areas and
 * metadata of an item pool entry until {@link #build()} creates the item.
 * <p/>
 * <strong>Instances of this class are not threadsafe.</strong>
 * 
 */
class ItemBuilder {

    /** This item's identity. */
    private String identity;
    /** List of content area membership strings. */
    private final List<ContentArea> contentAreas = new ArrayList<>();
    /** List of metadata encountered during parsing. */
    private final Map<String, String> metadata = new HashMap<>();

    /**
     * Sets this item's identity.
     * 
     * @param identity the identity for this object
     * @return this item object for chaining
     */
    ItemBuilder withIdentity(String identity) {
        // An identity can be set only once; a second call throws even when the value is the same.
        if (identity == null) {
            throw new IllegalArgumentException("Null: identity");
        } else if (this.identity != null) {
            // The message shows the rejected new identity, not the one already stored.
            throw new IllegalStateException("Identity has already been set on this item :" + identity);
        } else {
            this.identity = identity;
            return this;
        }
    }

    /**
     * Adds a content area for this item.
     * 
     * @param ca content area to add
     * @return this item object for chaining
     */
    ItemBuilder addContentArea(ContentArea ca) {
        if (ca == null) {
            throw new IllegalArgumentException("Null: ca");
        } else {
            this.contentAreas.add(ca);
            return this;
        }
    }

    /**
     * Adds the specified metadata field and value for this item.
     *
     * @param key the metadata field to add
     * @param value the value for the metadata
     * @return this item object for chaining
     */
    ItemBuilder addMetadata(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Null: key");
        } else if (value == null) {
            throw new IllegalArgumentException("Null: value");
        } else {
            // A repeated key overwrites the earlier value.
            metadata.put(key, value);
            return this;
        }
    }

    /**
     * Constructs a new {@link Item} with the identity,
     * content areas, and metadata specified for this object.
     *
     * @return the completed {@code Item} object
     */
    Item build() {
        // An item without identity is rejected here rather than producing a nameless item.
        if (identity == null) {
            throw new IllegalStateException("No identity has been provided.");
        } else {
            // The builder's own list and map are passed on, so a builder should not be reused
            // after build.
            return new DefaultItem(identity, contentAreas, metadata);
        }
    }
}
