/*
 * Checks a choice interaction node's response counts and hot spot regions, and collects every
 * problem as a ValidationResult instead of stopping at the first one. acceptContent applies the
 * count rules, then passes the same fault list to checkHotSpotRegions, which adds label-clash and
 * overlap faults. acceptNode reports nothing, so all checks run through acceptContent.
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
 * Validator for ChoiceInteractions.
 */
public final class ChoiceInteractionValidator
extends BaseValidator
{
    /**
     * Default constructor.
     */
    public ChoiceInteractionValidator()
    {
        super(
            AttributeKey.IS_MULTIPLE_RESPONSE,
            AttributeKey.MAX_RESPONSES,
            AttributeKey.MIN_RESPONSES,
            AttributeKey.RESPONSE_TYPE,
            AttributeKey.INPUT_COMPONENT_INDEX);
    }
    
    @Override
    public final ValidationResult[] acceptContent(final ContentNode node,
                                               final ContentDictionary dictionary)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);
        // Faults accumulate with no early return, so one node can get several. For example, a
        // single-select node with minResponses 5 and maxResponses 0 gets one fault for each count.
        final List<ValidationResult> faults = new ArrayList<ValidationResult>();
        
        final Integer minResponses = (Integer) node.getAttribute(AttributeKey.MIN_RESPONSES);
        final Integer maxResponses = (Integer) node.getAttribute(AttributeKey.MAX_RESPONSES);
        final Boolean multipleResponse =
            (Boolean) node.getAttribute(AttributeKey.IS_MULTIPLE_RESPONSE);
        if (minResponses != null)
        {
            if (minResponses.intValue() <= 0)
            {
                faults.add(
                    new ValidationResult(
                        true,
                        "minResponses must be greater than zero."));
            }
            
            // In single-select mode each bound is capped at one on its own, so minResponses 2 is
            // reported here even when maxResponses is absent.
            if (!multipleResponse && minResponses.intValue() > 1)
            {
                faults.add(
                    new ValidationResult(
                        true,
                        "minResponses may not be greater than one in a single select response."));
            }
        }
        if (maxResponses != null)
        {
            if (maxResponses.intValue() <= 0)
            {
                faults.add(
                    new ValidationResult(
                        true,
                        "maxResponses must be greater than zero."));
            }
            
            if (!multipleResponse && maxResponses.intValue() > 1)
            {
                faults.add(
                    new ValidationResult(
                        true,
                        "maxResponses may not be greater than one in a single select response."));
            }
            // The min-versus-max comparison runs only for multiple-response nodes that have both
            // bounds set: min 3 with max 2 adds a fault, while min 2 with max 2 passes.
            if (multipleResponse && minResponses != null)
            {
                if (minResponses.intValue() > maxResponses.intValue())
                {
                    faults.add(
                        new ValidationResult(
                            true,
                            "minResponses may not be larger than maxResponses."));
                }
            }
        }
        
        // Check the hot spot regions.
        checkHotSpotRegions(node, faults);
        
        // When there are no faults, the zero-length shared array is big enough, so toArray returns
        // EMPTY_FAULT_LIST itself; otherwise it allocates a new array of the exact size.
        return faults.toArray(EMPTY_FAULT_LIST);
    }
    
    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
    
    /**
     * This routine checks whether any hot spot regions overlap, and also whether
     * the undefined region uses the same name as an existing region.
     * If so, this will trigger validation errors.
     * 
     * @param node -- The node under inspection.
     * @param faults -- The collection gathering the faults.
     */
    private static void checkHotSpotRegions(final ContentNode node,
                                            final Collection<ValidationResult> faults)
    {
        final ContentNode[] hotspots = (ContentNode[]) node.getLocalAttribute(AttributeKey.HOT_SPOT_REGIONS);
        final String undefinedRegionLabel =
            (String) node.getLocalAttribute(AttributeKey.HOT_SPOT_UNDEFINED_REGION_LABEL);
        
        // Names are compared case-sensitively with equals, and each region carrying the undefined
        // label adds its own fault, so two such regions give two faults.
        if ((hotspots != null) && (undefinedRegionLabel != null))
        {
            for (ContentNode current : hotspots)
            {
                if (current.getName().equals(undefinedRegionLabel))
                {
                    faults.add(new ValidationResult(true,
                         node.getType() + " must not have a region with the same name (" +
                         undefinedRegionLabel + ") as the undefined region."));
                }
            }
        }
        
        // multiple regions are defined.  We must ensure they are not overlapping.
        if ((hotspots != null) && (hotspots.length > 1))
        {
            final Area[] areas = new Area[hotspots.length];
            
            for (int index = 0; index < hotspots.length; index++)
            {
                // Each region's HOT_SPOT_POINTS are joined in order into a closed polygon. A
                // region with fewer than three points encloses no area, so it never overlaps
                // anything.
                final Polygon poly = new Polygon();
                for (Point point :
                    (Point[]) hotspots[index].getAttribute(AttributeKey.HOT_SPOT_POINTS))
                {
                    poly.addPoint(point.x, point.y);
                }
                areas[index] = new Area(poly);
            }
            
            // Each unordered pair is tested once because j starts after i: three regions give the
            // pairs (0,1), (0,2) and (1,2).
            for (int i = 0; i < areas.length - 1; i++)
            {
                for (int j = i + 1; j < areas.length; j++)
                {
                    // intersect changes the Area it is called on, so a copy of areas[i] is used;
                    // intersecting areas[i] directly would shrink it for its later pairs.
                    final Area intersection = new Area(areas[i]);
                    intersection.intersect(new Area(areas[j]));
                    // Only a shared interior counts. Squares from (0,0) to (10,10) and from (10,0)
                    // to (20,10) touch only along x = 10, so their intersection is empty. Starting
                    // the second square at x = 5 overlaps a 5 by 10 strip and adds a fault.
                    if (!intersection.isEmpty())
                    {
                        faults.add(
                            new ValidationResult(
                                  true,
                                  "Hot spot region '"
                                  + hotspots[i].getName()
                                  + "' overlaps region '"
                                  + hotspots[j].getName()
                                  + "'"));
                    }
                }
            }
        }
    }
}
