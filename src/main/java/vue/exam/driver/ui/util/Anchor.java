package vue.exam.driver.ui.util;

import com.dorlera.util.Validator;

import java.awt.GridBagConstraints;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import vue.exam.core.content.ContentException;
import vue.exam.core.content.Encoder;
import vue.exam.core.content.ObjectStreamDecoder;
import vue.exam.core.content.Streamable;

/**
 * Fixed set of layout anchors, each tied to a GridBagConstraints value, a name and a text
 * alignment; equality and hashing use only the alignment value, so any two instances with the same
 * alignment are interchangeable.
 */
public final class Anchor implements Serializable, Streamable
{

    //========================================================================
    // Public Constants

    /**
     * the center of the region.
     */
    public static final Anchor CENTER = new Anchor( GridBagConstraints.CENTER, GridBagConstraints.CENTER, "CENTER", "center" );

    /**
     * the east region (right of center).
     */
    public static final Anchor EAST = new Anchor( GridBagConstraints.EAST, GridBagConstraints.EAST, "EAST", "right" );

    /**
     * the north region (top of center).
     */
    public static final Anchor NORTH = new Anchor( GridBagConstraints.NORTH, GridBagConstraints.NORTH, "NORTH", "center" );

    /**
     * the northeast region (upper right corner).
     */
    public static final Anchor NORTHEAST = new Anchor( GridBagConstraints.NORTHEAST, GridBagConstraints.NORTHEAST, "NORTHEAST", "right" );

    /**
     * the northwest region (upper left corner).
     */
    public static final Anchor NORTHWEST = new Anchor( GridBagConstraints.NORTHWEST, GridBagConstraints.NORTHWEST, "NORTHWEST", "left" );

    /**
     * the south region (bottom of center).
     */
    public static final Anchor SOUTH = new Anchor( GridBagConstraints.SOUTH, GridBagConstraints.SOUTH, "SOUTH", "center" );

    /**
     * the southeast region (lower right corner).
     */
    public static final Anchor SOUTHEAST = new Anchor( GridBagConstraints.SOUTHEAST, GridBagConstraints.SOUTHEAST, "SOUTHEAST", "right" );

    /**
     * the southwest region (lower left corner).
     */
    public static final Anchor SOUTHWEST = new Anchor( GridBagConstraints.SOUTHWEST, GridBagConstraints.SOUTHWEST, "SOUTHWEST", "left" );

    /**
     * the west region (left of center).
     */
    public static final Anchor WEST = new Anchor( GridBagConstraints.WEST, GridBagConstraints.WEST, "WEST", "left" );

    /*
     * The following constants are used for i18n-sensitive positions.
     */
    /**
     * the first line at the beginning of a line of text.
     */
    public static final Anchor FIRST_LINE_START = new Anchor( GridBagConstraints.FIRST_LINE_START, GridBagConstraints.FIRST_LINE_START, "FIRST_LINE_START", "leading" );

    /**
     * the last line at the beginning of a line of text.
     */
    public static final Anchor LAST_LINE_START = new Anchor( GridBagConstraints.LAST_LINE_START, GridBagConstraints.LAST_LINE_START, "LAST_LINE_START", "leading" );

    /**
     * the first line at the end of a line of text.
     */
    public static final Anchor FIRST_LINE_END = new Anchor( GridBagConstraints.FIRST_LINE_END, GridBagConstraints.FIRST_LINE_END, "FIRST_LINE_END", "trailing" );

    /**
     * the last line at the end of a line of text.
     */
    public static final Anchor LAST_LINE_END = new Anchor( GridBagConstraints.LAST_LINE_END, GridBagConstraints.LAST_LINE_END, "LAST_LINE_END", "trailing" );

    /**
     * the beginning of a line of text, based on the
     * component's orientation property.
     */
    public static final Anchor LINE_START = new Anchor( GridBagConstraints.LINE_START, GridBagConstraints.LINE_START, "LINE_START", "leading" );

    /**
     * the end of a line of text, based on the
     * component's orientation property.
     */
    public static final Anchor LINE_END = new Anchor( GridBagConstraints.LINE_END, GridBagConstraints.LINE_END, "LINE_END", "trailing" );

    //========================================================================
    // Private Constants

    private static final long serialVersionUID = 1L;

    /**
     * An internal mapping for converting anchor names to their
     * respective {@code Anchors}.
     */
    private static final Map<String, Anchor> BY_NAME;

    /**
     * An internal mapping for converting alignment values to their
     * respective {@code Anchors}.
     */
    private static final Map<Integer, Anchor> BY_ALIGNMENT;

