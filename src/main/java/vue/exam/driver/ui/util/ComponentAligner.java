/*
 * Positions a target component relative to a reference by choosing one Aligner strategy per Anchor
 * and delegating to it with the offsets and the mirroring flag. The first static block builds the
 * aligners and the second indexes them by anchor; Java runs static initializers in textual order,
 * so swapping the blocks would fill the map with nulls. Several aligner fields are package-private
 * so the line-sensitive aligners can delegate to them.
 */
package vue.exam.driver.ui.util;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ComponentAligner
{
    private ComponentAligner()
    {
        throw new AssertionError( "Can not instantiate this class." );
    }
    
    public static void alignComponent( final Anchor anchor, 
                                       final Component reference, 
                                       final Component target,
                                       final int dX, 
                                       final int dY,
                                       final boolean mirrorViewport )
    {
        Validator.requireNonNull( "anchor", anchor );
        Validator.requireNonNull( "reference", reference );
        Validator.requireNonNull( "target", target );
        
        // Unless a subclass overrides equals, this rejects only the very same instance.
        if ( reference.equals( target ) )
        {
            throw new IllegalArgumentException("The reference and target components can not be the same component.");
        }
        
        // Anchor equality and hash use only the alignment value, so a separately constructed
        // Anchor with a matching value finds the same aligner; any other value gets null here and
        // the next line throws NullPointerException.
        Aligner aligner = ALIGNERS_BY_ANCHOR.get( anchor );
        
        aligner.alignComponent( reference, target, dX, dY, mirrorViewport );
    }

    //================================================================================================================//
    // ALIGNER INSTANTIATION
    //================================================================================================================//
    
    private static final Aligner CENTER_ALIGNER;
    /**
     * Package-private, unlike CENTER_ALIGNER, so LeadingSideAligner and TrailingSideAligner can
     * choose between this and WEST_ALIGNER.
     */
    static final Aligner EAST_ALIGNER;
    
    private static final Aligner NORTH_ALIGNER;
    /**
     * Reached from TopOrientedAligner for the mirrored case, while NORTHWEST_ALIGNER serves the
     * unmirrored one.
     */
    static final Aligner NORTHEAST_ALIGNER;
    static final Aligner NORTHWEST_ALIGNER;
    
    private static final Aligner SOUTH_ALIGNER;
    static final Aligner SOUTHEAST_ALIGNER;
    static final Aligner SOUTHWEST_ALIGNER;
    
    static final Aligner WEST_ALIGNER;
    
    private static final Aligner FIRST_LINE_START_ALIGNER;
    private static final Aligner FIRST_LINE_END_ALIGNER;
    private static final Aligner LAST_LINE_START_ALIGNER;
    private static final Aligner LAST_LINE_END_ALIGNER;
    
    private static final Aligner LINE_START_ALIGNER;
    private static final Aligner LINE_END_ALIGNER;

    static
    {
        // Initialize the anchor location components.
        
        CENTER_ALIGNER = new CenterAligner();
        EAST_ALIGNER = new EastCenterAligner();
        NORTH_ALIGNER = new NorthCenterAligner();
        NORTHEAST_ALIGNER = new NorthEastAligner();
        NORTHWEST_ALIGNER = new OriginAligner();
        SOUTH_ALIGNER = new AboveAligner();
        SOUTHEAST_ALIGNER = new SouthEastAligner();
        SOUTHWEST_ALIGNER = new SouthWestAligner();
        WEST_ALIGNER = new VerticalCenterAligner();
        
        // Initialize the line-sensitive anchor location components.
        
        FIRST_LINE_START_ALIGNER = new BottomAlignerSwitch();
        // FIRST_LINE_END uses TopOrientedAligner, which picks a top corner by the mirroring flag.
        FIRST_LINE_END_ALIGNER = new TopOrientedAligner();
        LINE_START_ALIGNER = new LeadingSideAligner();
        LINE_END_ALIGNER = new TrailingSideAligner();
        LAST_LINE_START_ALIGNER = new AlignerSwitch();
        LAST_LINE_END_ALIGNER = new InvertedAlignerSwitch();
    }
    
    //================================================================================================================//
    // ALIGNER INDEXING
    //================================================================================================================//
    
    private static final Map<Anchor, Aligner> ALIGNERS_BY_ANCHOR;
    
    static
    {
        // Fifteen entries, one per Anchor constant; legacy names that Anchor.fromString accepts,
        // such as LEFT, resolve to these same constants and need no entries of their own.
        Map<Anchor, Aligner> temp = new HashMap<>(15);
        
        temp.put(Anchor.CENTER, CENTER_ALIGNER);
        temp.put(Anchor.EAST, EAST_ALIGNER);
        temp.put(Anchor.NORTH, NORTH_ALIGNER);
        temp.put(Anchor.NORTHEAST, NORTHEAST_ALIGNER);
        temp.put(Anchor.NORTHWEST, NORTHWEST_ALIGNER);
        temp.put(Anchor.SOUTH, SOUTH_ALIGNER);
        temp.put(Anchor.SOUTHEAST, SOUTHEAST_ALIGNER);
        temp.put(Anchor.SOUTHWEST, SOUTHWEST_ALIGNER);
        temp.put(Anchor.WEST, WEST_ALIGNER);
        
        temp.put(Anchor.FIRST_LINE_START, FIRST_LINE_START_ALIGNER);
        temp.put(Anchor.FIRST_LINE_END, FIRST_LINE_END_ALIGNER);
        temp.put(Anchor.LINE_START, LINE_START_ALIGNER);
        temp.put(Anchor.LINE_END, LINE_END_ALIGNER);
        temp.put(Anchor.LAST_LINE_START, LAST_LINE_START_ALIGNER);
        temp.put(Anchor.LAST_LINE_END, LAST_LINE_END_ALIGNER);
        
        // A static final field set during class initialization is visible to every thread without
        // locking, and the wrapper keeps callers from altering the shared map.
        ALIGNERS_BY_ANCHOR = Collections.unmodifiableMap( temp );
    }
}
