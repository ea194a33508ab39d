package com.dorlera.exam.mathequation;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Revalidates a math renderer whenever it is resized.
 */
final class ResizeRevalidator extends ComponentAdapter{
    //==========================================================================
    // Fields
    //==========================================================================

    final MathRenderer owner;

    //==========================================================================
    // Methods
    //==========================================================================
    
    /**
     * Constructs an instance of this class
     * @param owner MathRenderer
     */
    ResizeRevalidator(MathRenderer owner){
        super();
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.ComponentEvent)
     */
    @Override
    public final void componentResized(ComponentEvent e){
        super.componentResized(e);
        // The owner is revalidated after every resize event, which makes its layout be recomputed.
        this.owner.revalidate();
    }
}
