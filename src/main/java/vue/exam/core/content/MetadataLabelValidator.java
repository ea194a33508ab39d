package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Reports metadata labels from a fixed set that occur more than once under one node's metadata
 * attribute.
 */
public final class MetadataLabelValidator extends BaseValidator {

	private final AttributeKey metadataKey; // metadata attribute key
	private final Collection<String> metadataLabels = new HashSet<String>();
	private final String elementKind;

	/**
	 * Instantiate a new instance for the specified metadata.
	 * 
	 * @param elementKind
	 *            The kind of element from which the metadata label will be
	 *            encountered.
	 * @param metadataKey
	 *            The metadata_entry element name, metadata_group element name,
	 *            or some other aggregation element that holds metadata key/value
	 *            pairs.
	 * @param fieldLabels
	 *            The fields to validate. There must not be more than one
	 *            instance of each in a given element with the metadata type.
	 */
	public MetadataLabelValidator(final String elementKind, final AttributeKey metadataKey,
			final String... fieldLabels) {
		Validator.requireNonNull("name", elementKind);
		Validator.requireNonNull("metadataKey", metadataKey);
		Validator.requireNonNull("fieldLabels", (Object) fieldLabels);
		this.elementKind = elementKind;
		this.metadataKey = metadataKey;
		for (final String lbl : fieldLabels) {
			// The set rejects repeats, so each label must be supplied only once; an empty list
			// makes the validator report nothing.
			if (!metadataLabels.add(lbl)) {
				throw new IllegalArgumentException("Found duplicate metadata label: " + lbl);
			}
		}
	}

	/**
	 * Confirm that no validated metadata field occurs more than once in the
	 * specified node.
	 * 
	 * @param node
	 *            An aggregatable node that may be of any type.
	 * @param dictionary
	 *            The content dictionary.
	 * @return Validation results identifying any duplicated fields in the
	 *         specified node.
	 */
	@Override
	public final ValidationResult[] acceptContent(final ContentNode node,
			final ContentDictionary dictionary) {
		Validator.requireNonNull("node", node);
		Validator.requireNonNull("dictionary", dictionary);

		final List<ValidationResult> flist = new ArrayList<ValidationResult>();
		final Map<String, ContentNode> found = new HashMap<String, ContentNode>();
		ContentNode[] metas;
		if ((metas = (ContentNode[]) node.getAttribute(metadataKey)) != null) {
			for (final ContentNode meta : metas) {
				final String lbl = (String) meta.getAttribute(AttributeKey.METADATA_KEY);
				// Labels outside the configured set, and null labels, may repeat freely.
				if ((lbl != null) && metadataLabels.contains(lbl)) {

					// The first occurrence is recorded and every later one adds its own result, so
					// three copies give two results.
					if (found.containsKey(lbl)) {
						final StringBuilder sb = new StringBuilder("Metadata field '");
						sb.append(lbl).append("' is defined more than once on the ")
								.append(elementKind).append(" named '").append(node.getName())
								.append('\'');
						flist.add(new ValidationResult(true, sb.toString()));
					} else {
						found.put(lbl, meta);
					}
				}
			}
		}

		final ValidationResult[] retval;
		if (flist.isEmpty()) {
			retval = EMPTY_FAULT_LIST;
		} else {
			final ValidationResult[] arr = new ValidationResult[flist.size()];
			retval = flist.toArray(arr);
		}
		return retval;
	}

	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		Validator.requireNonNull("node", node);
		return EMPTY_FAULT_LIST; // not needed for this visitor
	}
}
