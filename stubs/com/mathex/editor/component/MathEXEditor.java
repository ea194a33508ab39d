// Stand-in for the equation editor (com.mathex.editor.component): an empty JComponent that keeps the settings and the
// MathML handed over; no editor and no palettes are here.
package com.mathex.editor.component;

import javax.swing.JComponent;

public class MathEXEditor extends JComponent {
    private boolean autoSize;
    private int reportLevel;
    private String fontSize;
    private String mmlContent = "";

    public MathEXEditor() {
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public void setReportLevel(int reportLevel) {
        this.reportLevel = reportLevel;
    }

    /** The palette names, separated by spaces: none. */
    public String getPaletteNames() {
        return "";
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setMmlContent(String mmlContent) {
        this.mmlContent = mmlContent;
    }
}
