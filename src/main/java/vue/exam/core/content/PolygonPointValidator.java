package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * This class validates content nodes containing polygons. For content to be a polygon
 * it must have at least three points.
 */
public final class PolygonPointValidator extends BaseValidator
{
    /**
     * Creates a new instance with no permitted keys.
     */
    public PolygonPointValidator( )
    {
    }

    /**
     * Fewer than three points cannot enclose an area, so a missing or short list adds one fault.
     */
    @Override
    public final ValidationResult[] acceptContent(
        final ContentNode node, final ContentDictionary dictionary
    ) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);

        final List<ValidationResult> faults = new ArrayList<ValidationResult>( );

        final Point[] points;

        // getAttribute may return an inherited value, so points from an enclosing node also
        // satisfy the check.
        if ((points =
            (Point[]) node.getAttribute(AttributeKey.HOT_SPOT_POINTS)) == null ||
            points.length < 3
        ) {
            faults.add(new ValidationResult(true,
                "Content Nodes of type " + '"' + node.getType( ) + '"'
                    + " are required to have at least three points."
                ));
        }

        // The empty array is passed only to give the result its type; toArray allocates a new
        // array when there are faults.
        return faults.toArray(EMPTY_FAULT_LIST);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}
