package pearson.template2;

import com.dorlera.util.Validator;

/**
 * These are the templates that are used to render the runtime.
 * 
 */
public enum TemplateType {
	/**
	 * Accommodation dialog.
	 */
	ACCOMMODATION_DIALOG("accommodationDialog", "AccommodationDialog.swxftl"),
	/**
	 * Comment dialog.
	 */
	COMMENT_DIALOG("commentDialog", "CommentDialog.swxftl"),
	/**
	 * Default Frame.
	 */
	DEFAULT_FRAME("defaultFrame", "DefaultFrame.swxftl"),
	/**
	 * Duration Warning dialog.
	 */
	DURATION_WARNING_DIALOG("durationWarningDialog", "DurationWarningDialog.swxftl"),
	/**
	 * Exhibit dialog.
	 */
	EXHIBIT_DIALOG("exhibitDialog", "ExhibitDialog.swxftl"),
	/**
	 * Help dialog.
	 */
	HELP_DIALOG("helpDialog", "HelpDialog.swxftl"),
	/**
	 * Image Viewer dialog.
	 */
	IMAGE_VIEWER_DIALOG("imageViewerDialog", "ImageViewerDialog.swxftl"),
	/**
	 * Message dialog.
	 */
	MESSAGE_DIALOG("messageDialog", "MessageDialog.swxftl"),
	/**
	 * Navigator dialog.
	 */
	NAVIGATOR("navigatorDialog", "NavigatorDialog.swxftl"),
	/**
	 * Review Frame.
	 */
	REVIEW_FRAME("reviewFrame", "ReviewFrame.swxftl"),
	/**
	 * Scratch Pad dialog.
	 */
	SCRATCH_PAD_DIALOG("scratchPadDialog", "ScratchPadDialog.swxftl"),
	/**
	 * Self-Navigating Frame.
	 */
	SELF_NAVIGATING_FRAME("selfNavigatingFrame", "SelfNavigatingFrame.swxftl"),
	/**
	 * Solution dialog.
	 */
	SOLUTION_DIALOG("solutionDialog", "SolutionDialog.swxftl"),
	/**
	 * Status dialog.
	 */
	STATUS_DIALOG("statusDialog", "StatusDialog.swxftl"),
	/**
	 * Symbol Picker dialog.
	 */
	SYMBOL_PICKER_DIALOG("symbolPickerDialog", "SymbolPickerDialog.swxftl"),
	/**
	 * Web Browser dialog.
	 */
	WEB_BROWSER_DIALOG("webBrowserDialog", "WebBrowserDialog.swxftl"),
	/**
	 * Window Manager Dialog.
	 */
	WINDOW_MANAGER("windowManagerDialog", "WindowManagerDialog.swxftl");
	/**
	 * Template name.
	 */
	private String templateName;

	/**
	 * URI of the template file.
	 */
	private final String uri;

	/**
	 * Both names must be non-empty; a blank value fails while the enum class initializes, making
	 * every constant unusable.
	 */
	private TemplateType(String templateName, String uri) {
		Validator.requireNotEmpty("templateName", templateName);
		Validator.requireNotEmpty("uri", uri);
		this.templateName = templateName;
		this.uri = uri;
	}

	/**
	 * @return the templateName
	 */
	public final String getTemplateName() {
		// This name, not the uri, is what the renderer passes to the template processor.
		return templateName;
	}

	/**
	 * @return the uri
	 */
	public final String getUri() {
		return uri;
	}
}
