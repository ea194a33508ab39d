package pearson.ordering;

import static pearson.ordering.NodeRules.requireBranch;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.LinkedList;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * This class calculates the maxSelectCount for each section.
 * 
 * The whole class is based on a rule based mechanism: the rules are tried in order and the first one returning a non-negative value is used.
 */

public class MaxSelectCountCalculator {

    static final Category log = Logger.getLogger(MaxSelectCountCalculator.class);

    private final Collection<Rule> rules = new LinkedList<Rule>();

    /**
     * Default no-arg constructor; creates a MaxSelectCountCalculator instance and adds all the {@link Rule} implementations to it in the correct order.
     */
    public MaxSelectCountCalculator() {
        // Following code should generate rules list
        rules.add(new SelectionSetRule());
        // Order matters: the first non-negative result wins, and PreSelectedCountRule is last as
        // the fallback for any branch.
        rules.add(new SelectionNumberRule());
        rules.add(new StaticCardinalRule());
        rules.add(new ActAdaptiveRule());
        rules.add(new VueAdaptiveStoppingRule());
        rules.add(new PreSelectedCountRule());
    }

    /**
     * Applies all the required rules on the input section and stores the calculated value into max_select_count attribute.
     * 
     * @param section
     *            A {@link ContentNode} for which the max_select_count attribute need to be computed
     */
    private void applyRules(ContentNode section) {

        boolean maxSelSet = false;
        requireBranch(section);

        // for each rule, run and set the max select count if it is not negative
        for (Rule r : rules) {
            // A result of 0 counts as set; only negatives pass to the next rule.
            int nSelectionSet = r.applyRule(section);

            if (nSelectionSet >= 0) {
                maxSelSet = true;

                finishApplyingRules(section, nSelectionSet);
                break;
            }
        }

        if (!maxSelSet) {
            // Cannot happen while PreSelectedCountRule is last, since its sum is never negative.
            throw new IllegalStateException("Unable to determine " + AttributeKey.MAX_SELECT_COUNT.getLabel() + " for section [" + section.getName() + ']');
        }

        // Descendants are handled after this section's own value is set, including branches in
        // experimental content.
        for (ContentNode node : NodeRules.getChildNodes(section, true)) {
            if (NodeRules.isBranch(node)) {
                applyRules(node);
            }
        }
    }

    /**
     * Implements finishing tasks related to {@link Rule#applyRule(ContentNode)} calculations, checking the section's rank adjuster ranges against the
     * value, logging warnings if range boundaries are out of bounds, and setting the value of {@link AttributeKey#MAX_SELECT_COUNT} on
     * <code>section</code>.
     * 
     * @param section
     *            The node on which the {@link AttributeKey#MAX_SELECT_COUNT} is to be set
     * @param maxCount
     *            The value to set as the <code>MAX_SELECT_COUNT</code> value
     */
    private static void finishApplyingRules(ContentNode section, int maxCount) {

        requireBranch(section);

        // precalculations on section for use in checking adjustments
        ContentNode[] adjusters;

        if ((adjusters = (ContentNode[]) section.getAttribute(AttributeKey.RANK_ADJUSTERS)) != null) {

            String sectionName = section.getName();

            // making sure the range values are within the section's count
            for (ContentNode adjuster : adjusters) {

                // get the default range
                ContentNode defaultRangeNode;
                if ((defaultRangeNode = (ContentNode) adjuster.getAttribute(AttributeKey.RANK_ADJUSTER_DEFAULT_RANGE)) != null) {
                    // Range checks only log warnings; the count is set whatever they find.
                    checkAdjuster(sectionName, maxCount, defaultRangeNode);
                }

                ContentNode[] customRangeNodes;
                if ((customRangeNodes = (ContentNode[]) adjuster.getAttribute(AttributeKey.RANK_ADJUSTER_RANGES)) != null) {

                    // log a warning if any of the min and max values in the custom ranges for a given section are too large
                    for (ContentNode customRange : customRangeNodes) {
                        checkAdjuster(sectionName, maxCount, customRange);
                    }
                }
            }
        }

        // Written last, after all adjuster ranges are checked.
        section.setAttribute(AttributeKey.MAX_SELECT_COUNT, Integer.valueOf(maxCount));
    }

