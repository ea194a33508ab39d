/*
 * An action with no visible effect, used for plain selection regions: every perform method is
 * empty and addToCache returns false. collidesWithMarkupAction always returns false, so an entry
 * holding this action never trims other entries in resolveAndApplyRegionChunk. It holds no state,
 * so newInstance simply returns a new object.
 */
package pearson.markup;

import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.exam.module.ui.markup.MarkupRegion;

public final class NoOpMarkupAction implements MarkupAction {
    @Override
    public final boolean addToCache() {
        return false;
    }


    @Override
    public final MarkupAction newInstance() {
        return new NoOpMarkupAction();
    }


    @Override
    public final boolean collidesWithMarkupAction( MarkupAction ma ) {
        return false;
    }


    @Override
    public final String getMarkupActionName() {
        return "Selection";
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
