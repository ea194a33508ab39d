/*
 * A check box with a hand cursor whose clicks switch always-on-top on and off for the window
 * passed to setWindow.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Window;

import javax.swing.JCheckBox;

import vue.exam.driver.ui.util.HandCursorListener;

public final class AlwaysOnTopCheckBox extends JCheckBox {
	/**
	 * The action listener reads this field; it stays null until setWindow runs.
	 */
	Window ownerWindow;
	
	public AlwaysOnTopCheckBox() {
		addMouseListener(new HandCursorListener(this));
		addActionListener(new AlwaysOnTopActionListener(this));
	}
	
	public final void setWindow(Window frame) {
		ownerWindow = frame;
	}
}
