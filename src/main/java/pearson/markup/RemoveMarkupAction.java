/*
 * An action that draws no markup of its own and instead names another action class to erase. All
 * perform methods are empty and addToCache returns false. An entry holding this action collides
 * only with entries whose action is of actionClass, so resolveAndApplyRegionChunk cuts this
 * entry's region out of those entries. newInstance copies the target class into a new instance.
 */
package pearson.markup;

import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.exam.module.ui.markup.MarkupRegion;

public final class RemoveMarkupAction implements MarkupAction {
    private static final long serialVersionUID = 1L;

    private Class<? extends MarkupAction> actionClass;


    public RemoveMarkupAction( Class<? extends MarkupAction> actionClass ) {
        this.actionClass = actionClass;
    }

    @Override
    public final boolean addToCache() {
        return false;
    }


    @Override
    public final MarkupAction newInstance() {
        return new RemoveMarkupAction( this.actionClass );
    }


    @Override
    public final boolean collidesWithMarkupAction( MarkupAction markupAction ) {
        // The runtime classes are compared exactly, so a subclass of actionClass does not match,
        // and a null actionClass never matches.
        if ( markupAction.getClass() == this.actionClass ) {
            return true;
        }
        return false;
    }


    @Override
    public final String getMarkupActionName() {
        return "Remove Markup";
    }


    @Override
    public final void performMarkupAction( MarkupComponent mc, MarkupRegion lbsaRegion ) {}


    @Override
    public final void performModifyMarkup( MarkupComponent mc, MarkupRegion originalRegion, MarkupRegion newRegion ) {}


    @Override
    public final void performRemoveMarkup( MarkupComponent mc, MarkupRegion region ) {}


    @Override
    public final String toString() {
        return getMarkupActionName();
    }
}
