/*
 * Draws a one-pixel dashed rectangle around a Swing component in a color that has to be set
 * beforehand. setBorderColor must be called before the first paint, or painting throws
 * IllegalStateException. Insets are not overridden, so the defaults of AbstractBorder apply.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

/**
 * Simple dashed line border.
 *
 */
public final class DashedBorder extends AbstractBorder {

    private static final long serialVersionUID = 5605171039727159126L;

    private Color borderColor;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintBorder( final Component c, final Graphics _g, final int x, final int y,
                                   final int width, final int height ) {

        if( this.borderColor == null ) {
            throw new IllegalStateException( "No border color defined" );
        }
        final Graphics2D g = (Graphics2D)_g;
        g.setColor( this.borderColor );
        // The dash array {2} draws 2 pixels and skips 2, starting at offset 0; the miter limit is
        // not used with bevel joins, so 0 is accepted.
        final Stroke stroke = new BasicStroke( 1,                 // width
                                               BasicStroke.CAP_BUTT,       // end cap
                                               BasicStroke.JOIN_BEVEL,     // line join
                                               0,                          // miter limit
                                               new float[] {2},            // dash array
                                               0 );                        // offset
        g.setStroke( stroke );
        // drawRect covers one pixel more than its width and height, so subtracting 1 keeps the
        // outline inside the area; a 100 by 20 area gives an outline from 0 to 99 and 0 to 19.
        g.drawRect( x, y, width-1, height-1 );  
    }//paintBorder

    /**
     * Sets the border color.
     *
     * @param borderColor
     */
    public final void setBorderColor( final Color borderColor ) {

        this.borderColor = borderColor;
    }

}//DashedBorder
