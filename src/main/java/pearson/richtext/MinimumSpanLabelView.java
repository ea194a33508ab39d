package pearson.richtext;

import javax.swing.text.Element;
import javax.swing.text.LabelView;

/**
 * A LabelView whose minimum span along the X axis is zero.
 *
 */
public class MinimumSpanLabelView extends LabelView
{
    /**
     * Creates a new LabelView using the specified element.
     *
     * @param elem the element
     */
    public MinimumSpanLabelView(final Element elem)
    {
        super(elem);
    }

    /**
     * A zero horizontal minimum lets lines wrap at any width; the vertical minimum is unchanged.
     */
    @Override
    public float getMinimumSpan(final int axis)
    {
        switch (axis)
        {
            case X_AXIS:
                return 0;
            case Y_AXIS:
                return super.getMinimumSpan(axis);
            default:
                // Only X_AXIS and Y_AXIS are valid here.
                throw new IllegalArgumentException("Invalid axis: " + axis);
        }
    }
}
