/*
 * Exit reasons, each with a readable label from getLabel; NDA_DECLINED gives "Nda Declined".
 */
package pearson.exam;

import java.io.Serializable;

public enum ExitReason implements Serializable {

	ADMINISTRATOR_INTERRUPTED("Administrator Interrupted"), ADMINISTRATOR_ABANDONED("Administrator Abandoned"),
	DELIVERY_COMPLETED("Delivery Completed"), EXCEPTION_OCCURRED("Exception Occurred"),
	NDA_DECLINED("Nda Declined"), USER_INTERRUPTED("User Interrupted");

	/**
	 * Enums serialize by constant name, so this value does not affect their serialized form.
	 */
	private static final long serialVersionUID = 1L;

	private final String label;

	private ExitReason(final String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}
}
