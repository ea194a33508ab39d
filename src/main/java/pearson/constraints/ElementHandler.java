package pearson.constraints;

import org.xml.sax.Attributes;

import pearson.selection.ContentArea;

/**
 * The elements of an XML item pool (geck.xsd) and what each adds to the pool being built:
 * {@code <item identity="I1" enemies="I2 I3">} holds {@code <content_area>} and
 * {@code <metadata name="p-value">} elements; other elements add nothing.
 */
enum ElementHandler {
    ITEM("item") {
        @Override void onStart(Attributes attributes, ItemPoolBuilder pool) {
            // Null when the attribute is missing; it is used as is, both for the item and for its
            // enemies.
            String identity = attributes.getValue("identity");
            pool.getCurrentItem().withIdentity(identity);
            String enemies = attributes.getValue("enemies");
            if (enemies != null) {
                // Trimming first and skipping empty entries means " I2  I3 " yields I2 and I3, and
                // an empty attribute adds no enemy.
                for (String enemy : enemies.trim().split("\\s+")) {
                    if (!enemy.isEmpty()) {
                        pool.addEnemy(identity, enemy);
                    }
                }
            }
        }

        @Override void onEnd(Attributes attributes, ItemPoolBuilder pool) {
            pool.finishItem();
        }
    },
    CONTENT_AREA("content_area") {
        @Override void onText(Attributes attributes, String text, ItemPoolBuilder pool) {
            pool.getCurrentItem().addContentArea(new ContentArea(text));
        }
    },
    METADATA("metadata") {
        @Override void onText(Attributes attributes, String text, ItemPoolBuilder pool) {
            pool.getCurrentItem().addMetadata(attributes.getValue("name"), text);
        }
    },
    OTHER(null);

    private final String elementName;

    ElementHandler(String elementName) {
        this.elementName = elementName;
    }

    /**
     * Gets the handler of an element.
     *
     * @param name the qualified name of the element.
     * @return its handler; {@link #OTHER} for an element that adds nothing.
     */
    static ElementHandler fromName(String name) {
        for (ElementHandler handler : values()) {
            // equals is called on the name, so a null name throws. OTHER's null elementName never
            // equals a name, so OTHER is reached only as the fallback.
            if (name.equals(handler.elementName)) {
                return handler;
            }
        }
        return OTHER;
    }

    void onStart(Attributes attributes, ItemPoolBuilder pool) {
    }

    void onText(Attributes attributes, String text, ItemPoolBuilder pool) {
    }

    void onEnd(Attributes attributes, ItemPoolBuilder pool) {
    }
}
