// Stand-in for the equation renderer (com.mathex.renderer.component): an empty JComponent that keeps the settings and
// the MathML handed over; nothing is rendered.
package com.mathex.renderer.component;

import javax.swing.JComponent;

public class MathEXRenderer extends JComponent {
    private boolean autoSize;
    private int reportLevel;
    private boolean autoAlign;
    private String fontSize;
    private String antiAliasFontSize;
    private String mathBackground;
    private String mathColor;
    private String mmlPresent = "";

    public MathEXRenderer() {
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public void setReportLevel(int reportLevel) {
        this.reportLevel = reportLevel;
    }

    public void setAutoAlign(boolean autoAlign) {
        this.autoAlign = autoAlign;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setAntiAliasFontSize(String antiAliasFontSize) {
        this.antiAliasFontSize = antiAliasFontSize;
    }

    public void setMathBackground(String mathBackground) {
        this.mathBackground = mathBackground;
    }

    public void setMathColor(String mathColor) {
        this.mathColor = mathColor;
    }

    public void setMmlPresent(String mmlPresent) {
        this.mmlPresent = mmlPresent;
    }
}