    /**
     * Names are stored upper case because fromString upper-cases its input before the lookup, so
     * "north" and "North" both resolve to NORTH.
     */
    static
    {
        Map<String, Anchor> map = new HashMap<>( 22 );

        // The directional anchor(s)
        map.put( NORTHWEST.name, NORTHWEST );
        map.put( NORTH.name, NORTH );
        map.put( NORTHEAST.name, NORTHEAST );
        map.put( WEST.name, WEST );
        map.put( CENTER.name, CENTER );
        map.put( EAST.name, EAST );
        map.put( SOUTHWEST.name, SOUTHWEST );
        map.put( SOUTH.name, SOUTH );
        map.put( SOUTHEAST.name, SOUTHEAST );

        // The line-sensitive anchors
        map.put( FIRST_LINE_START.name, FIRST_LINE_START );
        map.put( FIRST_LINE_END.name, FIRST_LINE_END );
        map.put( LAST_LINE_START.name, LAST_LINE_START );
        map.put( LAST_LINE_END.name, LAST_LINE_END );
        map.put( LINE_START.name, LINE_START );
        map.put( LINE_END.name, LINE_END );

        // The older names for directional anchors
        map.put( "LEFT", WEST );
        map.put( "TOP", NORTH );
        map.put( "RIGHT", EAST );
        map.put( "MIDDLE", CENTER );
        map.put( "BOTTOM", SOUTH );

        // The older synonyms for the line-sensitive anchors
        map.put( "LEADING", LINE_START );
        map.put( "TRAILING", LINE_END );

        // The map is wrapped as unmodifiable so that no caller can add a new name for an anchor at
        // run time.
        BY_NAME = Collections.unmodifiableMap( map );
    }

    /**
     * This map is built only from the fifteen constants, so only their alignment values can be
     * decoded by unstream or readResolve.
     */
    static
    {
        Map<Integer, Anchor> anchors = new HashMap<>( 15 );

        // Index the directional anchor(s)
        anchors.put( NORTHWEST.alignment, NORTHWEST );
        anchors.put( NORTH.alignment, NORTH );
        anchors.put( NORTHEAST.alignment, NORTHEAST );
        anchors.put( WEST.alignment, WEST );
        anchors.put( CENTER.alignment, CENTER );
        anchors.put( EAST.alignment, EAST );
        anchors.put( SOUTHWEST.alignment, SOUTHWEST );
        anchors.put( SOUTH.alignment, SOUTH );
        anchors.put( SOUTHEAST.alignment, SOUTHEAST );

        // Index the line-sensitive anchors
        anchors.put( FIRST_LINE_START.alignment, FIRST_LINE_START );
        anchors.put( FIRST_LINE_END.alignment, FIRST_LINE_END );
        anchors.put( LAST_LINE_START.alignment, LAST_LINE_START );
        anchors.put( LAST_LINE_END.alignment, LAST_LINE_END );
        anchors.put( LINE_START.alignment, LINE_START );
        anchors.put( LINE_END.alignment, LINE_END );

        // If two constants ever share an alignment value, the later put wins and the earlier
        // constant can no longer be recovered from a stream.
        BY_ALIGNMENT = Collections.unmodifiableMap( anchors );

    }

    /**
     * Contains the possible alignment values that are "West" justified.  These
     * anchors are as follows:
     * <ul>
     * <li> {@link Anchor#NORTHWEST}</li>
     * <li> {@link Anchor#WEST}</li>
     * <li> {@link Anchor#SOUTHWEST}</li>
     * </ul>
     */
    private static final Collection<Anchor> WEST_JUSTIFIED;

    static
    {
        Set<Anchor> anchors = new HashSet<>( Arrays.asList( NORTHWEST, WEST, SOUTHWEST ) );

        WEST_JUSTIFIED = Collections.unmodifiableSet( anchors );
    }

    /**
     * Contains the possible alignment values that are "East" justified.  These
     * anchors are as follows:
     * <ul>
     * <li> {@link Anchor#NORTHEAST}</li>
     * <li> {@link Anchor#EAST}</li>
     * <li> {@link Anchor#SOUTHEAST}</li>
     * </ul>
     */
    private static final Collection<Anchor> EAST_JUSTIFIED;

    static
    {
        Set<Anchor> anchors = new HashSet<>( Arrays.asList( NORTHEAST, EAST, SOUTHEAST ) );

        EAST_JUSTIFIED = Collections.unmodifiableSet( anchors );
    }

