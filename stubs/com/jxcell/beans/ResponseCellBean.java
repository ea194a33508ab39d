// Stand-in for the spreadsheet's response cell (com.jxcell.beans): a cell's shown text and its formula ("" if none).
package com.jxcell.beans;

public class ResponseCellBean {
    private String formattedText = "";
    private String formula = "";

    public ResponseCellBean() {
    }

    public String getFormattedText() {
        return formattedText;
    }

    public void setFormattedText(String formattedText) {
        this.formattedText = formattedText;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }
}
