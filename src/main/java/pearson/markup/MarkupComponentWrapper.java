package pearson.markup;

import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.util.Validator;

import java.awt.Color;

import vue.exam.driver.ui.controller.MarkupRegionController;

/**
 * A markup component together with the item ident and component index it is registered under.
 */
public final class MarkupComponentWrapper {
    /**
     * The item ident and component index form the cache key. RegionChunkCache builds the same key
     * from each entry's ident and index, so both must match what the entries record.
     */
    final String itemIdent;
    final int componentIndex;
    private final MarkupComponent markupComponent;


    public MarkupComponentWrapper( String itemIdent, int componentIndex, MarkupComponent markupComponent ) {
        Validator.requireNonNull( "itemIdent", (Object) itemIdent );
        Validator.requireNonNull( "markupComponent", markupComponent );

        this.itemIdent = itemIdent;
        this.componentIndex = componentIndex;
        this.markupComponent = markupComponent;
    }


    /**
     * Connects the component's selections to the region controller.
     */
    public void configure( MarkupRegionController regionController, Color selectionColor, boolean addHighlighter, boolean addStrikethrough ) {
        // Each call makes a new SelectionMarkupController bound to this wrapper and controller, so
        // selections report the ident and index of this wrapper.
        this.markupComponent.configure( new SelectionMarkupController( this, regionController ), selectionColor, addHighlighter, addStrikethrough );
    }


    public String getCacheKey() {
        // Same key as RegionChunkCache uses for its chunks, so getRegionChunks finds what
        // addRegionChunk stored.
        return MarkupRegionController.getCacheKey( this.itemIdent, this.componentIndex );
    }


    public MarkupComponent getMarkupComponent() {
        return this.markupComponent;
    }


    public void release() {
        this.markupComponent.release();
    }


    public void removeExistingSelection() {
        this.markupComponent.removeExistingSelection();
    }
}
