package pearson.markup;

import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.exam.module.ui.markup.MarkupRegion;

/**
 * Strikes a region through. A new strikethrough cuts any earlier strikethrough it overlaps.
 */
public final class StrikethroughAction implements MarkupAction {
    private static final long serialVersionUID = 1L;

    @Override
    public final boolean addToCache() {
        // Strikethroughs are kept so they can be drawn again when their component registers.
        return true;
    }


    @Override
    public final MarkupAction newInstance() {
        // The action has no state, so a new instance is equivalent to this one.
        return new StrikethroughAction();
    }


    @Override
    public final boolean collidesWithMarkupAction( MarkupAction markupAction ) {
        // Only another strikethrough is cut. Markups of other kinds may overlap it.
        return markupAction instanceof StrikethroughAction;
    }


    @Override
    public final String getMarkupActionName() {
        return "Strikethrough";
    }


    @Override
    public final void performMarkupAction( MarkupComponent mc, MarkupRegion region ) {
        mc.addStrikethrough( region );
    }


    @Override
    public final void performModifyMarkup( MarkupComponent mc, MarkupRegion originalRegion, MarkupRegion newRegion ) {
        mc.changeStrikethrough( originalRegion, newRegion );
    }


    @Override
    public final void performRemoveMarkup( MarkupComponent mc, MarkupRegion region ) {
        mc.removeStrikethrough( region );
    }


    @Override
    public final String toString() {
        return getMarkupActionName();
    }
}
