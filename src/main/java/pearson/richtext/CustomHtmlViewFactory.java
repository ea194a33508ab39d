package pearson.richtext;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Custom view factory. Extends from HTMLFactory.
 *
 * The block view of the root element is replaced by a custom vertical view.
 *
 */
final class CustomHtmlViewFactory extends HTMLEditorKit.HTMLFactory
{

    @Override
    public final View create(final Element elem)
    {
        View result = super.create(elem);

        // Only the block view of the root element, which has no parent, is replaced.
        if ((result instanceof BlockView) && (elem.getParentElement() == null))
        {
            result = new RootBlockView(elem, View.Y_AXIS);
        }
        
        return result;
    }
}
