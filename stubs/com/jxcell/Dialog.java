// Stand-in for the spreadsheet's own dialog window type (com.jxcell).
package com.jxcell;

import javax.swing.JDialog;

public class Dialog extends JDialog {
}
