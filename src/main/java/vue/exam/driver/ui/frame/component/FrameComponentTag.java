/*
 * Gives each frame component a fixed tag-name string, which components return from getTagName and
 * can use as the Swing component name, as ItemOrdinalLabel does for its button. Each constant
 * stores its string once, and getTagName returns it unchanged. Several strings differ from the
 * plain camel-case form of the constant's name, so code that matches components by name must use
 * the stored string rather than derive it.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

/**
 * The tag names of the frame components.
 */
public enum FrameComponentTag {

    APPLICATION_BUTTON("applicationButton"),
    APPLICATION_BUTTONS_PANEL("applicationButtonsPanel"),
    APPLICATION_LOGO("applicationLogo"),
    COLOR_SCHEME_COMBO_BOX("colorSchemeComboBox"),
    COMMENT_BUTTON("commentButton"),
    COMMENT_FLAG_BUTTON("commentFlagButton"),
    COMMENT_TEXT_AREA("commentTextArea"),
    DOCUMENT_SEARCH_PANEL("documentSearchPanel"),
    END_BUTTON("endButton"),
    END_REVIEW_BUTTON("endReviewButton"),
    HELP_BUTTON("helpButton"),
    IS_CORRECT_BUTTON("isCorrectButton"),
    ITEM_ORDINAL_LABEL("itemOrdinalLabel"),
    MARKUP_BUTTON("markupButton"),
    IMAGE_VIEW_PANEL("imageViewPanel"),
    IMAGE_VIEWER_CONTROL_PANEL("imageViewerControlPanel"),
    INPUT_METHOD_COMBO_BOX("inputMethodComboBox"),
    MEDIA_PLAYER("mediaPlayer"),
    NAVIGATOR_BUTTON("navigatorButton"),
    NEXT_BUTTON("nextButton"),
    /**
     * The stored string is "dialogButton", not "optionDialogButton".
     */
    OPTION_DIALOG_BUTTON("dialogButton"),
    PAGE_CONTAINER("pageContainer"),
    PREVIOUS_BUTTON("previousButton"),
    REVIEW_ALL_BUTTON("reviewAllButton"),
    REVIEW_FLAG_BUTTON("reviewFlagButton"),
    REVIEW_FLAGGED_BUTTON("reviewFlaggedButton"),
    REVIEW_INCOMPLETE_BUTTON("reviewIncompleteButton"),
    REVIEW_INCORRECT_BUTTON("reviewIncorrectButton"),
    REVIEW_PANEL("reviewPanel"),
    REVIEW_SCREEN_BUTTON("reviewScreenButton"),
    SCRATCH_PAD_BUTTON("scratchPadButton"),
    SCRATCH_PAD_TEXT_AREA("scratchPadTextArea"),
    SHOW_CORRECT_BUTTON("showCorrectButton"),
    SHOW_SOLUTION_BUTTON("showSolutionButton"),
    SHOW_WINDOW_MANAGER_BUTTON("showWindowManagerButton"),
    STRIKETHROUGH_BUTTON("strikethroughButton"),
    SYMBOL_PICKER_BUTTON("symbolPickerButton"),
    /**
     * The stored string is "tabbedContainer", not "tabbingContainer".
     */
    TABBING_CONTAINER("tabbedContainer"),
    TIME_REMAINING_LABEL("timeRemainingLabel"),
    /**
     * The stored string is "titleBar", without the panel suffix.
     */
    TITLE_BAR_PANEL("titleBar"),
    TITLE_LABEL("titleLabel"),
    TOGGLE_BAR("toggleBar"),
    WEB_BROWSER("webBrowser"),
    WEB_BROWSER_TITLE("webBrowserTitle"),
    WINDOW_MANAGER("windowManager"),
    WINDOW_MANAGER_FILTER("windowManagerFilter"),
    ZOOM_FACTOR_COMBO_BOX("zoomFactorComboBox");

    private final String tagName;

    /**
     * Every constant above passes a non-null literal, so this check only fails if a constant is
     * given a null string.
     */
    private FrameComponentTag(String tagName) {
        Validator.requireNonNull("tagName", tagName);
        this.tagName = tagName;
    }

    /**
     * Being final, this method cannot be overridden by a constant-specific class body.
     */
    public final String getTagName() {
        return tagName;
    }

}
