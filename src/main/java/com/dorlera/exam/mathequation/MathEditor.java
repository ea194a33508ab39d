/*
 * Wraps a third-party math editor component in a panel whose center it fills, so the panel reports
 * the editor's sizes and passes the font size and MathML on to it. The constructor configures the
 * editor, reads its space-separated palette names into a list, and then adds the editor to the
 * panel.
 */
package com.dorlera.exam.mathequation;

import com.mathex.editor.component.MathEXEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Implementation of a component to edit Math.
 */
public final class MathEditor extends JPanel{
    //==========================================================================
    // Static
    //==========================================================================

    private static final Border emptyBorder = BorderFactory.createEmptyBorder(5,5,5,5);
    private static final Category LOGGER = Logger.getLogger(MathEditor.class);

    //==========================================================================
    // Fields
    //==========================================================================

    private MathEXEditor mathexEditor;
    private final List<String> paletteNames;
    
    //==========================================================================
    // Constructor
    //==========================================================================

    /**
     * Default ctor.
     */
    public MathEditor(){
        super(new BorderLayout());

        this.mathexEditor = new MathEXEditor();
        this.mathexEditor.setAutoSize(true);
        this.mathexEditor.setReportLevel(3);
        this.mathexEditor.setBorder(emptyBorder);

        // The names come as one string split on single spaces, so "basic greek" gives [basic,
        // greek], while two spaces in a row give an empty entry between them. The 20 is only the
        // list's starting capacity.
        String paletteNames = this.mathexEditor.getPaletteNames();
        this.paletteNames = new ArrayList<String>(20);
        this.paletteNames.addAll(Arrays.asList(paletteNames.split(" ")));
        
        this.add(this.mathexEditor, BorderLayout.CENTER);
    }

    //==========================================================================
    // Overrides for JPanel
    //==========================================================================
        
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#getMaximumSize()
     */
    @Override
    public final Dimension getMaximumSize(){
        Dimension maximumSize;
        // The JPanel constructor runs before this field is assigned and may call overridden
        // methods, so while the editor is still null the panel's own size is returned.
        if(this.mathexEditor != null){
            maximumSize = this.mathexEditor.getMaximumSize();
        }else{
            maximumSize = super.getMaximumSize();
        }
        return maximumSize;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#getMinimumSize()
     */
    @Override
    public final Dimension getMinimumSize(){
        Dimension minimumSize;
        if(this.mathexEditor != null){
            minimumSize = this.mathexEditor.getMinimumSize();
        }else{
            minimumSize = super.getMinimumSize();
        }
        return minimumSize;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#getPreferredSize()
     */
    @Override
    public final Dimension getPreferredSize(){
        Dimension preferredSize;
        if(this.mathexEditor != null){
            preferredSize = this.mathexEditor.getPreferredSize();
        }else{
            preferredSize = super.getPreferredSize();
        }
        return preferredSize;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#setFont(java.awt.Font)
     */
    @Override
    public final void setFont(Font font){
        if(font == null){
            throw new RuntimeException("font cannot be null.");
        }
        // The panel's own font is set first. Only the point size reaches the editor, as a bare
        // number such as "12" for a 12-point font, without the "pt" unit that MathRenderer adds.
        super.setFont(font);
        if(this.mathexEditor != null){
            // The string forwarded to setFontSize is the font's point size.
            String fontSize = String.valueOf(font.getSize());
            this.mathexEditor.setFontSize(fontSize);
        }
    }

    //==========================================================================
    // Methods
    //==========================================================================

    /**
     * Sets the MathML.
     * @param mathMl String
     */
    public final void setMathML(String mathMl){
        // Null is rejected, but an empty string is passed on to the editor; MathEditorFactoryImpl
        // avoids calling this with empty content.
        if(mathMl == null){
            throw new RuntimeException("mathMl cannot be null.");
        }
        this.mathexEditor.setMmlContent(mathMl);
    }    
}
