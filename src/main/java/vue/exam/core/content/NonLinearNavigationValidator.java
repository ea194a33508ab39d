/*
 * Checks the rules for non-linear navigation and reports each setting that conflicts with free
 * movement between items. acceptContent acts only when the node's navigation mode is NON_LINEAR:
 * it checks the node itself, then validateScopedNodes walks every descendant depth-first. During
 * that walk, REFERENCE nodes are resolved through the dictionary before they are checked. Faults
 * are appended to one list that is passed down the recursion. acceptNode reports nothing.
 */
package vue.exam.core.content;

import static com.dorlera.util.Validator.requireNonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class NonLinearNavigationValidator extends BaseValidator
{
    public NonLinearNavigationValidator()
    {
        super();
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        requireNonNull("node", node);
        requireNonNull("dictionary", dictionary);

        final List<ValidationResult> faults;

        faults = new ArrayList<ValidationResult>(0);

        // The mode is compared as a string, so a missing or different value skips all checks and
        // returns an empty array.
        if (NavigationMode.NON_LINEAR.toString().equals(node.getAttribute(AttributeKey.MODE_OF_NAVIGATION)))
        {
            // The root gets four of the checks. Timing, exit confirmation, nested mode,
            // previous-section navigation and review points are only checked on descendants.
            checkPreviousItemNavigation(node, faults);
            validateSelectionOrdering(node, faults);
            checkAllowPrevIfResponseRequired(node, faults);
            checkLockAsYouGo(node, faults);

            // Validate all descendants within the non-linear scope.
            validateScopedNodes(node, dictionary, faults);
        }

        return faults.toArray(new ValidationResult[faults.size()]);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }

    private static void validateScopedNodes(final ContentNode node, final ContentDictionary dictionary, final List<ValidationResult> faults)
    {
        requireNonNull("node", node);
        requireNonNull("dictionary", dictionary);
        requireNonNull("faults", faults);

        ContentNode scopedNode;

        Iterator<ContentNode> iterator;

        iterator = node.childIterator();

        while (iterator.hasNext())
        {
            scopedNode = iterator.next();

            if (scopedNode.getType().equals(NodeType.REFERENCE))
            {
                // A reference is replaced by its dictionary target before the checks run, so both
                // the checks and the recursion below work on the referenced node and its children.
                scopedNode = dictionary.lookup(scopedNode);
            }

            checkTimedItems(scopedNode, faults);
            checkExitConfirmaiton(scopedNode, faults);
            // Any descendant that sets its own mode to NON_LINEAR is reported, since non-linear
            // scopes cannot nest.
            checkNestedNonLinearItems(scopedNode, faults);
            validateSelectionOrdering(scopedNode, faults);
            checkPreviousItemNavigation(scopedNode, faults);
            checkPreviousSectionNavigation(scopedNode, faults);
            checkReviewPoints(scopedNode, faults);
            checkAllowPrevIfResponseRequired(scopedNode, faults);
            checkLockAsYouGo(scopedNode, faults);

            // Recurse
            validateScopedNodes(scopedNode, dictionary, faults);
        }
    }

    private static void validateSelectionOrdering(final ContentNode node, final Collection<ValidationResult> faults)
    {
        requireNonNull("node", node);
        requireNonNull("faults", faults);

        final ContentNode selection;

        selection = (ContentNode) node.getAttribute(AttributeKey.SELECTION);

        if (selection != null)
        {
            final String orderingTypeStr;

            orderingTypeStr = (String) selection.getAttribute(AttributeKey.ORDERING_TYPE);

            if (orderingTypeStr != null)
            {
                final OrderingType orderingType;

                orderingType = OrderingType.orderingTypeFromString(orderingTypeStr);

                // An ordering string that orderingTypeFromString cannot map gives null and is not
                // reported; only a known delayed ordering is.
                if (orderingType != null && orderingType.isDelayedOrdering())
                {
                    final String err;

                    err = "The " + orderingType + " delayed ordering is not allowed within scope of non-linear navigation.";

                    faults.add(new ValidationResult(true, err));
                }
            }
        }

        // else no selection/ordering has been defined, which is a valid condition for
        // non-linear navigation.
    }

    private static void checkPreviousItemNavigation(final ContentNode node, final Collection<ValidationResult> faults)
    {
        requireNonNull("node", node);
        requireNonNull("faults", faults);

        final Boolean previousItemNavigation;

        previousItemNavigation = (Boolean) node.getLocalAttribute(AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE);

        // Only an explicit false is reported; an absent value or true is accepted.
        if (previousItemNavigation != null && !previousItemNavigation)
        {
            faults.add(new ValidationResult(true, "Disabling Previous Item Navigation is not allowed within scope of non-linear navigation."));
        }
    }

    private static void checkAllowPrevIfResponseRequired(final ContentNode node, final List<ValidationResult> faults)
    {
        requireNonNull("node", node);
        requireNonNull("faults", faults);

        final Boolean allowPreviousIfResponseRequired;

        allowPreviousIfResponseRequired = (Boolean) node.getLocalAttribute(AttributeKey.ALLOW_PREV_IF_RESP_REQ);

        // Only an explicit true is reported; an absent value or false is accepted.
        if (allowPreviousIfResponseRequired != null && allowPreviousIfResponseRequired)
        {
            faults.add(new ValidationResult(true, "Allow Previous If Response Required is not allowed within the scope of non-linear navigation."));
        }
    }

    /**
     * Checks previous section navigation for a particular {@code node}. We do not allow disabling Previous Section Navigation within scope of
     * non-linear navigation.
     *
     * @param node     the node to perform validation against.
     * @param faults   the collection of validation results where error(s) will be stored if validation fails.
     */
    private static void checkPreviousSectionNavigation(final ContentNode node, final Collection<ValidationResult> faults)
    {
        requireNonNull("node", node);
        requireNonNull("faults", faults);

        final Boolean previousSectionNavigation;

        previousSectionNavigation = (Boolean) node.getLocalAttribute(AttributeKey.PREVIOUS_SECTION_NAVIGATION_AVAILABLE);

        if (previousSectionNavigation != null && !previousSectionNavigation)
        {
            final String err;

            err = "Disabling Previous Section Navigation is not allowed within the scope of non-linear navigation.";

            faults.add(new ValidationResult(true, err));
        }
        // else no value defined is not an issue -- this is a valid state
    }

    /**
     * Checks exit confirmation for a particular {@code node}. We do not allow enabling Exit Confirmation within scope of
     * non-linear navigation.
     *
     * @param node     the node to perform validation against.
     * @param faults   the collection of validation results where error(s) will be stored if validation fails.
     */
    private static void checkExitConfirmaiton(final ContentNode node, final Collection<ValidationResult> faults)
    {
        requireNonNull("node", node);
        requireNonNull("faults", faults);

        final Boolean exitConfirmation;

        exitConfirmation = (Boolean) node.getLocalAttribute(AttributeKey.EXIT_CONFIRMATION);

        if (exitConfirmation != null && exitConfirmation)
        {
            faults.add(new ValidationResult(true, "Enabling Exit Confirmation is not allowed within the scope of non-linear navigation."));
        }
        // else no value defined is not an issue -- this is a valid state
    }

    private static void checkNestedNonLinearItems(final ContentNode node, final Collection<ValidationResult> faults)
    {
        requireNonNull("node", node);
        requireNonNull("faults", faults);

        if (NavigationMode.NON_LINEAR.toString().equals(node.getLocalAttribute(AttributeKey.MODE_OF_NAVIGATION)))
        {
            faults.add(new ValidationResult(true, "Nested non-linear navigation is not allowed."));
        }
    }

    private static void checkTimedItems(final ContentNode node, final Collection<ValidationResult> faults)
    {
        requireNonNull("node", node);
        requireNonNull("faults", faults);

        Long timeMeasure;

        timeMeasure = (Long) node.getLocalAttribute(AttributeKey.DURATION);

        // A zero or negative duration does not count as timed, so only a positive value is
        // reported.
        if (timeMeasure != null && timeMeasure > 0L)
        {
            faults.add(new ValidationResult(true, "Timed portions are not allowed within the scope of non-linear navigation."));
        }
    }

    private static void checkReviewPoints(final ContentNode node, final Collection<ValidationResult> faults)
    {
        requireNonNull("node", node);
        requireNonNull("faults", faults);

        final Object reviewPoints;

        reviewPoints = node.getLocalAttribute(AttributeKey.REVIEW_POINTS);

        // Any non-null value is reported, whatever its type or content.
        if (reviewPoints != null)
        {
            faults.add(new ValidationResult(true, "Review Points are not allowed within the scope of non-linear navigation."));
        }
    }

    private static void checkLockAsYouGo(final ContentNode node, final List<ValidationResult> faults)
    {
        requireNonNull("node", node);
        requireNonNull("faults", faults);

        final Boolean lockAsYouGo;

        lockAsYouGo = (Boolean) node.getLocalAttribute(AttributeKey.LOCK_AS_YOU_GO);

        // Only an explicit true is reported; an absent value or false is accepted.
        if (lockAsYouGo != null && lockAsYouGo)
        {
            faults.add(new ValidationResult(true, "Lock As You Go is not allowed within the scope of non-linear navigation."));
        }
    }
}
