// Stand-in for the spreadsheet's listener for the components it adds (com.jxcell.util).
package com.jxcell.util;

import javax.swing.JComponent;

public interface ComponentAddedListener {
    void handleComponentAdded(JComponent component);
}
