package vue.exam.core.content;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Our validator for ordered lists, checking for various aspects of what makes
 * an ordered list valid or not.
 */
final class OrderedListValidator extends BaseValidator {

    /**
     * No keys are passed up, so any attribute rules come from the base class defaults.
     */
    OrderedListValidator() {
        // super(); is enough.
    }

    public final ValidationResult[] acceptContent(final ContentNode node,
            final ContentDictionary dict) {
        // Call all of the ValidationResult-producing subcomponents
        List<ValidationResult> result = new ArrayList<ValidationResult>(8);
        
        /* Get this stuff out of the way: */ {
            final ContentNode source;
            // Both wells are expected; a missing source well makes the bounds and token checks
            // throw NullPointerException.
            source = (ContentNode) node
                    .getAttribute(AttributeKey.SOURCE_WELL);
            final ContentNode target;
            target = (ContentNode) node
                    .getAttribute(AttributeKey.TARGET_WELL);

            List<ValidationResult> subResult;
            // All three checks always run, so every fault is reported in one pass.
            subResult = validateTargetWellIdent(target);
            result.addAll(subResult);
            subResult = validateResponseBounds(source, target);
            result.addAll(subResult);
            subResult = validateTokens(source);
            result.addAll(subResult);
        }
        
        return result.isEmpty() ? EMPTY_FAULT_LIST : result
                .toArray(new ValidationResult[result.size()]);
    }

    public final ValidationResult[] acceptNode(final ContentNode node) {
        return EMPTY_FAULT_LIST;
    }

    /** Checks to see if the response area identifier is valid 
     * 
     * @param targetWell The target response area, may be {@code null}.
     * @return The checks, if any.
    **/
    private static List<ValidationResult> validateTargetWellIdent(
                final ContentNode targetWell) {
        final List<ValidationResult> result;
        result = new ArrayList<ValidationResult>(2);
        // == Target area must have a valid response ident ==
        if (null != targetWell) {
            final String ident;
            ident = (String) targetWell.getAttribute(AttributeKey.TARGET_WELL_IDENT);
            if (null == ident || ident.isEmpty()) {
                result.add(new ValidationResult(true, true,
                    "Target well ident must not be empty"));
            }
        }
        return result;
    }

    private static List<ValidationResult> validateResponseBounds(
            final ContentNode source, final ContentNode target) {
        final List<ValidationResult> result;
        result = new ArrayList<ValidationResult>(8);
        // == Source and target well can not intersect ==
        // We assume the arrows must also not intersect either
        final int ARROW_HORIZONTAL_MARGIN = 57;
        final int ARROW_VERTICAL_MARGIN = 68;

        // Damarcation for source well
        int x = (Integer) source.getAttribute(AttributeKey.X_COORD);
        int y = (Integer) source.getAttribute(AttributeKey.Y_COORD);
        int w = (Integer) source.getAttribute(AttributeKey.WIDTH);
        int h = (Integer) source.getAttribute(AttributeKey.HEIGHT);

        // Add this horizontal margin in order to place the arrow between boxes
        w += ARROW_HORIZONTAL_MARGIN;
        // Example: a source at x=10 with width 100 spans 10 to 167 after padding, so a target
        // starting at x=150 intersects.
        Rectangle sourceArea = new Rectangle(x, y, w, h);

        // Damarcation for target well
        x = (Integer) target.getAttribute(AttributeKey.X_COORD);
        y = (Integer) target.getAttribute(AttributeKey.Y_COORD);
        w = (Integer) target.getAttribute(AttributeKey.WIDTH);
        h = (Integer) target.getAttribute(AttributeKey.HEIGHT);

        // Add this vertical margin in order to place the arrow between boxes
        w += ARROW_VERTICAL_MARGIN;
        Rectangle targetArea = new Rectangle(x, y, w, h);

        if (sourceArea.intersects(targetArea)) {
            result.add(new ValidationResult(true, true,
                "Source and target wells for ordered lists can not intersect"
                + " and must leave room for arrows."));
        }
        return result;
    }

    /** Checks for a less than two token condition. 
     * 
     * @param sourceWell The source well containing the tokens 
     * @return List of validation results. 
    **/
    private static List<ValidationResult> validateTokens(
                final ContentNode sourceWell) {
        final List<ValidationResult> result;
        result = new ArrayList<ValidationResult>(8);
        final ContentNode[] children;
        children = (ContentNode[]) sourceWell.getAttribute(AttributeKey.TOKENS);
        // == Source well must have more than 1 child ==
        if (null == children || children.length < 2) {
            result.add(new ValidationResult(true, true, 
                "An ordered list must have at least two tokens"));
        }
        return result;
    }
}