    /**
     * Contains the possible alignment values that lie in the
     * "Leading" position.  These anchors are as follows:
     * <ul>
     * <li> {@link Anchor#FIRST_LINE_START}</li>
     * <li> {@link Anchor#LINE_START}</li>
     * <li> {@link Anchor#LAST_LINE_START}</li>
     * </ul>
     */
    private static final Collection<Anchor> LEADING;

    static
    {
        Set<Anchor> anchors = new HashSet<>( Arrays.asList( FIRST_LINE_START, LINE_START, LAST_LINE_START ) );

        LEADING = Collections.unmodifiableSet( anchors );
    }

    /**
     * Contains the possible alignment values that lie in the
     * "Trailing" position.  These anchors are as follows:
     * <ul>
     * <li> {@link Anchor#FIRST_LINE_END}</li>
     * <li> {@link Anchor#LINE_END}</li>
     * <li> {@link Anchor#LAST_LINE_END}</li>
     * </ul>
     */
    private static final Collection<Anchor> TRAILING;

    static
    {
        Set<Anchor> anchors = new HashSet<>( Arrays.asList( FIRST_LINE_END, LINE_END, LAST_LINE_END ) );

        TRAILING = Collections.unmodifiableSet( anchors );
    }

    /**
     * Contains the possible alignment values that lie on the
     * "First Line".  These anchors are as follows:
     * <ul>
     * <li> {@link Anchor#FIRST_LINE_START}</li>
     * <li> {@link Anchor#FIRST_LINE_END}</li>
     * </ul>
     */
    private static final Collection<Anchor> FIRST_LINE;

    static
    {
        Set<Anchor> anchors = new HashSet<>( Arrays.asList( FIRST_LINE_START, FIRST_LINE_END ) );

        FIRST_LINE = Collections.unmodifiableSet( anchors );
    }

    /**
     * Contains the possible alignment values that lie on the
     * "Last Line".  These anchors are as follows:
     * <ul>
     * <li> {@link Anchor#LAST_LINE_START}</li>
     * <li> {@link Anchor#LAST_LINE_END}</li>
     * </ul>
     */
    private static final Collection<Anchor> LAST_LINE;

    static
    {
        Set<Anchor> anchors = new HashSet<>( Arrays.asList( LAST_LINE_START, LAST_LINE_END ) );

        LAST_LINE = Collections.unmodifiableSet( anchors );
    }

    /**
     * Contains the possible alignment values that are
     * "South Justified".
     * <ul>
     * <li> {@link Anchor#SOUTHWEST}</li>
     * <li> {@link Anchor#SOUTH}</li>
     * <li> {@link Anchor#SOUTHEAST}</li>
     * </ul>
     */
    private static final Collection<Anchor> SOUTH_JUSTIFIED;

    static
    {
        Set<Anchor> anchors = new HashSet<>( Arrays.asList( SOUTHWEST, SOUTH, SOUTHEAST ) );

        SOUTH_JUSTIFIED = Collections.unmodifiableSet( anchors );
    }

    /**
     * Contains the possible alignment values that are
     * "North Justified".
     * <ul>
     * <li> {@link Anchor#NORTHWEST}</li>
     * <li> {@link Anchor#NORTH}</li>
     * <li> {@link Anchor#NORTHEAST}</li>
     * </ul>
     */
    private static final Collection<Anchor> NORTH_JUSTIFIED;

    static
    {
        Set<Anchor> anchors = new HashSet<>( Arrays.asList( NORTHWEST, NORTH, NORTHEAST ) );

        NORTH_JUSTIFIED = Collections.unmodifiableSet( anchors );
    }

    /**
     * Contains the possible alignment values that are
     * "Center Horizontal Justified".
     * <ul>
     * <li> {@link Anchor#WEST}</li>
     * <li> {@link Anchor#CENTER}</li>
     * <li> {@link Anchor#EAST}</li>
     * <li> {@link Anchor#LINE_START}</li>
     * <li> {@link Anchor#LINE_END}</li>
     * </ul>
     */
    private static final Collection<Anchor> CENTER_HORIZONTAL_JUSTIFIED;

    /**
     * LINE_START and LINE_END are in this set as well as WEST, CENTER and EAST, because they sit
     * at mid height like those three.
     */
    static
    {
        Set<Anchor> anchors = new HashSet<>( Arrays.asList( WEST, CENTER, EAST, LINE_START, LINE_END ) );

        CENTER_HORIZONTAL_JUSTIFIED = Collections.unmodifiableSet( anchors );
    }

