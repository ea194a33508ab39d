package pearson.webbrowser;

import com.dorlera.util.Validator;
import com.dorlera.webbrowser.WebBrowserPopup;
import com.dorlera.webbrowser.WebBrowserPopupFactory;

import vue.exam.driver.ui.generation.templating.model.dialog.WebBrowserDialogStrategyFactory;

/**
 * The WebBrowserFactory creates {@link WebBrowserPopup} objects backed by
 * web browser dialog strategies.
 */
public final class WebBrowserFactory implements WebBrowserPopupFactory {

    /**
     * Set once in the constructor and validated non-null.
     */
    private WebBrowserDialogStrategyFactory factory;

    /**
     * Constructs a <code>WebBrowserFactory</code> object.
     *
     * @param factory
     * The {@link WebBrowserDialogStrategyFactory} used to create dialog strategies.
     */
    public WebBrowserFactory(WebBrowserDialogStrategyFactory factory) {

        Validator.requireNonNull("factory", factory);
        this.factory = factory;
    }

    /**
     * Creates a dialog strategy and wraps it with the {@link DialogWebBrowser}
     * type.
     *
     * @return The {@link WebBrowserPopup} implementation.
     */
    @Override
    public final WebBrowserPopup create() {

        // Each call creates a fresh dialog strategy, so popups never share a dialog.
        return new DialogWebBrowser(this.factory.create());
    }

}
