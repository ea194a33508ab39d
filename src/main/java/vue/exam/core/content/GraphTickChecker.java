/*
 * Validates a graph tick node's attributes together. A tick value must be present and be a Double,
 * and any label alignment must be LEFT, CENTER or RIGHT after upper-casing and trimming. An
 * alignment is also only allowed alongside a label. Every fault found is collected into one list
 * and returned as an array, and the per-node check reports none.
 */
package vue.exam.core.content;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public final class GraphTickChecker extends BaseValidator {

    /**
     * Holds upper-case names only; input is normalized before lookup, so " left " is accepted.
     */
    private static final Collection<String> alignments = new HashSet<>(Arrays.asList("LEFT", "CENTER", "RIGHT"));

    public GraphTickChecker() {
        super(AttributeKey.GRAPH_TICK_LABEL,
                AttributeKey.GRAPH_TICK_LABEL_ALIGNMENT,
                AttributeKey.GRAPH_TICK_LABEL_COLOR,
                AttributeKey.GRAPH_TICK_VALUE);
    }

    @Override
    public final ValidationResult[] acceptContent(ContentNode node, ContentDictionary dictionary) {
        if (node == null) {
            throw new IllegalArgumentException("Null: node");
        } else if (dictionary == null) {
            throw new IllegalArgumentException("Null: dictionary");
        } else {
            Collection<ValidationResult> rv = new ArrayList<>();
            {
                Object gv = node.getAttribute(AttributeKey.GRAPH_TICK_VALUE);
                // A missing value and a wrong-typed value are separate faults; for example an
                // Integer 5 fails the Double check.
                if (gv == null) {
                    rv.add(
                            new ValidationResult(
                            true,
                            true,
                            "Required attribute GRAPH_TICK_VALUE missing"));
                } else if (!(gv instanceof Double)) {
                    rv.add(
                            new ValidationResult(
                            true,
                            true,
                            "Expected " + AttributeKey.GRAPH_TICK_VALUE.getLabel() + " of type " + Double.class + " found " + gv.getClass()));
                }
            }

            String tickLabel = (String) node.getAttribute(AttributeKey.GRAPH_TICK_LABEL);
            String tickLabelAlignment;
            {
                tickLabelAlignment = (String) node.getAttribute(AttributeKey.GRAPH_TICK_LABEL_ALIGNMENT);
                if (tickLabelAlignment != null) {
                    // Upper-casing happens before trimming, and neither step changes the stored
                    // attribute.
                    if (!alignments.contains(tickLabelAlignment.toUpperCase().trim())) {
                        rv.add(
                                new ValidationResult(
                                true,
                                true,
                                AttributeKey.GRAPH_TICK_LABEL_ALIGNMENT.getLabel() + " must be one of " + alignments.toString()));
                    }
                }
            }

            Color tickColor = (Color) node.getAttribute(AttributeKey.GRAPH_TICK_LABEL_COLOR);
            {
                // Only null counts as no label, so an empty label string satisfies this. An
                // invalid alignment given without a label yields two faults, this one and the
                // alignment fault above.
                if ((tickLabel == null) && (tickLabelAlignment != null)) {
                    rv.add(
                            new ValidationResult(
                            true,
                            true,
                            AttributeKey.GRAPH_TICK_LABEL_ALIGNMENT.getLabel() + " was specified without also specifying a "
                            + AttributeKey.GRAPH_TICK_LABEL.getLabel()));
                }
            }

            // The array is sized exactly to the collected faults, so an all-valid node yields a
            // zero-length array.
            ValidationResult[] faults = new ValidationResult[rv.size()];
            rv.toArray(faults);
            return faults;
        }
    }

    @Override
    public final ValidationResult[] acceptNode(ContentNode node) {
        // Per-node checking finds nothing; all rules run in acceptContent.
        return new ValidationResult[0];
    }
}
