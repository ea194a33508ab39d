/*
 * Records one markup action applied to a character region of a component, which is identified by
 * an item identifier and a component index, and replays that action on the live component found
 * through a MarkupRegionController. Each perform method looks up the component wrapper again and
 * does nothing while the controller's transactional system is restoring.
 * resolveAndApplyRegionChunk trims an existing entry against this entry's region when their
 * actions collide. It updates both the markup shown on the component and the region stored in that
 * entry. newInstance builds a copy with a new MarkupRegion, so moving the copy's bounds leaves the
 * original entry unchanged.
 */
package pearson.markup;

import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.exam.module.ui.markup.MarkupRegion;
import com.dorlera.util.Validator;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

import vue.exam.driver.ui.controller.MarkupRegionController;

public class MarkupActionEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Used with itemIdent as the key that the region controller uses to find the component
     * wrapper; this value is not range-checked.
     */
    private int componentIndex;
    private String itemIdent;
    private MarkupAction markupAction;
    private MarkupRegion region;


    /**
     * The exhibit id is stored as the item identifier, and the three references are passed to
     * Validator.requireNonNull before any field is set.
     */
    public MarkupActionEntry( String exhibitId, int componentIndex, MarkupAction markupAction, MarkupRegion region ) {
        Validator.requireNonNull( "itemIdent", (Object) exhibitId );
        Validator.requireNonNull( "markupAction", markupAction );
        Validator.requireNonNull( "region", region );

        this.itemIdent = exhibitId;
        this.componentIndex = componentIndex;
        this.markupAction = markupAction;
        this.region = region;
    }


    public int getComponentIndex() {
        return this.componentIndex;
    }


    public String getItemIdent() {
        return this.itemIdent;
    }


    public MarkupAction getMarkupAction() {
        return this.markupAction;
    }


    /**
     * Throws when the controller has no wrapper for this identifier and index, so the perform
     * methods never work with a null wrapper.
     */
    protected final MarkupComponentWrapper findComponentWrapper( MarkupRegionController regionController ) {
        MarkupComponentWrapper markupComponentWrapper;
        if ( (markupComponentWrapper = regionController.getMarkupComponentWrapper( getItemIdent(), getComponentIndex() )) == null ) {
            throw new RuntimeException( "Unable to locate component for " + getItemIdent() + ", index " + getComponentIndex() );
        }
        return markupComponentWrapper;
    }


    public MarkupRegion getRegion() {
        return this.region;
    }


    /**
     * Creates a new instance of this object. The {@link MarkupAction} instance is also recreated, as is the MarkupRegion.
     * @return cloned object
     */
    public MarkupActionEntry newInstance() {
        MarkupAction markupAction = null;
        if ( getMarkupAction() != null ) {
            markupAction = getMarkupAction().newInstance();
        }

        // The region is rebuilt from its start and end so that setStart and setEnd on the copy, as
        // done when a chunk is split, do not move this entry's bounds.
        MarkupRegion region = new MarkupRegion( this.region.getStart(), this.region.getEnd() );

        return new MarkupActionEntry( getItemIdent(), getComponentIndex(), markupAction, region );
    }


    /**
     * The component is looked up on every call rather than cached, and the stored region is
     * applied as it stands.
     */
    public void performMarkupAction( MarkupRegionController regionController ) {
        if ( !regionController.getTransactionalSystem().isRestoring() ) {
            MarkupComponentWrapper markupComponentHolder = findComponentWrapper( regionController );
            MarkupComponent component = markupComponentHolder.getMarkupComponent();
            getMarkupAction().performMarkupAction( component, getRegion() );
        }
    }


    /**
     * Gives the action both the stored region and the new one, but does not change the stored
     * region; resolveAndApplyRegionChunk updates that itself after calling this.
     */
    public void performModifyMarkup( MarkupRegionController regionController, MarkupRegion newRegion ) {
        if ( !regionController.getTransactionalSystem().isRestoring() ) {
            MarkupComponentWrapper markupComponentHolder = findComponentWrapper( regionController );
            MarkupComponent component = markupComponentHolder.getMarkupComponent();
            getMarkupAction().performModifyMarkup( component, getRegion(), newRegion );
        }
    }


    public void performRemoveMarkup( MarkupRegionController regionController ) {
        if ( !regionController.getTransactionalSystem().isRestoring() ) {
            MarkupComponentWrapper markupComponentHolder = findComponentWrapper( regionController );
            MarkupComponent component = markupComponentHolder.getMarkupComponent();
            getMarkupAction().performRemoveMarkup( component, getRegion() );
        }
    }


    /**
     * Cuts this entry's region out of the given colliding chunk. Returns the right part when the chunk is split in two, the chunk itself when
     * it is removed entirely, and null otherwise.
     */
    @Nullable
    public MarkupActionEntry resolveAndApplyRegionChunk( MarkupRegionController regionController, MarkupActionEntry chunk ) {
        // Only colliding action pairs are trimmed; a RemoveMarkupAction collides only with its
        // target class, and a NoOpMarkupAction collides with nothing.
        if ( !getMarkupAction().collidesWithMarkupAction( chunk.getMarkupAction() ) ) {
            return null;
        }

        MarkupRegion chunkRegion = chunk.getRegion();
        int chunkStart = chunkRegion.getStart();
        int chunkEnd = chunkRegion.getEnd();
        int actionStart = this.region.getStart();
        int actionEnd = this.region.getEnd();

        // Regions that only touch at a boundary do not count as overlapping: with action 5..10 and
        // chunk 10..20, the test 10 > 10 fails and null is returned.
        if ( !((actionStart < chunkEnd) && (actionEnd > chunkStart)) ) {
            return null;
        }

        // Full cover, for example action 5..20 over chunk 8..15: the chunk's markup is removed and
        // the chunk itself is returned.
        if ( (actionStart <= chunkStart) && (actionEnd >= chunkEnd) ) {
            chunk.performRemoveMarkup( regionController );
            return chunk;
        } else if ( (actionStart > chunkStart) && (actionEnd < chunkEnd) ) { // split in two
            // Re-mark the left part
            MarkupRegion markupRegion = new MarkupRegion( chunkStart, actionStart );
            // Action strictly inside the chunk, for example action 10..12 in chunk 5..20: the
            // chunk is re-marked as 5..10, and the returned copy is 12..20 with no markup call
            // made for it here.
            chunk.performModifyMarkup( regionController, markupRegion );

            // This chunk keeps the left half
            chunk.getRegion().setEnd( actionStart );

            // The right half is returned as a new chunk
            MarkupActionEntry saChunk = chunk.newInstance();
            // The copy is taken after the end has moved to actionStart, so both of its bounds must
            // be reset to give the right part.
            saChunk.getRegion().setStart( actionEnd );
            saChunk.getRegion().setEnd( chunkEnd );
            return saChunk;
        } else if ( (actionStart <= chunkStart) && (actionEnd < chunkEnd) ) {
            // Overlaps the left end: re-mark the right part
            MarkupRegion newMarkupRegion = new MarkupRegion( actionEnd, chunkEnd );
            // Action covers the chunk's left end, for example action 0..8 with chunk 5..20: the
            // chunk becomes 8..20.
            chunk.performModifyMarkup( regionController, newMarkupRegion );

            // Change region to right hand side
            chunk.getRegion().setStart( actionEnd );

            return null;
        } else { // overlaps the right end
            // Re-mark the left part
            MarkupRegion newMarkupRegion = new MarkupRegion( chunkStart, actionStart );
            // This branch is left only when actionStart > chunkStart and actionEnd >= chunkEnd;
            // for example action 15..30 with chunk 5..20 leaves the chunk at 5..15.
            chunk.performModifyMarkup( regionController, newMarkupRegion );

            // Change region to left hand side
            chunk.getRegion().setEnd( actionStart );
            return null;
        }
    }


    /**
     * The action set here is the one used by the perform methods, by the collision check and by
     * newInstance.
     */
    public void setMarkupAction( MarkupAction markupAction ) {
        this.markupAction = markupAction;
    }
}
