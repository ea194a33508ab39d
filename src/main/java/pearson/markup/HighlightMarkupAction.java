package pearson.markup;

import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.exam.module.ui.markup.MarkupRegion;

import java.awt.Color;

/**
 * Highlights a region in one colour. A new highlight cuts any earlier highlight it overlaps.
 */
public final class HighlightMarkupAction implements MarkupAction {
    private static final long serialVersionUID = 1L;

    private final Color color;


    public HighlightMarkupAction( Color color ) {
        this.color = color;
    }

    @Override
    public final boolean addToCache() {
        return true;
    }


    @Override
    public final MarkupAction newInstance() {
        return new HighlightMarkupAction( this.color );
    }


    @Override
    public final boolean collidesWithMarkupAction( MarkupAction markupAction ) {
        return markupAction instanceof HighlightMarkupAction;
    }


    @Override
    public final String getMarkupActionName() {
        return "Highlight";
    }


    @Override
    public final void performMarkupAction( MarkupComponent mc, MarkupRegion region ) {
        mc.addHighlight( this.color, region );
    }


    @Override
    public final void performModifyMarkup( MarkupComponent mc, MarkupRegion originalRegion, MarkupRegion newRegion ) {
        mc.changeHighlight( this.color, originalRegion, newRegion );
    }


    @Override
    public final void performRemoveMarkup( MarkupComponent mc, MarkupRegion region ) {
        mc.removeHighlight( this.color, region );
    }


    @Override
    public final String toString() {
        return getMarkupActionName();
    }
}
