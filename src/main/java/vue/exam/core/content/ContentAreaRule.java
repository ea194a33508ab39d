package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rule which defines the content constraints for content areas and the GDT value.
 */
public final class ContentAreaRule extends BaseValidator {
	/**
	 * Sole constructor:<br />
	 */
	public ContentAreaRule() {
		super(AttributeKey.CONTENT_AREAS, AttributeKey.METADATA_KEY, AttributeKey.GDT);
	}
	/**
	 * @param node
	 *            The node for which to check the attribute:
	 * @param key
	 *            The key of the attribute.<br />
	 * @param value
	 *            The value of the attribute.<br />
	 * @return A {@link ValidationResult} which represents a fatal error in the <code>node</code> for
	 *         its attributes:
	 */
	@Override
	public final ValidationResult[] acceptAttribute(final ContentNode node, final AttributeKey key, final Object value) {
		final List<ValidationResult> validationResults = new ArrayList<>(Arrays.asList(super.acceptAttribute(
				node, key, value)));
		// The sign check runs only when the base accepted the attribute, so a rejected GDT is not
		// reported a second time.
		if (key == AttributeKey.GDT && validationResults.isEmpty()) {
			if ((Integer) value < 0) {
				validationResults.add(new ValidationResult(true, true, new StringBuilder("GDT value must be greater " +
						"than or equal to zero, the current value is ").append(value).toString()));
			}
		}
		return validationResults.toArray(EMPTY_FAULT_LIST);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ValidationResult[] acceptContent(final ContentNode root, final ContentDictionary dictionary) {
		return acceptNode(root);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ValidationResult[] acceptNode(final ContentNode root) {
		final List<ValidationResult> validationResults = new ArrayList<>(getPermittedKeys().size());
		final ContentNode[] contentAreas;
		// Missing content areas give a non-fatal result, and the GDT total check further on is
		// skipped.
		if ((contentAreas = (ContentNode[]) root.getAttribute(AttributeKey.CONTENT_AREAS)) == null) {
			validationResults.add(new ValidationResult(true, "There must be at lease one content area defined."));
		}
		else {
			Double contentPercentage;
			double sumPercentages = 0;
			for (final ContentNode area : contentAreas) {
				// A null percentage is fatal and adds nothing to the sum, so the total check may
				// then fail too.
				if ((contentPercentage = (Double) area.getAttribute(AttributeKey.CONTENT_AREA_PERCENTAGE)) == null) {
					validationResults.add(new ValidationResult(true, true, "Content area percentage is null."));
				}
				else {
					sumPercentages += contentPercentage;
				}
			}
			// The total may be off by 0.01, so 0.995 passes and 0.98 fails.
			if (Math.abs(sumPercentages - 1.0) > 0.01) {
				validationResults.add(new ValidationResult(true, true, new StringBuilder("Total content area " +
						"percentages must be equal to 1.0, the current total is ").append(sumPercentages).toString()));
			}
		}
		final Integer gdt;
		if ((gdt = (Integer) root.getAttribute(AttributeKey.GDT)) != null) {
			if (gdt < 0) {
				validationResults.add(new ValidationResult(true, true, new StringBuilder("GDT value must be greater " +
						"than or equal" + " to zero, the current value is ").append(gdt).toString()));
			}
			// A GDT of 0 means no total is required; negative values were already reported above.
			if (gdt > 0 && contentAreas != null) {
				final int totalGDTItems = getTotalGDTItems(contentAreas);
				if (gdt != totalGDTItems ) {
					validationResults.add(
							new ValidationResult(true, new StringBuilder("GDT is ").append(gdt).
									append(" but" ).append(" the sum of GDT items in each content area is ").
									append(totalGDTItems).append(", these values must be equal.\n" +
											"Please report" +
											" this error Northwind support services.").toString()));
				}
			}
		}
		return validationResults.toArray(EMPTY_FAULT_LIST);
	}

	/**
	 * @param contentAreas An array of content areas.<br/>
	 * @return The sum of the GDT items in each content area.<br/>
	 */
	 public static int getTotalGDTItems(final ContentNode[] contentAreas){
		int total = 0;
		for (final ContentNode area : contentAreas ){
			// Every area must carry a GDT item count, or unboxing throws.
			total += (Integer) area.getAttribute(AttributeKey.CONTENT_AREA_GDT_ITEM_COUNT);
		}
		return total;
	}
}
