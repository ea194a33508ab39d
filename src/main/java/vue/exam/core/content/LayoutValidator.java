/*
 * Checks the layout attributes of one node and its direct children, and collects every problem
 * into one array instead of stopping at the first. acceptContent runs seven independent checks in
 * a fixed order, so faults appear in that order. These cover child width and weight, font face,
 * size and style, scale factors, first-line indent, and children combined with page component
 * indexes. acceptNode reports nothing.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class LayoutValidator extends BaseValidator
{
    public LayoutValidator()
    {
        super(AttributeKey.ANCHOR,
              AttributeKey.BACKGROUND_COLOR,
              AttributeKey.BORDER,
              AttributeKey.BORDER_COLOR,
              AttributeKey.CONTENT_DIRECTION,
              AttributeKey.WEIGHT_DISTRIBUTION,
              AttributeKey.FIRST_LINE_INDENT,
              AttributeKey.FLOW_ORIENTATION,
              AttributeKey.FONT_FACE,
              AttributeKey.FONT_SIZE,
              AttributeKey.FONT_STYLE,
              AttributeKey.HEIGHT,
              AttributeKey.IS_CONTROL_BLOCK,
              AttributeKey.INSETS,
              AttributeKey.PAGE_COMPONENT_INDEXES,
              AttributeKey.SCALE_FACTORS,
              AttributeKey.STYLE,
              AttributeKey.WEIGHT,
              AttributeKey.WIDTH,
              AttributeKey.VISIBLE,
              AttributeKey.USE_ANTI_ALIASING
        );
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        // Both arguments are required even though the checks below take only the node.
        if (node == null)
        {
            throw new IllegalArgumentException("Null: node");
        }

        if (dictionary == null)
        {
            throw new IllegalArgumentException("Null: dictionary");
        }

        final Collection<ValidationResult> faults;

        faults = new ArrayList<ValidationResult>();

        // Every check appends to the same collection and none returns early for the others, so one
        // bad attribute does not hide the faults of the rest.
        validateChildLayout(node, faults);
        validateFontFace(node, faults);
        validateFontSize(node, faults);
        validateFontStyle(node, faults);
        validateScaleFactors(node, faults);
        validateFirstLineIndent(node, faults);
        validateConflictingAttributes(node, faults);

        final ValidationResult[] array;

        array = new ValidationResult[faults.size()];

        faults.toArray(array);

        return array;
    }

    private static void validateFontFace(final ContentNode node, final Collection<ValidationResult> faults)
    {
        final Object fontFace;

        fontFace = node.getAttribute(AttributeKey.FONT_FACE);

        // An absent face is accepted; a present one must be a String with some non-blank text, so
        // "  " trims to length 0 and is reported.
        if (fontFace != null && ((String) fontFace).trim().length() <= 0)
        {
            faults.add(new ValidationResult(true, true, "Must specify non-empty value for " + AttributeKey.FONT_FACE));
        }
    }

    private static void validateFontSize(final ContentNode node, final Collection<ValidationResult> faults)
    {
        final Object fontSize;

        fontSize = node.getAttribute(AttributeKey.FONT_SIZE);

        if (fontSize != null)
        {
            // The value must be an Integer; 0 and negative sizes are reported, and 1 is the
            // smallest size accepted.
            final int size = (Integer) fontSize;

            if (size <= 0)
            {
                faults.add(new ValidationResult(true, true, "Value supplied for " + AttributeKey.FONT_SIZE.getLabel() + " was : " + size + ", but must be greater than zero"));
            }
        }
    }

    private static void validateFontStyle(final ContentNode node, final Collection<ValidationResult> faults)
    {
        final Object fontStyle;

        fontStyle = node.getAttribute(AttributeKey.FONT_STYLE);

        if (fontStyle != null)
        {
            final int style = (Integer) fontStyle;

            // Only 0, 1 and 2 pass, matching the three styles named in the message; for example, 3
            // or -1 is reported.
            if (style < 0 || style > 2)
            {
                faults.add(new ValidationResult(true, true, "The " + AttributeKey.FONT_STYLE + " value was: " + style + " expected one of 0 (normal), 1 (bold), or 2 (italic)"));
            }
        }
    }

    private static void validateFirstLineIndent(final ContentNode node, final Collection<ValidationResult> faults)
    {
        final Integer indent;

        indent = (Integer) node.getAttribute(AttributeKey.FIRST_LINE_INDENT);

        // Zero passes; only a negative indent is reported.
        if (indent != null && indent < 0)
        {
            faults.add(new ValidationResult(true, true, "The attribute \"firstlineindent\" must be a positive integer, found " + indent + "."));
        }
    }

    private static void validateConflictingAttributes(final ContentNode node, final Collection<ValidationResult> faults)
    {
        final Integer[] pageComponentIndexes;

        pageComponentIndexes = (Integer[]) node.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES);

        // A node may have children or a non-empty PAGE_COMPONENT_INDEXES array, but not both; an
        // empty array counts as absent.
        if (node.childCount() > 0 && pageComponentIndexes != null && pageComponentIndexes.length > 0)
        {
            faults.add(new ValidationResult(true, "Encountered both children and page component indexes."));
        }
    }

    /**
     * Validates that scale factors are acceptable.
     *
     * @param node the node being validated.
     * @param faults the collection that receives the reported problems.
     */
    private static void validateScaleFactors(final ContentNode node, final Collection<ValidationResult> faults)
    {
        final ContentNode[] children;

        // SCALE_FACTORS holds child nodes, each with a FACTOR and an IS_DEFAULT flag.
        children = (ContentNode[]) node.getAttribute(AttributeKey.SCALE_FACTORS);

        if (children != null)
        {
            // With zero or one entry the method reports that and returns, so the ordering,
            // duplicate and default checks only run for two or more entries.
            if (children.length == 0)
            {
                faults.add(new ValidationResult(true, true, "A scale factors element was defined but does not contain any scale factor definitions"));

                return;
            }

            if (children.length == 1)
            {
                faults.add(new ValidationResult(true, true, "More than one scale factor element must be defined in the scale factors element"));

                return;
            }

            Double factor;
            Boolean isDefault;
            final Collection<Double> factors;

            factors = new ArrayList<Double>(children.length);

            double last;
            boolean isDefaultScaleSpecified;

            // last starts at 0, so the first factor must be above 0; a first factor of 0.0 or
            // below is reported as out of order.
            last = 0;
            isDefaultScaleSpecified = false;

            for (ContentNode child : children)
            {
                factor = (Double) child.getAttribute(AttributeKey.FACTOR);

                if (factor != null)
                {
                    // last only advances on an ascending value. For 1.0, 2.0, 1.5, 3.0, the 1.5 is
                    // reported and last stays 2.0, so 3.0 still passes. A repeated 1.0 is reported
                    // both here and as a duplicate.
                    if (last >= factor)
                    {
                        faults.add(new ValidationResult(true, true, "Scale factors must be in ascending order based on the factor attribute"));
                    }
                    else
                    {
                        last = factor;
                    }

                    if (factors.contains(factor))
                    {
                        faults.add(new ValidationResult(true, true, "Duplicate scale factor " + factor + " defined"));
                    }
                    else
                    {
                        factors.add(factor);
                    }

                    isDefault = (Boolean) child.getAttribute(AttributeKey.IS_DEFAULT);

                    // An entry with a factor but no default flag gets the key's default (false).
                    if (isDefault)
                    {
                        // Each default after the first adds its own fault, so three defaults give
                        // two faults.
                        if (isDefaultScaleSpecified)
                        {
                            faults.add(new ValidationResult(true, true, "Multiple default scale factors found"));
                        }

                        isDefaultScaleSpecified = true;
                    }
                }
            }

            // Entries with no FACTOR are skipped entirely, so their default flag never counts
            // toward this requirement.
            if (!isDefaultScaleSpecified)
            {
                faults.add(new ValidationResult(true, true, "One of the scale factors defined must be specified as the default"));
            }
        }
    }

    /**
     * Validates that the child layout is acceptable.
     *
     * @param node the node being validated.
     * @param faults the collection that receives the reported problems.
     */
    @SuppressWarnings("boxing")
    private static void validateChildLayout(final ContentNode node, final Collection<ValidationResult> faults)
    {
        // A single child with a WEIGHT makes the whole node a percentage layout.
        boolean isPercentageLayout = false;

        // Check children for percentages.
        for (final ContentNode child : node.getChildren())
        {
            if (child.getAttribute(AttributeKey.WEIGHT) != null)
            {
                isPercentageLayout = true;

                break;
            }
        }

        if (isPercentageLayout)
        {
            // We have a percentage layout because we have a weight somewhere in our children.
            // Make sure that all children have either a percentage weight or a fixed width,
            // and that the total percentage for weights adds up to 100.
            Integer weight;

            int nWeightTotal = 0;

            final Iterator<ContentNode> iterator = node.childIterator();

            while (iterator.hasNext())
            {
                final ContentNode child = iterator.next();

                // The child either has a weight or a width specified.
                if (child.getAttribute(AttributeKey.WIDTH) == null && child.getAttribute(AttributeKey.WEIGHT) == null)
                {
                    final String err;

                    err = "Percentage layout contains a child with no width specified.";

                    faults.add(new ValidationResult(true, err));
                    continue;
                }

                if (child.getAttribute(AttributeKey.WEIGHT) != null)
                {
                    weight = (Integer) child.getAttribute(AttributeKey.WEIGHT);
                    // Only weighted children count toward the total; fixed-width children add
                    // nothing. Weights 30 and 70 plus one width child pass, but 30 and 60 give a
                    // total of 90 and are reported.
                    nWeightTotal += weight;
                }
            }

            if (nWeightTotal != 100)
            {
                final String err;

                err = "Percentage layout contains children that do not sum to 100%.";

                faults.add(new ValidationResult(true, err));
            }
        }

        // This check is separate from the children: the node itself may set WIDTH or WEIGHT, but
        // not both.
        if (node.getAttribute(AttributeKey.WIDTH) != null && node.getAttribute(AttributeKey.WEIGHT) != null)
        {
            final String err;

            err = "Layout cannot contain both width and weight.";

            faults.add(new ValidationResult(true, err));
        }
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}
