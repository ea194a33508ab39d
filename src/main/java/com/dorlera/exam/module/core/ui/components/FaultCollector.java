package com.dorlera.exam.module.core.ui.components;

import com.dorlera.exam.module.ValidationFault;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects validation faults together with an error flag that is set separately; the flag is not
 * derived from the list.
 */
final class FaultCollector {

	private final List<ValidationFault>	faults	= new ArrayList<ValidationFault>();

	private boolean						errorFlag;

	/**
	 * Adds the specified fault to the collection.
	 * 
	 * @param fault
	 *            non-<code>null</code> validation fault.
	 */
	public void addFault(final ValidationFault fault) {
		faults.add(fault);
	}

	/**
	 * Adds the specified faults to the collection.
	 * 
	 * @param faults
	 *            non-<code>null</code> collection of {@link ValidationFault}
	 *            instances.
	 */
	public void addFaults(final List<ValidationFault> faults) {
		this.faults.addAll(faults);
	}

	/**
	 * Returns the collection of added faults.
	 * 
	 * @return The collection of added faults.
	 */
	public List<ValidationFault> getFaults() {
		// Returns the live list, not a copy.
		return faults;
	}

	/**
	 * Returns the error flag.
	 * 
	 * @return <code>true</code> if the error flag is set,
	 *         <code>false</code> otherwise.
	 */
	public boolean hasErrors() {
		return errorFlag;
	}

	/**
	 * Sets or unsets the error flag, depending on the value of
	 * <code>hasErrors</code>.
	 * 
	 * @param hasErrors
	 *            the error flag to set
	 */
	public void setHasErrors(boolean hasErrors) {
		errorFlag = hasErrors;
	}
}
