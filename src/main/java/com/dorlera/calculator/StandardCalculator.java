package com.dorlera.calculator;

import com.ti.eps.ngiexamcalc.gui.ti4function.CalcPaneTI4Function;

import java.awt.Container;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The implementation class for the Standard calculator.
 * 
 * A GUI is constructed on setContainer. This class is a wrapper
 * of CalcPaneTI4Function.
 * 
 */
public class StandardCalculator implements Calculator {

    private CalcPaneTI4Function  delegate;
    private Container ownerContainer;

    /**
     * Leaves delegate null until setContainer is called.
     */
    public StandardCalculator () {

    }

    public StandardCalculator (JPanel container) {
        this.delegate = new CalcPaneTI4Function(container);
        this.ownerContainer = container;
    }

    /**
     * Retrieve the container into which this calculator has been placed.
     * 
     * @return the container
     */
    public Container getContainer () {
        return ownerContainer;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent getJComponent () {
        return delegate;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void reset () {
        delegate.getCalculator().reset();
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContainer (Container calculatorContainer) {
        // Releases any existing pane before building one for the new container; only the newest
        // pane is kept.
        if (delegate != null) delegate.cleanUp(); // release the previous pane
        delegate = new CalcPaneTI4Function(calculatorContainer);
        ownerContainer = calculatorContainer;
    }

    /**
     * Resume the calculator.
     */
    public void start () {
        // Requires a pane created by the panel constructor or by setContainer.
        delegate.resumeCalculator();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void stop () {
        delegate.pauseCalculator();
    }

    /**
     * Obtain the observer for this calculator.
     * @return observer
     */
    public Observer getObserver () {
        return delegate;
    }
}