    /**
     * Contains the possible alignment values that are
     * "Center Vertical Justified".
     * <ul>
     * <li> {@link Anchor#NORTH}</li>
     * <li> {@link Anchor#CENTER}</li>
     * <li> {@link Anchor#SOUTH}</li>
     * </ul>
     */
    private static final Collection<Anchor> CENTER_VERTICAL_JUSTIFIED;

    static
    {
        Set<Anchor> anchors = new HashSet<>( Arrays.asList( NORTH, CENTER, SOUTH ) );

        CENTER_VERTICAL_JUSTIFIED = Collections.unmodifiableSet( anchors );
    }

    //========================================================================
    // Instance Fields

    private final int alignment;

    /**
     * Only alignment is serialized; the transient fields come back as defaults, and readResolve
     * then swaps the object for the matching constant, which carries them.
     */
    private final transient int gridBagAlignment;

    private final transient String name;

    private final transient String horizontalAlignment;

    //========================================================================
    // Constructors

    /**
     * Initializes a new instance from the specified parameters.
     * 
     * @param alignment The numeric value representing the alignment of this
     *            type.
     * @param gridBagAlignment The associated {@code GridBagConstraints} value.
     * @param name The name of the alignment type.
     * @param horizontalAlignment The horizontal alignment type to use when
     *            aligning text content.
     */
    public Anchor( int alignment, int gridBagAlignment, String name, String horizontalAlignment )
    {
        this.alignment = alignment;
        this.gridBagAlignment = gridBagAlignment;
        this.name = name;
        this.horizontalAlignment = horizontalAlignment;
    }

    /**
     * Lookup ignores case and accepts the aliases as well as the primary names; a null argument is
     * rejected by the validator and an unknown name throws IllegalArgumentException.
     */
    public static Anchor fromString( String alignment )
    {
        Validator.requireNonNull( "alignment", alignment );

        Anchor result = BY_NAME.get( alignment.toUpperCase() );

        if ( result == null )
        {
            throw new IllegalArgumentException( "Invalid alignment: " + alignment );
        }

        return result;
    }

    //========================================================================
    // Public Instance Methods

    /**
     * @see Object#equals(Object)
     */
    @Override
    public final boolean equals( Object obj )
    {
        // A null argument fails the instanceof test, so equals returns false for null rather than
        // throwing.
        if ( ! ( obj instanceof Anchor ) )
        {
            return false;
        }

        // Two anchors are considered equal if their alignment values are
        // identical.
        Anchor other = (Anchor) obj;

        return other.alignment == this.alignment;
    }

    /**
     * Returns the numeric value representing the alignment of this
     * {@code Anchor}.
     * 
     * @return The value that identifies the position of the anchor.
     */
    public final int getAlignment()
    {
        return this.alignment;
    }

    /**
     * Returns the {@code GridBagConstraints} value that corresponds to this
     * {@code Anchor}.
     * 
     * @return An integer {@code GridBagConstraints} constant value.
     */
    public final int getGridBagAlignment()
    {
        return this.gridBagAlignment;
    }

    /**
     * Returns the horizontal alignment to use when aligning text content.
     * 
     * @return The horizontal alignment name of this anchor.
     */
    public final String getHorizontalAlignment()
    {
        return this.horizontalAlignment;
    }

