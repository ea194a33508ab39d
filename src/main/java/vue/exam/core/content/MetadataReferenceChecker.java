package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Verifies that every metadata node, with references resolved, has a
 * container key attached.
 */
public class MetadataReferenceChecker extends BaseValidator {

    /**
     * Constructs this validator.
     */
    public MetadataReferenceChecker() {
        super();
    }

    /**
     * Checks the metadata nodes and ensures that each one has a container key
     * attached.
     *
     * @param node the node to validate
     * @param dict the current dictionary
     * @return an array of the results
     */
    @Override
    public ValidationResult[] acceptContent(ContentNode node, ContentDictionary dict) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dict);

        List<ValidationResult> navFaults = new ArrayList<>(0);

        checkMetadataReferences(AttributeKey.ASSESSMENT_METADATA, node, dict, navFaults);
        checkMetadataReferences(AttributeKey.CHILD_METADATA, node, dict, navFaults);

        return navFaults.toArray(new ValidationResult[navFaults.size()]);
    }

    /**
     * Returns an empty array of results.
     *
     * @param node the node to validate
     * @return an empty array of results
     */
    @Override
    public ValidationResult[] acceptNode(ContentNode node) {
        Validator.requireNonNull("node", node);
        return EMPTY_FAULT_LIST;
    }

    private static void checkMetadataReferences(AttributeKey navAttr, ContentNode testNode, ContentDictionary dict, Collection<ValidationResult> errors) {
        ContentNode[] metadataNodes = (ContentNode[]) testNode.getAttribute(navAttr);
        Object containerKey;

        if (metadataNodes != null) {
            for (ContentNode metadataRef : metadataNodes) {
                // References are resolved through the dictionary first, so the key is checked on
                // the node they point to.
                if (NodeType.REFERENCE.equals(metadataRef.getType())) {
                    metadataRef = dict.lookup(metadataRef);
                }

                // A container key already set as an attribute means no error
                containerKey = metadataRef.getAttribute(AttributeKey.METADATA_REFKEY);

                if (containerKey == null) {
                    StringBuilder message = new StringBuilder();
                    // The message lists every attribute of the offending node, since it may have
                    // no name to identify it by.
                    Set<Map.Entry<AttributeKey, Object>> entries = metadataRef.<AttributeKey>getAttributeMap().entrySet();
                    message.append('[');
                    for (Map.Entry<AttributeKey, Object> attr : entries) {
                        message.append(" {key: ").append(attr.getKey()).
                                append(" value: ").append(attr.getValue()).
                                append('}');
                    }
                    message.append(']');
                    errors.add(
                            new ValidationResult(
                            true,
                            "The metadata defined with these attributes: "
                            + message
                            + ", is missing the following required attribute: "
                            + AttributeKey.METADATA_REFKEY));
                }
            }
        }
    }
}
