package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A rule which defines the content constraints for a {@link NodeType#ASSESSMENT}.<ul>
 * <li>Only the following attributes are permitted:<br />
 * <ul>{@link AttributeKey#ALLOW_COMMENTS}<br />
 * {@link AttributeKey#ALLOWED_ELAPSED_TIME_ADJUSTMENT}<br />
 * {@link AttributeKey#ALLOW_PREV_IF_RESP_REQ}<br />
 * {@link AttributeKey#APPLICATION_NAMES}<br />
 * {@link AttributeKey#APPLICATIONS}<br />
 * {@link AttributeKey#AUTO_ADVANCE_DIALOG}<br />
 * {@link AttributeKey#ASSESSMENT_METADATA}<br />
 * {@link AttributeKey#CHILD_METADATA}<br />
 * {@link AttributeKey#COMMENT_REVIEWABLE}<br />
 * {@link AttributeKey#CORRECT_RESPONSE_AVAILABLE}<br />
 * {@link AttributeKey#CORRECT_RESPONSE_MODE}<br />
 * {@link AttributeKey#DEDUCT_OVERTIME_FROM_SECTION}<br />
 * {@link AttributeKey#DEFAULT_HOTKEYS_ENABLED}<br />
 * {@link AttributeKey#DELIVERY_HISTORY_ENABLED}<br />
 * {@link AttributeKey#DURATION}<br />
 * {@link AttributeKey#DURATION_ADJUSTMENT_RATIO}<br />
 * {@link AttributeKey#DURATION_EVENTS}<br />
 * {@link AttributeKey#END_ASSESSMENT}<br />
 * {@link AttributeKey#END_ASSESSMENT_RESUMABLE}<br />
 * {@link AttributeKey#EVALUATOR}<br />
 * {@link AttributeKey#EXPECT_NEXT_ASSESSMENT}<br />
 * {@link AttributeKey#EXPOSURE_CONTROLLED}<br />
 * {@link AttributeKey#INPUT_DISABLED}<br />
 * {@link AttributeKey#IS_CORRECT_AVAILABLE}<br />
 * {@link AttributeKey#LOCK_AS_YOU_GO}<br />
 * {@link AttributeKey#MAX_ADJUSTED_DURATION}<br />
 * {@link AttributeKey#MAX_SELECT_COUNT}<br />
 * {@link AttributeKey#MIN_ADJUSTED_DURATION}<br />
 * {@link AttributeKey#MODE_OF_NAVIGATION}<br />
 * {@link AttributeKey#NO_RESPONSE_CONFIRMATION}<br />
 * {@link AttributeKey#PREVIOUS_NAVIGATION_AVAILABLE}<br />
 * {@link AttributeKey#PREVIOUS_SECTION_NAVIGATION_AVAILABLE}<br />
 * {@link AttributeKey#PRESENTATIONAL}<br />
 * {@link AttributeKey#PRINT}<br />
 * {@link AttributeKey#RECORD_OUTCOME}<br />
 * {@link AttributeKey#REPORTING_GROUPS}<br />
 * {@link AttributeKey#RESPONSE_CONFIRMATION}<br />
 * {@link AttributeKey#RESPONSE_MATERIAL_SELECTABLE}<br />
 * {@link AttributeKey#RESPONSE_REQUIRED}<br />
 * {@link AttributeKey#REVIEWABLE}<br />
 * {@link AttributeKey#REVIEW_POINTS}<br />
 * {@link AttributeKey#RUBRICS}<br />
 * {@link AttributeKey#RUBRIC_HEIGHT}<br />
 * {@link AttributeKey#RUBRIC_WIDTH}<br />
 * {@link AttributeKey#SCRATCH_PAD_ALLOWED}<br />
 * {@link AttributeKey#SELECTION}<br />
 * {@link AttributeKey#SHOW_ITEM_IDENTIFIER}<br />
 * {@link AttributeKey#SOLUTION_AVAILABLE}<br />
 * {@link AttributeKey#STATIC_CARDINAL}<br />
 * {@link AttributeKey#SYMBOL_PICKER_ENABLED}<br />
 * {@link AttributeKey#TEXT_FIND_ENABLED}<br />
 * {@link AttributeKey#TEXT_HIGHLIGHTING_ENABLED}<br />
 * {@link AttributeKey#TEXT_STRIKETHROUGH_ENABLED}<br />
 * {@link AttributeKey#TITLE}<br />
 * {@link AttributeKey#VIEW_ITEM_COMPLETELY}<br />
 * {@link AttributeKey#VIEW_EXHIBITS_COMPLETELY}<br />
 * {@link AttributeKey#VIEW_MODE}<br />
 * {@link AttributeKey#WINDOW_MANAGER_ALLOWED}<br />
 * </ul><br />
 * <li>{@link NodeType#SECTION} is a required {@link NodeType#getChildRule() child} of this
 * node.<br />
 * <li>{@link ValidationResult validation results} will be included for whenever a
 * {@link AttributeKey#PRE_SELECTION_NUMBER} is encountered which is greater than the
 * number of children specified on the node using the attribute.<br />
 * <li>{@link ValidationResult validation results} will be included for whenever an
 * {@link AttributeKey#ORDERING_TYPE} is encountered which is not registered with
 * {@link OrderingType}.</ul>
 */
public final class AssessmentContentRule extends BaseValidator {
	/**
	 * Each key passed here becomes a permitted key of the base validator; the class javadoc lists
	 * the same set, so a key added to one should be added to the other.
	 */
	public AssessmentContentRule() {
		super(AttributeKey.ALLOW_COMMENTS, AttributeKey.ALLOW_PREV_IF_RESP_REQ, AttributeKey.SCRATCH_PAD_ALLOWED,
				AttributeKey.ALLOWED_ELAPSED_TIME_ADJUSTMENT, AttributeKey.APPLICATION_NAMES,
				AttributeKey.APPLICATIONS, AttributeKey.ASSESSMENT_METADATA, AttributeKey.AUTO_ADVANCE_DIALOG,
				AttributeKey.CHILD_METADATA, AttributeKey.COMMENT_REVIEWABLE, AttributeKey.CORRECT_RESPONSE_AVAILABLE,
				AttributeKey.CORRECT_RESPONSE_MODE, AttributeKey.DEDUCT_OVERTIME_FROM_SECTION,
				AttributeKey.DEFAULT_HOTKEYS_ENABLED, AttributeKey.DELIVERY_HISTORY_ENABLED, AttributeKey.DURATION,
				AttributeKey.DURATION_ADJUSTMENT_RATIO, AttributeKey.DURATION_EVENTS, AttributeKey.END_ASSESSMENT,
				AttributeKey.END_ASSESSMENT_RESUMABLE, AttributeKey.EVALUATOR, AttributeKey.EXPECT_NEXT_ASSESSMENT,
				AttributeKey.EXPOSURE_CONTROLLED, AttributeKey.INPUT_DISABLED, AttributeKey.IS_CORRECT_AVAILABLE,
				AttributeKey.LOCK_AS_YOU_GO, AttributeKey.MAX_ADJUSTED_DURATION, AttributeKey.MAX_SELECT_COUNT,
				AttributeKey.MIN_ADJUSTED_DURATION, AttributeKey.MODE_OF_NAVIGATION, AttributeKey.NO_RESPONSE_CONFIRMATION,
				AttributeKey.PRESENTATIONAL, AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE,
				AttributeKey.PREVIOUS_SECTION_NAVIGATION_AVAILABLE, AttributeKey.PRINT, AttributeKey.RECORD_OUTCOME,
				AttributeKey.REPORTING_GROUPS, AttributeKey.RESPONSE_CONFIRMATION,
				AttributeKey.RESPONSE_MATERIAL_SELECTABLE, AttributeKey.RESPONSE_REQUIRED, AttributeKey.REVIEW_POINTS,
				AttributeKey.REVIEWABLE, AttributeKey.RUBRICS, AttributeKey.RUBRIC_HEIGHT, AttributeKey.RUBRIC_WIDTH,
				AttributeKey.SELECTION, AttributeKey.SHOW_ITEM_IDENTIFIER, AttributeKey.SOLUTION_AVAILABLE,
				AttributeKey.STATIC_CARDINAL, AttributeKey.SYMBOL_PICKER_ENABLED, AttributeKey.TEXT_FIND_ENABLED,
				AttributeKey.TEXT_HIGHLIGHTING_ENABLED, AttributeKey.TEXT_STRIKETHROUGH_ENABLED, AttributeKey.TITLE,
				AttributeKey.VIEW_EXHIBITS_COMPLETELY, AttributeKey.VIEW_ITEM_COMPLETELY, AttributeKey.VIEW_MODE,
				AttributeKey.WINDOW_MANAGER_ALLOWED);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean translateOnLoad() {
		// Returning true requests translation when the content is loaded; every instance answers
		// the same.
		return true;
	}
	/**
	 * @param root
	 *            The content's root node.
	 * @param dictionary
	 *            The dictionary associated with the configuration in which the content is being validated.
	 * @return ValidationResults for the {@link #acceptNode(ContentNode) node level} and its {@link
	 *         NodeType#getChildRule() child rule}.<br />
	 */
	@Override
	public final ValidationResult[] acceptContent(final ContentNode root, final ContentDictionary dictionary) {
		// Both arguments are checked before any work, so a null fails fast with an
		// IllegalArgumentException rather than a later NullPointerException.
		if (root == null) {
			throw new IllegalArgumentException("Null: node");
		} else if (dictionary == null) {
			throw new IllegalArgumentException("Null: dictionary");
		}
		// Sized to the permitted key count only as a starting capacity; the list grows if more
		// results arrive.
		final List<ValidationResult> validationResults = new ArrayList<>(getPermittedKeys().size());
		final ContentNode selection;
		// All selection checks apply only when a SELECTION node is present; without one, only the
		// section tree check below runs.
		if ((selection = (ContentNode) root.getAttribute(AttributeKey.SELECTION)) != null) {
			// The selection node is validated by its own type's content rule, and those results
			// come first in the returned array.
			validationResults.addAll(Arrays.asList(selection.getType().acceptContent(selection, dictionary)));
			final Integer preSelectionNumber;
			// The pre-selection count is compared with the assessment's direct children, so a
			// value of 5 against 3 children is fatal, while 3 against 3 passes.
			if ((preSelectionNumber = (Integer) selection.getAttribute(AttributeKey.PRE_SELECTION_NUMBER)) != null
					&& preSelectionNumber > root.childCount()) {
				final StringBuilder messageBuilder = new StringBuilder("A value of ");
				messageBuilder.append(preSelectionNumber).
						append(" was specified for the ").append(AttributeKey.PRE_SELECTION_NUMBER.getLabel());
				messageBuilder.append(" on section ").append(root.getName()).append(", whereas ").append(root.getName()).
						append(" has only ").append(root.childCount()).append(" children; ");
				messageBuilder.append("the value specified for the ").
						append(AttributeKey.PRE_SELECTION_NUMBER.getLabel());
				messageBuilder.append(" may not be greater than the number of children for the section on which it is" +
						" specified.");
				validationResults.add(new ValidationResult(true, true, messageBuilder.toString()));
			}
			// The raw name is kept apart from the parsed type so an unknown name can still be
			// reported by its text.
			final String orderingTypeName;
			final OrderingType orderingType =
					OrderingType.orderingTypeFromString(orderingTypeName =
							(String) selection.getAttribute(AttributeKey.ORDERING_TYPE));
			// A null name is not an error; only a name that is given but not parsed into a type is
			// reported, and that result is not fatal.
			if (orderingTypeName != null && orderingType == null) {
				validationResults.add(
						new ValidationResult(true,
								new StringBuilder("Encountered ordering type not registered with OrderingType: ").
										append(orderingTypeName).toString()));
			}
			// Delayed ordering needs every child to keep together; one child with KEEP_TOGETHER
			// false makes this fatal.
			if (orderingType != null && orderingType.isDelayedOrdering() && hasNonKeepTogetherChild(root, dictionary)) {
				validationResults.add(new ValidationResult(true, true,
						new StringBuilder("Section with a delayed ordering type (").append(orderingType.getName()).
								append(") cannot have child section with a false value for its ").
								append(AttributeKey.KEEP_TOGETHER.getLabel()).append(" attribute").toString()));
			}
		}
		// Always runs, whether or not a selection exists, and requires at least one SECTION child;
		// its results come last.
		validationResults.addAll(ContentTreeValidator.validateContentTree(root,
				"The assessment must define at least one section or section reference element", NodeType.SECTION));
		return validationResults.toArray(EMPTY_FAULT_LIST);
	}

	/**
	 * Returns true as soon as any child, with references resolved first, has KEEP_TOGETHER false;
	 * an assessment with no children gives false.
	 */
	private static boolean hasNonKeepTogetherChild(final ContentNode root, final ContentDictionary dictionary) {
		boolean hasNonKeepTogetherChildren = false;

		ContentNode child;
		for (final Iterator<ContentNode> childrenIterator = root.childIterator(); childrenIterator.hasNext();) {
			child = childrenIterator.next();
			// A reference is replaced by the node it names in the dictionary so the attribute is
			// read from the real section.
			if (NodeType.REFERENCE.equals(child.getType())) {
				child = dictionary.lookup(child);
			}
			// Unboxes KEEP_TOGETHER directly, so every child must carry that attribute; a missing
			// value throws here.
			if (!((Boolean) child.getAttribute(AttributeKey.KEEP_TOGETHER)).booleanValue()) {
				hasNonKeepTogetherChildren = true;
				break;
			}
		}
		return hasNonKeepTogetherChildren;
	}
	/**
	 * @param assessment
	 *            The assessment:
	 * @return {@link #EMPTY_FAULT_LIST}
	 */
	@Override
	public final ValidationResult[] acceptNode(final ContentNode assessment) {
		// Node level checks nothing; only a null argument is rejected.
		if (assessment == null) {
			throw new IllegalArgumentException("Null: node");
		}
		return EMPTY_FAULT_LIST;
	}
}
/* [ assessment content determinations]
 * [0] permitted keys determined
 * [1] section required
 * [2] if ordering_type, must be registered with {@link OrderingType}
 * [3] must have at least one section
 * [4] if pre_selection_number, must be <= # of selectable children
 */
