package pearson.webbrowser;

import com.dorlera.util.Validator;
import com.dorlera.webbrowser.WebBrowser;
import com.dorlera.webbrowser.WebBrowserPopup;

import vue.exam.driver.ui.generation.templating.model.dialog.OptionDialogStrategy;

/**
 * The DialogWebBrowser object decorates an instance of {@link
 * OptionDialogStrategy} to implement the {@link WebBrowserPopup} interface.
 */
public final class DialogWebBrowser implements WebBrowserPopup {

    /**
     * The strategy is fixed at construction and never replaced.
     */
    private final OptionDialogStrategy<WebBrowser> dialogStrategy;

    /**
     * Constructs a <code>DialogWebBrowser</code> from the specified
     * dialog strategy.
     *
     * @param dialogStrategy
     * The wrapped {@link OptionDialogStrategy} object.
     */
    public DialogWebBrowser(OptionDialogStrategy<WebBrowser> dialogStrategy) {

        Validator.requireNonNull("dialogStrategy", dialogStrategy);
        this.dialogStrategy = dialogStrategy;
    }

    /**
     * Closes the associated dialog.
     */
    @Override
    public final void close() {

        // Open, configure and close all delegate to the one strategy instance, so each popup wraps
        // exactly one dialog.
        this.dialogStrategy.close();
    }

    /**
     * Sets the web browser as the content of the associated dialog.
     *
     * @param browserContent
     * The web browser to show in the dialog.
     */
    @Override
    public final void configure(WebBrowser browserContent) {

        // A null browser is rejected here, before the dialog strategy sees it.
        Validator.requireNonNull("webBrowser", browserContent);
        this.dialogStrategy.setContent(browserContent);
    }

    /**
     * Opens the associated dialog.
     */
    @Override
    public final void open() {

        this.dialogStrategy.open();
    }

}
