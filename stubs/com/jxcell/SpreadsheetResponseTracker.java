// Stand-in for the spreadsheet's change tracker (com.jxcell): whether the user has changed a cell since the load.
package com.jxcell;

public class SpreadsheetResponseTracker {
    private volatile boolean userChanged;

    public boolean userChangedSpreadsheet() {
        return userChanged;
    }

    void setUserChanged(boolean userChanged) {
        this.userChanged = userChanged;
    }
}
