package com.dorlera.calculator;

import java.awt.Container;

import javax.swing.JComponent;

/**
 * Bridge between vue and calculator. This interface is intended to isolate vue
 * from calculator implementation classes that perform calculator operations.
 * 
 */
public interface Calculator {

	/**
	 * Reset the calculator.
	 */
	void reset ();

	/**
	 * Stop (pause) the calculator.
	 */
	void stop ();
	
	/**
	 * Set the container into which the calculator implementation must place 
	 * its components. Implementations create a new calculator pane for the
	 * given container.
	 * 
	 * @param calculatorContainer Container into which the calculator
	 * implementation will place its UI component.
	 */
	void setContainer (Container calculatorContainer);
	
	/**
	 * Retrieve the base component that represents the entire calculator.
	 * 
	 * @return base JComponent representation of this calculator
	 */
	JComponent getJComponent ();


}
