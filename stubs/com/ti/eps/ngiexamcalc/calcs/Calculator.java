// Stand-in for the on-screen calculators' emulated calculator (com.ti.eps.ngiexamcalc.calcs): no emulator here; it keeps
// the keys pressed since the last reset.
package com.ti.eps.ngiexamcalc.calcs;

import com.ti.eps.ngiexamcalc.calcs.exceptions.CalculatorException;

import java.util.ArrayList;
import java.util.List;

public class Calculator {
    private final List<String> pressedKeys = new ArrayList<String>();

    public synchronized void reset() {
        pressedKeys.clear();
    }

    public synchronized void pressKeyByString(String key) throws CalculatorException {
        if (key == null || key.isEmpty()) {
            throw new CalculatorException("No key given");
        }
        pressedKeys.add(key);
    }
}
