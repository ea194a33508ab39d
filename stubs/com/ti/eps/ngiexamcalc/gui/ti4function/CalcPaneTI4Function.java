// Stand-in for the on-screen four-function calculator pane (com.ti.eps.ngiexamcalc.gui.ti4function): an empty JComponent that keeps the
// container handed over and its calculator; no emulator runs in it.
package com.ti.eps.ngiexamcalc.gui.ti4function;

import com.ti.eps.ngiexamcalc.calcs.Calculator;

import java.awt.Container;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;

public class CalcPaneTI4Function extends JComponent implements Observer {
    private final Container container;
    private final Calculator calculator = new Calculator();
    private boolean paused;

    public CalcPaneTI4Function(Container container) {
        this.container = container;
    }

    public Calculator getCalculator() {
        return calculator;
    }

    public void resumeCalculator() {
        paused = false;
    }

    public void pauseCalculator() {
        paused = true;
    }

    public void cleanUp() {
        paused = true;
        calculator.reset();
    }

    @Override
    public void update(Observable observable, Object argument) {
        repaint();
    }
}
