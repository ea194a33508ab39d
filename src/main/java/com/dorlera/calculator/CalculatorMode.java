package com.dorlera.calculator;

/**
 * Calculator modes supported by this application.
 * 
 */
public enum CalculatorMode {

	/**
	 * Each mode carries a display label, a pane class name and the Calculator implementation that
	 * the factory loads by name.
	 */
	STANDARD("Standard",
            "com.ti.eps.ngiexamcalc.gui.ti4function.CalcPaneTI4Function",
            "com.dorlera.calculator.StandardCalculator"),
    SCIENTIFIC("Scientific",
            "com.ti.eps.ngiexamcalc.gui.ti30.CalcPaneTI30",
            "com.dorlera.calculator.ScientificCalculator");

    private final String label;
    private final String paneClassName;
    private final String implClassName;

    CalculatorMode(String label, String paneClassName, String implClassName) {
        this.label = label;
        this.paneClassName = paneClassName;
        this.implClassName = implClassName;
    }
	
    
	/**
	 * Return this calculatorMode as a string.
	 * 
	 * For example, a STANDARD calculator mode will return the 
	 * string "Standard" and a SCIENTIFIC will produce "Scientific".
	 * 
	 */
	@Override
	public final String toString() {
		// The label, not the constant name, so STANDARD prints "Standard".
		return label;
	}

    public final String getImplClassName() {
        return this.implClassName;
    }
}