    /**
     * Logs a warning message if the supplied <code>adjuster</code> has a <code>MIN</code>, <code>MAX</code>, or both, values set that is greater than
     * <code>maxCount</code>.
     * 
     * @param sectionName
     *            The name of the section on which the adjuster operates, used to write into the log messages (if one or more is written)
     * @param maxCount
     *            The maximum number of children the section can provide for ranking
     * @param adjuster
     *            the adjust to be checked
     */
    private static void checkAdjuster(String sectionName, int maxCount, ContentNode adjuster) {
        Validator.requireNotEmpty("sectionName", sectionName);
        Validator.requireNonNull("adjuster", adjuster);

        if (!NodeType.RANK_ADJUSTER_DEFAULT_RANGE.equals(adjuster.getType()) && !NodeType.RANK_ADJUSTER_RANGE.equals(adjuster.getType())) {
            throw new IllegalArgumentException("Required ContentNode of type DEFAULT_RANGE or RANGE, found " + adjuster.getType());
        }

        Integer rankMax, rankMin;

        // Unboxing throws NullPointerException if a range has no MIN attribute.
        if ((rankMin = (Integer)adjuster.getAttribute(AttributeKey.RANK_ADJUSTER_MIN)).intValue() > maxCount) {
            warnOverflow(sectionName, maxCount, AttributeKey.RANK_ADJUSTER_MIN, rankMin.intValue());
        }

        // Integer.MAX_VALUE is taken as an open upper bound and never warned about.
        if ((rankMax = (Integer)adjuster.getAttribute(AttributeKey.RANK_ADJUSTER_MAX)).intValue() > maxCount && rankMax.intValue() < Integer.MAX_VALUE) {
            warnOverflow(sectionName, maxCount, AttributeKey.RANK_ADJUSTER_MAX, rankMax.intValue());
        }
    }

    /**
     * Writes a WARN log message indicating an adjustment range was set to a value that is greater than the highest possible ordinal number considered for
     * this section.
     * 
     * @param sectionName
     *            the name of the section being specified -- the section in which the offending adjustment range was found.
     * @param maxCount
     *            The number of elements the section is permitted to supply for ranking, the maximum
     * @param key
     *            The attribute being checked.
     * @param kidsCount
     *            The value supplied for the attribute
     */
    private static void warnOverflow(String sectionName, int maxCount, AttributeKey key, int kidsCount) {
        Validator.requireNotEmpty("sectionName", sectionName);
        Validator.requireNonNull("key", key);

        // local (spacious) assignment of message components
        final String adjVariableName = key.getLabel();
        final String sectionLabel = sectionName;

        final StringBuilder msg = new StringBuilder();
        msg.append("A [").append(adjVariableName).append("] value of [").append(kidsCount).append("] was supplied for an adjuster on section [").append(
                sectionLabel);
        msg.append("] which can only deliver at most [").append(maxCount).append("] children");

        log.warn(msg.toString());
    }

    /**
     * Sets the max select count on an assessment and all of its branch descendants
     * 
     * @param section
     *            Assessment for which max select count need to be computed.
     */
    public void setMaxSelectCount(ContentNode section) {
        // Entry point: only an assessment is accepted, and the whole branch subtree is computed
        // from it.
        Validator.requireNonNull("node", section);

        if (!NodeType.ASSESSMENT.equals(section.getType())) {
            throw new IllegalArgumentException("Required node of type " + NodeType.ASSESSMENT.getLabel() + ", but found " + section.getType().getLabel());
        }

        applyRules(section);
    }
}
