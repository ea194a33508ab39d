package pearson.markup;

import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.exam.module.ui.markup.MarkupRegion;

import java.io.Serializable;

/**
 * A kind of markup (highlight, strikethrough, removal) that can be applied to a region of a
 * markup component.
 */
public interface MarkupAction extends Serializable {

    /**
     * @return whether entries with this action are kept in the region chunk cache
     */
    boolean addToCache();

    /**
     * @return a fresh copy of this action
     */
    MarkupAction newInstance();

    /**
     * @return whether this action cuts or removes the markup of the given action where they overlap
     */
    boolean collidesWithMarkupAction( MarkupAction markupAction );

    /**
     * The name shown for this action; StrikethroughAction also returns it from toString.
     */
    String getMarkupActionName();

    void performMarkupAction( MarkupComponent mc, MarkupRegion region );

    /**
     * Moves the markup of this kind from originalRegion to newRegion on the component.
     */
    void performModifyMarkup( MarkupComponent mc, MarkupRegion originalRegion, MarkupRegion newRegion );

    /**
     * Removes only the markup of this action's kind in the region.
     */
    void performRemoveMarkup( MarkupComponent mc, MarkupRegion region );
}
