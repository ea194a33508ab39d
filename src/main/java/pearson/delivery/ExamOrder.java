/*
 * Holds an exam order's external order id, external identifier and item sequence, set through
 * plain setters and checked by validate. validate throws on the first field that is null or empty.
 * It also throws when the sequence file validator reports characters in the order id.
 */
package pearson.delivery;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pearson.validation.SequenceFileValidator;

public class ExamOrder {

	private String externalOrderId;
	private String externalIdentifier;
	private List<String> sequence;

	public String getExternalOrderId() {
		return this.externalOrderId;
	}

	public void setExternalOrderId(String externalOrderId) {
		this.externalOrderId = externalOrderId;
	}

	public String getExternalIdentifier() {
		return this.externalIdentifier;
	}

	public void setExternalIdentifier(String externalIdentifier) {
		this.externalIdentifier = externalIdentifier;
	}

	/**
	 * Returns a read-only view of the stored list, not a copy, so later changes to the list given
	 * to setSequence still show. Throws NullPointerException while no sequence is set.
	 */
	public List<String> getSequence() {
		return Collections.unmodifiableList(this.sequence);
	}

	public void setSequence(List<String> sequence) {
		this.sequence = sequence;
	}

	public void validate() {

		Validator.requireNonNull("externalOrderId", this.externalOrderId);
		Validator.requireNotEmpty("externalOrderId", this.externalOrderId);

		// verify that the external order id is legal!
		final Collection<String> badChars = SequenceFileValidator
				.findInvalidCharacters(this.externalOrderId);
		if (!badChars.isEmpty()) {
			throw new IllegalArgumentException(
					"Invalid externalOrderId found in sequence file. "
							+ this.externalOrderId);
		}

		Validator.requireNonNull("externalIdentifier", this.externalIdentifier);
		Validator.requireNotEmpty("externalIdentifier",
				this.externalIdentifier);

		Validator.requireNonNull("sequence", this.sequence);
		Validator.requireNotEmpty("sequence", this.sequence);
	}
}
