package pearson.richtext;

import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Custom HTML Editor Kit to create non standard view.
 */
final class CustomHtmlEditorKit extends HTMLEditorKit
{

    /**
     * A new factory is created on each call, so the kit keeps no view state.
     */
    @Override
    public final ViewFactory getViewFactory()
    {
        return new CustomHtmlViewFactory();
    }

}
