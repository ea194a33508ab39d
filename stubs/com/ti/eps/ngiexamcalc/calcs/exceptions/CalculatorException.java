// Stand-in for the on-screen calculators' error (com.ti.eps.ngiexamcalc.calcs.exceptions).
package com.ti.eps.ngiexamcalc.calcs.exceptions;

public class CalculatorException extends Exception {
    public CalculatorException(String message) {
        super(message);
    }
}
