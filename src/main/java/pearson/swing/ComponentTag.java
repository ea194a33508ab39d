package pearson.swing;

import pearson.laf.GradientPanel;
import pearson.swing2.FocusLabel;
import pearson.swing2.FocusScrollPane;
import pearson.swing2.FocusTextArea;
import pearson.swing2.MnemonicButton;

import vue.exam.driver.ui.dialog.AlwaysOnTopCheckBox;
import vue.exam.driver.ui.dialog.CloseButtonPanel;
import vue.exam.driver.ui.dialog.CloseWindowButton;
import vue.exam.driver.ui.dialog.DialogOptionsHost;
import vue.exam.driver.ui.dialog.RestorableDialog;
import vue.exam.driver.ui.dialog.ResizableDialogComponent;
import vue.exam.driver.ui.dialog.WindowFitButton;
import vue.exam.driver.ui.frame.ButtonPanel;
import vue.exam.driver.ui.frame.ToolbarContainer;
import vue.exam.driver.ui.frame.ToolbarPanel;
import vue.exam.driver.ui.frame.component.proto.CollapsiblePanel;
import vue.exam.driver.ui.frame.component.proto.CountdownMessage;

/**
 * Common tag names.
 * 
 */
public enum ComponentTag {

	/**
	 * Button panel component tag name.
	 */
	BUTTON_PANEL("buttonPanel", ButtonPanel.class),

	/**
	 * Collapsible panel component.
	 */
	COLLAPSIBLE_PANEL("collapsiblePanel", CollapsiblePanel.class),

	/**
	 * Countdown message component.
	 */
	COUNTDOWN_MESSAGE("countdownMessage", CountdownMessage.class),

	/**
	 * Gradient panel component.
	 */
	GRADIENT_PANEL("gradientPanel", GradientPanel.class),

	/**
	 * Window close button.
	 */
	DIALOG_CLOSE_BUTTON("windowCloseButton", CloseButtonPanel.class),

	/**
	 * Window minimize button.
	 */
	DIALOG_MINIMIZE_BUTTON("windowMinimizeButton", CloseWindowButton.class),

	/**
	 * Window maximize button.
	 */
	DIALOG_MAXIMIZE_BUTTON("windowMaximizeButton", WindowFitButton.class),

	/**
	 * Dialog panel component tag name.
	 */
	DIALOG_PANEL("dialogPanel", DialogOptionsHost.class),

	/**
	 * Window pin button.
	 */
	DIALOG_PIN_BUTTON("windowPinButton", AlwaysOnTopCheckBox.class),

	/**
	 * Dialog resize handle.
	 */
	DIALOG_RESIZE_HANDLE("dialogResizeHandle", ResizableDialogComponent.class),

	/**
	 * Window restore button.
	 */
	DIALOG_RESTORE_BUTTON("windowRestoreButton", RestorableDialog.class),

	/**
	 * Enhanced label.
	 */
	J_LABEL_EX("jLabelEx", FocusLabel.class),

	/**
	 * Enhanced button.
	 */
	J_BUTTON_EX("jButtonEx", MnemonicButton.class),

	/**
	 * Enhanced scroll pane.
	 */
	J_SCROLL_PANE_EX("jScrollPaneEx", FocusScrollPane.class),

	/**
	 * Enhanced text area component.
	 */
	J_TEXT_AREA_EX("jTextAreaEx", FocusTextArea.class),

	/**
	 * Toolbar container component tag name.
	 */
	TOOLBAR_CONTAINER("toolbarContainer", ToolbarContainer.class),

	/**
	 * Toolbar panel component tag name.
	 */
	TOOLBAR_PANEL("toolbarPanel", ToolbarPanel.class);

	/**
	 * The name of the tag in the swxftl template file.
	 */
	private String tagName;
	/**
	 * the type of the component to tag
	 */
	private Class targetClass;

	/**
	 * Primary constructor.
	 * 
	 * @param tagName
	 *            The tag name to map to the specified class.
	 * @param targetClass
	 *            Target class within the compile class path.
	 */
	private ComponentTag(String tagName, Class targetClass) {
		// Tag names must differ from each other and from frame component and tag factory names,
		// since they share one tag library and later registrations win.
		this.tagName = tagName;
		this.targetClass = targetClass;
	}

	/**
	 * @return the tagName
	 */
	public final String getTagName() {
		return tagName;
	}

	/**
	 * @return the TargetClass
	 */
	public final Class getTargetClass() {
		return targetClass;
	}
}
