package pearson.markup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vue.exam.driver.ui.controller.MarkupRegionController;

/**
 * The markups in force, per component. A new markup cuts the older ones it collides with, so the
 * chunks of one kind never overlap.
 */
public final class RegionChunkCache {
    /**
     * Keyed by item ident and component index. Each list holds chunks in the order they were
     * added, with the right parts of split chunks after the chunks kept in place.
     */
    private final Map<String, List<MarkupActionEntry>> chunks = new HashMap<>();


    /**
     * Applies the entry: cuts or removes the colliding chunks of its component, marks its region
     * and keeps it when its action is cached. While restoring, the entries leave the components
     * alone (see MarkupActionEntry), so only the cache changes; the markups are drawn when the
     * component registers.
     */
    public void addRegionChunk( MarkupRegionController regionController, MarkupActionEntry entry, boolean isInverse ) {
        final String key = MarkupRegionController.getCacheKey( entry.getItemIdent(), entry.getComponentIndex() );
        List<MarkupActionEntry> componentChunks = this.chunks.get( key );
        if ( componentChunks == null ) {
            componentChunks = new ArrayList<>();
            this.chunks.put( key, componentChunks );
        }

        // Right parts are added after the loop, because adding to componentChunks while iterating
        // it would break the iterator.
        final List<MarkupActionEntry> rightParts = new ArrayList<>();
        for ( Iterator<MarkupActionEntry> it = componentChunks.iterator(); it.hasNext(); ) {
            final MarkupActionEntry chunk = it.next();
            final MarkupActionEntry resolved = entry.resolveAndApplyRegionChunk( regionController, chunk );
            // Returning the chunk itself removes it from the list. A different entry is kept as an
            // extra chunk. Null leaves the list as it is.
            if ( resolved == chunk ) {
                it.remove();
            } else if ( resolved != null ) {
                // the right part of a split chunk lost its mark with the left part's re-marking
                resolved.performMarkupAction( regionController );
                rightParts.add( resolved );
            }
        }
        componentChunks.addAll( rightParts );

        // The entry is marked only after the colliding chunks have been cut.
        entry.performMarkupAction( regionController );
        // An action that is not cached is still performed but never kept, so it is not drawn again
        // when the component registers.
        if ( entry.getMarkupAction().addToCache() ) {
            componentChunks.add( entry );
        }
    }


    /**
     * @return the chunks of the component, in the order they were added
     */
    public List<MarkupActionEntry> getRegionChunks( MarkupComponentWrapper component ) {
        final List<MarkupActionEntry> componentChunks = this.chunks.get( component.getCacheKey() );
        // The cache's own list is returned, not a copy. An unknown key gives an immutable empty
        // list.
        return componentChunks == null ? Collections.<MarkupActionEntry>emptyList() : componentChunks;
    }
}