    /**
     * Returns the name of the anchor.
     * 
     * @return The name that identifies the anchor type.
     */
    public final String getName()
    {
        return this.name;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public final int hashCode()
    {
        int result;

        result = 13;
        // The hash depends only on alignment, which keeps it consistent with equals; for example,
        // alignment 10 hashes to 13 * 17 + 10 = 231.
        result = result * 17 + this.alignment;

        return result;

    }

    /**
     * @return True, if the alignment of this object is one the leading
     *         positions.
     */
    public final boolean isLeading()
    {
        return LEADING.contains( this );
    }

    /**
     * Returns a value indicating whether or not the anchor corresponds to the
     * Leading position; this value is based on the "mirroring" policy.
     * 
     * @return True, if the alignment of the anchor is a leading alignment and
     *         false otherwise.
     */
    public final boolean isLeading( boolean isMirrored )
    {
        boolean result;

        // With mirroring the west-side anchors count as leading, and without it the east-side
        // anchors do; the LEADING set applies in both cases.
        if ( isMirrored )
        {
            // When the viewport is mirrored, West justified anchors are also
            // considered leading anchors.
            result = LEADING.contains( this ) || WEST_JUSTIFIED.contains( this );
        }
        else
        {
            // Otherwise, East justified anchors are also considered leading
            // anchors.
            result = LEADING.contains( this ) || EAST_JUSTIFIED.contains( this );
        }

        return result;
    }

    /**
     * @return True, if the alignment of this object is a trailing alignment
     *         and false otherwise.
     */
    public final boolean isTrailing()
    {
        return TRAILING.contains( this );
    }

    /**
     * Returns a value indicating whether or not the anchor corresponds to the
     * Trailing position; this value is based on the "mirroring" policy.
     * 
     * @return True, if the alignment of the anchor is a trailing alignment and
     *         false otherwise.
     */
    public final boolean isTrailing( boolean isMirrored )
    {
        boolean result;

        // This is the reverse of isLeading(boolean), so NORTHWEST, WEST and SOUTHWEST are trailing
        // only when the viewport is not mirrored.
        if ( isMirrored )
        {
            // When the viewport is mirrored, East justified anchors are also
            // considered trailing anchors.
            result = TRAILING.contains( this ) || EAST_JUSTIFIED.contains( this );
        }
        else
        {
            // Otherwise, West justified anchors are also considered trailing
            // anchors.
            result = TRAILING.contains( this ) || WEST_JUSTIFIED.contains( this );
        }

        return result;
    }

    /**
     * @return True, if this anchor instance is a "center horizontal justified"
     *         anchor and false otherwise.
     */
    public final boolean isCenterHorizontalJustified()
    {
        return CENTER_HORIZONTAL_JUSTIFIED.contains( this );
    }

    /**
     * @return True, if this anchor is a "center vertically justified" anchor
     *         and false otherwise.
     */
    public final boolean isCenterVerticalJustified()
    {
        return CENTER_VERTICAL_JUSTIFIED.contains( this );
    }

    /**
     * @return True, if this anchor is an "East justified" anchor and false
     *         otherwise.
     */
    public final boolean isEastJustified()
    {
        return EAST_JUSTIFIED.contains( this );
    }

    /**
     * @return True, if this anchor is a "North justified" anchor and false
     *         otherwise.
     */
    public final boolean isNorthJustified()
    {
        // FIRST_LINE anchors count as north justified in addition to the three NORTH_JUSTIFIED
        // ones.
        return FIRST_LINE.contains( this ) || NORTH_JUSTIFIED.contains( this );
    }

    /**
     * @return True, if this anchor is a "South justified" anchor and false
     *         otherwise.
     */
    public final boolean isSouthJustified()
    {
        // LAST_LINE anchors count as south justified in addition to the three SOUTH_JUSTIFIED
        // ones.
        return LAST_LINE.contains( this ) || SOUTH_JUSTIFIED.contains( this );
    }

    /**
     * @return True, if this anchor is a "West justified" anchor and false
     *         otherwise.
     */
    public final boolean isWestJustified()
    {
        return WEST_JUSTIFIED.contains( this );
    }

    /**
     * @see Object#toString()
     */
    @Override
    public final String toString()
    {
        return "[" + this.name + "]";
    }

    //========================================================================
    // Implementation of Streamable

    /**
     * @see vue.exam.core.content.Streamable#stream(vue.exam.core.content.Encoder)
     */
    @Override
    public final void stream( Encoder context )
    {
        Validator.requireNonNull( "encoder", context );

        // The alignment is written as a single byte, so values outside -128..127 would be
        // truncated; unstream widens the byte back to an int before the lookup.
        context.encodeType( getClass(), 0 ).encodeByte( (byte) this.alignment );
    }

    /**
     * Decodes the anchor using the specified <code>decoder</code>.
     * 
     * @param decoder the decoder used in the deserialization process
     * @param version the version of the class.
     */
    public static Anchor unstream( final ObjectStreamDecoder decoder, final int version ) throws ContentException
    {
        Validator.requireNonNull( "decoder", decoder );

        // Ensure that the class is compatible with the version being
        // unstreamed.
        if ( version != 0 )
        {
            throw new ContentException( "Incompatible version: Expected 0; got " + version );
        }

        // A byte that matches no constant gives null here, which is turned into a ContentException
        // below.
        Anchor result = BY_ALIGNMENT.get( (int) decoder.decodeByte() );

        if ( result == null )
        {
            throw new ContentException( "Failed to unstream SectionOrder" );
        }

        return result;
    }

    /**
     * Returning the shared constant keeps each deserialized Anchor the same instance as the static
     * one and restores its transient fields; an unknown alignment gives null.
     */
    private Object readResolve()
    {
        return BY_ALIGNMENT.get( this.alignment );
    }
}
