/*
 * Sets up a PDF viewer text tool whose button is named Mode. The button uses the bundled TextTool
 * icon and takes its tooltips from the PDFTextTool button resource.
 */
package pearson.exam.ui;

import org.faceless.pdf2.viewer2.feature.TextTool;

import vue.exam.core.resource.ResourceContainer;

final class TextToolBar extends TextTool {

	/**
	 * 
	 * @param r
	 * To get button info
	 */
	TextToolBar(final ResourceContainer r) {
		super();
		final String buttonName = "Mode";
		this.setButton(buttonName, "resources/icons/TextTool.png",
		        r.getButtonResource("System.UserInterface.Buttons", "PDFTextTool").getToolTips());
	}

}
