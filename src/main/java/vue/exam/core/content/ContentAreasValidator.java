/*
 * Checks a node's content areas, which it reads through getAttribute, so local values, dispatcher
 * lookup and key defaults all count. It reports one fault when no area array resolves at all, and
 * one fault per area whose minimum is above its maximum. acceptContent applies the same check as
 * acceptNode and ignores the dictionary.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

/**
 * Validates the content areas of a node: at least one must be defined, and
 * no area may have a min above its max.
 */
public final class ContentAreasValidator
        extends BaseValidator {

    /**
     * Instantiates a new {@code ContentAreasValidator} instance.
     */
    public ContentAreasValidator() {
        // Hands the content areas key and the metadata key to BaseValidator.
        super(AttributeKey.CONTENT_AREAS,
                AttributeKey.METADATA_KEY);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final ValidationResult[] acceptContent(final ContentNode node,
                                                  final ContentDictionary dictionary) {
        return acceptNode(node);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {

        // The initial capacity comes from the number of permitted keys and only affects how the
        // list grows.
        final List<ValidationResult> faultList =
                new ArrayList<ValidationResult>(getPermittedKeys().size());

        final ContentNode[] areas =
                (ContentNode[]) node.getAttribute(AttributeKey.CONTENT_AREAS);
        // This branch runs only when no value resolves, including a default. An empty array gives
        // no fault, because the loop simply has nothing to check.
        if (areas == null) {
            faultList.add(new ValidationResult(true,
                    "There must be at lease one content area defined."));
        } else {
            for (final ContentNode area : areas) {
                final String areaKey = (String) area.getAttribute(AttributeKey.CONTENT_AREA_KEY);
                final Integer min = (Integer) area.getAttribute(AttributeKey.CONTENT_AREA_MIN);
                final Integer max = (Integer) area.getAttribute(AttributeKey.CONTENT_AREA_MAX);

                // Both values are unboxed here, so if an area has no min or max and no default
                // resolves, a NullPointerException is thrown. For example, min 5 and max 3
                // produces a fault, while min 3 and max 3 passes.
                if (min > max) {
                    faultList.add(new ValidationResult(true, true,
                            "Min must be greater than Max. "
                                    + " For content area " + areaKey +
                                    " min is " + min + " and max is " + max));
                }
            }
        }

        return faultList.toArray(EMPTY_FAULT_LIST);
    }

}
