/*
 * Wraps a third-party math renderer in a panel and makes the panel look like the renderer to
 * layout code: alignment, width, height and the three size hints are all read from the renderer.
 * Setters turn Java values into the strings the renderer takes, such as "12pt" for a font size and
 * a hex string for a Color. The content MathML passed along with the presentation MathML is only
 * stored in this panel, and only the presentation MathML is sent to the renderer. A
 * ResizeRevalidator registered in the constructor revalidates the panel on every resize.
 */
package com.dorlera.exam.mathequation;

import com.mathex.renderer.component.MathEXRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import pearson.color.HexColors;

/**
 * Implementation of a component to display Math.
 * 
 */
public final class MathRenderer extends JPanel{
    //==========================================================================
    // Fields
    //==========================================================================

    private String contentMathML;
    private MathEXRenderer renderer;
    
    //==========================================================================
    // Constructor
    //==========================================================================
    
    /**
     * Default ctor.
     */
    public MathRenderer(){
        super(new BorderLayout());
        renderer = new MathEXRenderer();
        renderer.setAutoSize(true);
        renderer.setReportLevel(3);
        this.add(renderer, BorderLayout.CENTER);

        // On each resize event the listener calls revalidate on this panel, so layout is redone
        // against the renderer's current sizes.
        this.addComponentListener(new ResizeRevalidator(this));
    }
    
    //==========================================================================
    // Overrides for JPanel
    //==========================================================================
        
    /* (non-Javadoc)
     * @see java.awt.Component#getAlignmentX()
     */
    @Override
    public final float getAlignmentX(){
        float alignment;
        // The null check covers overridden getters that the JPanel constructor may call before
        // renderer is assigned. Once it is assigned, the renderer's values are always used.
        if(renderer != null){
            alignment = renderer.getAlignmentX();
        }else{
            alignment = super.getAlignmentX();
        }
        return alignment;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getAlignmentY()
     */
    @Override
    public final float getAlignmentY(){
        float alignment;
        if(renderer != null){
            alignment = renderer.getAlignmentY();
        }else{
            alignment = super.getAlignmentY();
        }
        return alignment;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getHeight()
     */
    @Override
    public final int getHeight(){
        int height;
        if(renderer != null){
            // Reports the renderer's height instead of the panel's own bounds, so callers
            // measuring this panel see the child's height.
            height = renderer.getHeight();
        }else{
            height = super.getHeight();
        }
        return height;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getMaximumSize()
     */
    @Override
    public final Dimension getMaximumSize(){
        Dimension size;
        if(renderer != null){
            size = renderer.getMaximumSize();
        }else{
            size = super.getMaximumSize();
        }
        return size;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getMinimumSize()
     */
    @Override
    public final Dimension getMinimumSize(){
        Dimension size;
        if(renderer != null){
            size = renderer.getMinimumSize();
        }else{
            size = super.getMinimumSize();
        }
        return size;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getPreferredSize()
     */
    @Override
    public final Dimension getPreferredSize(){
        Dimension size;
        if(renderer != null){
            size = renderer.getPreferredSize();
        }else{
            size = super.getPreferredSize();
        }
        return size;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getWidth()
     */
    @Override
    public final int getWidth(){
        int width;
        if(renderer != null){
            width = renderer.getWidth();
        }else{
            width = super.getWidth();
        }
        return width;
    }

    //==========================================================================
    // Methods
    //==========================================================================
    
    /**
     * Sets whether the renderer automatically aligns the math.
     * @param autoAlign boolean
     */
    public final void setAutoAlign(boolean autoAlign){
        renderer.setAutoAlign(autoAlign);
    }
    
    /**
     * Sets the default font size.
     * @param defaultFontSize int
     */    
    public final void setFontSize(int defaultFontSize){
        // Accepts 0 to 76 inclusive. A value of 77 or a negative value throws before the renderer
        // is touched.
        if(defaultFontSize < 0){
            throw new RuntimeException("Font size cannot be negative.");
        }
        if(defaultFontSize > 76){
            throw new RuntimeException("Font size must be less than or equal to 76.");
        }
        // The renderer takes a string with a unit, so 14 becomes "14pt".
        String fontSize = defaultFontSize + "pt";
        renderer.setFontSize(fontSize);
    }

    /**
     * Sets the font size for anti aliasing.
     * @param antiAliasFontSize int
     */        
    public final void setAntiAliasFontSize(int antiAliasFontSize){
        // Uses the same "Npt" form as setFontSize, so 10 becomes "10pt", and the value is passed
        // on as given.
        String fontSize = antiAliasFontSize + "pt";
        renderer.setAntiAliasFontSize(fontSize);
    }
    
    /**
     * Sets the background color.
     * @param background Color
     */
    public final void setMathBackground(Color background){
        // HexColors turns the Color into a hex string before the renderer sees it; setMathColor
        // uses the same conversion for the foreground.
        String hexColor = HexColors.toHex(background);
        renderer.setMathBackground(hexColor);
    }
    
    /**
     * Sets the foreground color.
     * @param foreground Color
     */
    public final void setMathColor(Color foreground){
        String hexColor = HexColors.toHex(foreground);
        renderer.setMathColor(hexColor);
    }
    
    /**
     * Sets the MathML to display and save.
     * @param presentationMathML String
     * @param contentMathML String
     */
    public final void setMathML(String presentationMathML, String contentMathML){
        // Both arguments are checked before anything is assigned, so a null in either leaves the
        // stored content and the displayed math unchanged. Empty strings pass here;
        // MathEditorFactoryImpl is what rejects them.
        if(presentationMathML == null){
            throw new RuntimeException("presentationMathML cannot be null.");
        }
        if(contentMathML == null){
            throw new RuntimeException("contentMathML cannot be null.");
        }
        this.contentMathML = contentMathML;
        renderer.setMmlPresent(presentationMathML);
    }
}
