package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;

/** Rules specific to the <code>PageLayout</code>-type node. */
public final class PageLayoutRules extends BaseValidator
{
    /** Instantiate this class. */
    public PageLayoutRules()
    {
        super(AttributeKey.PAGE_LAYOUT, AttributeKey.BACKGROUND_COLOR,
            AttributeKey.PAGE_COMPONENTS, AttributeKey.FONT_FACE,
            AttributeKey.FONT_SIZE, AttributeKey.FONT_STYLE);
    }

    /**
        Validate the input attribute. Font sizes must be greater than zero
        and font styles must be one of the plain, bold or italic values.
        @param node The node this attribute will be set on.
        @param id The key to associate the attribute value with.
        @param o <code>Object</code> associated with <code>id</code>.
        @return Zero or more validation result objects.
    */
    @Override
    public final ValidationResult[] acceptAttribute(
        ContentNode node, AttributeKey id, Object o)
    {
        // The base faults come first; the size and style checks add to them.
        ArrayList list = new ArrayList(
            Arrays.asList(super.acceptAttribute(node, id, o)));

        if (AttributeKey.FONT_SIZE.equals(id))
        {
            Integer fontSize = (Integer)o;

            // A null size passes. Only a present value of zero or less fails, so 0 fails and 1
            // passes.
            if ((fontSize != null) && (fontSize.intValue() <= 0))
            {
                list.add(new ValidationResult(
                    true, true, "The " + AttributeKey.FONT_SIZE
                    + " attribute must be greater than zero."));
            }
        }

        if (AttributeKey.FONT_STYLE.equals(id))
        {
            Integer style = (Integer)o;

            // The accepted range is 0 to 2 inclusive, the values named in the message, so -1 and 3
            // fail.
            if ((style != null) &&
                ((style.intValue() < 0) || (style.intValue() > 2)))
            {
                list.add(new ValidationResult(
                    true, true, "The " + AttributeKey.FONT_STYLE
                    + "  must be one of the following [0 - PLAIN, "
                    + "1 - BOLD, 2 - ITALIC]"));
            }
        }

        return
            (ValidationResult[])list.toArray(
                new ValidationResult[list.size()]);
    }

    /**
        Verify that the input node has a page layout attribute holding a
        block that has at least one child or page component indexes.
        @return If content is invalid, one or more validation result objects.
            If no faults encountered, a zero-length array.
    */
    @Override
    public final ValidationResult[] acceptContent(
        ContentNode node, ContentDictionary dict)
    {
        // At most one content fault is reported.
        ArrayList list = new ArrayList();
        ContentNode layout =
            (ContentNode)node.getAttribute(AttributeKey.PAGE_LAYOUT);

        // A node without a page layout attribute fails outright.
        if (layout == null)
        {
            list.add(new ValidationResult(true,
                "The " + AttributeKey.PAGE_LAYOUT + " attribute is required."));
        }
        else if (layout.getType().equals(NodeType.BLOCK))
        {
            // A block passes with either at least one child or a non-empty indexes array; a null
            // or empty array with no children fails.
            int childCount = layout.childCount();
            Integer[] pageIndexes =
                (Integer[])layout.getAttribute(
                AttributeKey.PAGE_COMPONENT_INDEXES);

            if ((childCount == 0) && ((pageIndexes == null) ||
                (pageIndexes.length == 0)))
            {
                list.add(new ValidationResult(true, "The "
                    + AttributeKey.PAGE_LAYOUT + " attribute must contain "
                    + "a block with at least one child or have page "
                    + "components specified."));
            }
        }
        else
        {
            // Any layout type other than BLOCK fails, whatever its children.
            list.add(new ValidationResult(true,
                "The " + AttributeKey.PAGE_LAYOUT + " attribute must contain "
                + "type Block."));
        }

        return
            (ValidationResult[])list.toArray(
                new ValidationResult[list.size()]);
    }

    /**
        This node type has no node-level rules.
        @return A zero-length array.
        @see #acceptContent
    */
    @Override
    public final ValidationResult[] acceptNode(ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}
