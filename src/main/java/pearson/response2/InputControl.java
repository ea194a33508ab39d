package pearson.response2;

import pearson.input.BooleanInput;
import pearson.input.InputListener;

import vue.exam.core.content.AccessMode;
import vue.exam.core.resource.ZoomableBorder;

/**
 * Common interface for input components.
 * 
 */
interface InputControl
{

	/**
	 * Returns true if the given component is, or is contained within, the
	 * InputControl.
	 * 
	 * @return true if the given component is, or is contained within, the
	 *         InputControl.
	 */
	public boolean containsComponent(Object candidate);

	/**
	 * Returns the border associated with the component.
	 * 
	 * @return Returns the border associated with the component.
	 */
	public ZoomableBorder getBorder();

	/**
	 * Returns the hot key associated with the component.
	 * 
	 * @return Returns the hot key associated with the component.
	 */
	public char getHotKey();

	/**
	 * Gets the input associated with the component.
	 * 
	 * @return Returns the input associated with the component.
	 */
	public BooleanInput getInput();

	/**
	 * The internal name of this component.
	 * 
	 * @return The internal name of the component.
	 */
	public String getLabel();

	/**
	 * Gets the binding status.
	 * 
	 * @return true if this InputControl has been bound.
	 */
	public boolean isBound();

	/**
	 * Releases this component.
	 */
	public void release();

	/**
	 * Locks the InputControl.
	 */
	public void lockControl();

	/**
	 * Sets the input value.
	 * 
	 * @param inp
	 *            the input value.
	 */
	public void setInput(BooleanInput inp);

	/**
	 * Sets the input value.
	 * 
	 * @param inp
	 *            the input value.
	 */
	public void setInput(BooleanInput inp, boolean notifyInputEvent);

	/**
	 * Sets whether this component can be used for input.
	 * 
	 * @param b
	 *            set to false to disallow input for this component.
	 */
	public void setInputEnabled(boolean b);

	/**
	 * Sets the AccessMode to the given value.
	 */
	public void setViewMode(AccessMode viewMode);

	/**
	 * Indicates whether this component should be visibly indicated as having
	 * been selected.
	 * 
	 * @param selected
	 *            set to true to show this component as having been selected.
	 */
	public void showSelected(boolean selected);

	/**
	 * Simulates input for this component.
	 */
	public void simulateInput(InputListener l);
}
