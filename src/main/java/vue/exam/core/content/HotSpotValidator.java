/*
 * Checks hot spot item nodes in two passes. The response count attributes are checked against each
 * other and against the multiple-response flag, then the hot spot regions are turned into polygons
 * and tested pairwise for shared area. Every problem found is collected as a result rather than
 * thrown, so one call reports all faults at once.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class validates content nodes representing hot spot items.
 * </p><p>
 * Hotspot items are required to define <code>hot_spot_region</code> entries
 * in their body. Hot regions may not overlap.
 * 
 */
public final class HotSpotValidator extends BaseValidator
{
    /**
     * Creates a new instance, establishing the permitted keys and the required keys.
     */
    public HotSpotValidator( )
    {
        // Hands the five response-related keys to BaseValidator; these are the only keys this
        // validator declares.
        super(
            AttributeKey.IS_MULTIPLE_RESPONSE,
            AttributeKey.MAX_RESPONSES,
            AttributeKey.MIN_RESPONSES,
            AttributeKey.RESPONSE_TYPE,
            AttributeKey.INPUT_COMPONENT_INDEX
        );
    }

    /**
     * Results come back in a fixed order: the minResponses checks, then the maxResponses checks,
     * then the region faults. For example, a single-select node with maxResponses 0 gets only the
     * "greater than zero" fault, while one with maxResponses 3 gets the "single select" fault.
     */
    @Override
    public final ValidationResult[] acceptContent(
        final ContentNode node, final ContentDictionary dictionary
    ) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);

        final List<ValidationResult> faults = new ArrayList<ValidationResult>( );

        final Integer minResponses =
            (Integer) node.getAttribute(AttributeKey.MIN_RESPONSES);
        final Integer maxResponses =
            (Integer) node.getAttribute(AttributeKey.MAX_RESPONSES);
        final Boolean isMultiple =
            (Boolean) node.getAttribute(AttributeKey.IS_MULTIPLE_RESPONSE);

        if (minResponses != null)
        {
            if (minResponses <= 0)
            {
                faults.add(new ValidationResult(true,
                    "minResponses must be greater than zero."
                ));
            }

            // A node that sets minResponses without IS_MULTIPLE_RESPONSE gets the
            // key's default (false), a single select response.
            if (!isMultiple && minResponses > 1)
            {
                faults.add(new ValidationResult(true,
                    "minResponses may not be greater than one in a "
                        + "single select response."
                ));
            }
        }

        if (maxResponses != null)
        {
            if (maxResponses <= 0)
            {
                faults.add(new ValidationResult(true,
                    "maxResponses must be greater than zero."
                ));
            }

            if (!isMultiple && maxResponses > 1)
            {
                faults.add(new ValidationResult(true,
                    "maxResponses may not be greater than one in a "
                        + "single select response."
                ));
            }

            // The min-versus-max comparison only runs when maxResponses is present and the
            // response is multiple. For example, min 3 and max 2 is reported, while min 2 and max
            // 2 passes.
            if (isMultiple && minResponses != null && minResponses > maxResponses)
            {
                faults.add(new ValidationResult(true,
                    "minResponses may not be larger than maxResponses."
                ));
            }
        }

        checkHotSpotOverlaps(node, faults);

        return faults.toArray(new ValidationResult[faults.size( )]);
    }


    /**
     * Hot spot items need no node-level checks; all of their validation happens in acceptContent.
     */
    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }


    /**
     * Check that the Hot Spot regions of the hot spot items asset do not overlap.
     * @param node the item node.
     * @param faults the list of faults to update.
     */
    private static void checkHotSpotOverlaps(
        final ContentNode node,
        final Collection<ValidationResult> faults
    ) {
        final ContentNode[] regions;
        // A missing region attribute is the only case that adds a fault and stops here. A present
        // but zero-length array skips the overlap test and adds nothing.
        if ((regions = (ContentNode[])
            node.getLocalAttribute(AttributeKey.HOT_SPOT_REGIONS)) == null
        ) {
            faults.add(new ValidationResult(true, "No regions were defined."));
            return;
        }

        if (regions.length > 1)
        {
            final Area[] areas = new Area[regions.length];

            // Each region's HOT_SPOT_POINTS become the vertices of a polygon, in the order they
            // are stored, and each polygon is wrapped in an Area so that it can be intersected.
            for (int ii = 0; ii < regions.length; ii++)
            {
                final Polygon poly = new Polygon( );

                final Point[] points;

                for (final Point point : points =
                    (Point[]) regions[ii].getAttribute(AttributeKey.HOT_SPOT_POINTS))
                {
                    poly.addPoint(point.x, point.y);
                }

                areas[ii] = new Area(poly);
            }

            // Each unordered pair is visited exactly once, so n regions give n(n-1)/2 tests. For
            // example, 3 regions test (0,1), (0,2) and (1,2), and each overlapping pair yields one
            // fault.
            for (int ii = 0; ii < areas.length-1; ii++)
            {
                for (int jj = ii+1; jj < areas.length; jj++)
                {
                    // Area.intersect changes the object it is called on, so copies are made to
                    // keep the stored areas intact for later pairs.
                    final Area area1 = new Area(areas[ii]);

                    final Area area2 = new Area(areas[jj]);

                    area1.intersect(area2);

                    if (!area1.isEmpty( ))
                    {
                        faults.add(new ValidationResult(true,
                            "Hot Area Region '"
                                + regions[ii].getName( )
                                + "' overlaps region '"
                                + regions[jj].getName( ) + "'"
                        ));
                    }
                }
            }
        }
    }
}
