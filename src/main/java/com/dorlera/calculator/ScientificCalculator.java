package com.dorlera.calculator;

import com.ti.eps.ngiexamcalc.calcs.exceptions.CalculatorException;
import com.ti.eps.ngiexamcalc.gui.ti30.CalcPaneTI30;

import java.awt.Container;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * The implementation class for the Scientific calculator.
 * 
 * This class is constructed via the CalculatorFactory (which uses the
 * {@link Calculator} interface to provide an abstraction layer
 * between this calculator implementation and the rest of the application code.
 * 
 */
public class ScientificCalculator implements Calculator {

    private static Category LOG = Logger.getLogger (ScientificCalculator.class);

    private CalcPaneTI30 delegate;
    private Container ownerContainer;


    /**
     * Leaves delegate null; setContainer must run before reset, start, stop or getJComponent.
     */
    public ScientificCalculator () {
    }

    /**
     * @param container into which the component is to be placed
     */
    public ScientificCalculator (JPanel container) {
        // The pane is built against the panel at once, so no later setContainer call is needed.
        this.delegate = new CalcPaneTI30(container);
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
        // The old pane is cleaned up before a new one replaces it. Calling this twice therefore
        // releases the first pane and keeps only the latest.
        if (delegate != null) delegate.cleanUp(); // release the previous pane
        delegate = new CalcPaneTI30(calculatorContainer);
        this.ownerContainer = calculatorContainer;
	}

    /**
     * resume the calculator
     */
    public void start () {
        // Throws NullPointerException if no container has been set yet.
        delegate.resumeCalculator();
    }


    /**
     * Pause the calculator.
     */
    @Override
    public void stop () {
        delegate.pauseCalculator();
    }

    /**
     * Clear the calculator screen by forcing a clear key press.
     * Errors are logged.
     */
    private void clearScreen() {
        try {
            // Sends the "CLEAR" key by name. Calculator errors are only logged, so the caller
            // never sees them.
            delegate.getCalculator().pressKeyByString("CLEAR");
        }
        catch (CalculatorException e) {
            LOG.error(e.getMessage());
        } 
    }


    /**
     * Obtain the observer for this calculator.
     * @return observer
     */
    public Observer getObserver () {
        // The pane itself acts as the Observer.
        return delegate;
    }
}
