/*
 * Tab set whose stops lie at every multiple of a fixed interval, each with one shared alignment
 * and leader. Stops are built on request from the index or location rather than held in an array,
 * so lookups by index and by location agree.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * An alternative implementation of {@link TabSet} with sparing memory use.
 * <p>
 * Tab stops are computed on demand at a fixed interval instead of being stored.
 *
 */
public final class RegularTabSet extends TabSet {
	public RegularTabSet( float interval, int alignment, int leader ) {
		// The base class holds no stops, so every lookup must go through the overrides below.
		super( EMPTY_TABS );

		if( interval < 0 ) throw new IllegalArgumentException( "Negative: interval" );
		this.interval = interval;

		switch( alignment ) {
			case TabStop.ALIGN_LEFT:
			case TabStop.ALIGN_CENTER:
			case TabStop.ALIGN_RIGHT:
			case TabStop.ALIGN_DECIMAL:
			case TabStop.ALIGN_BAR:
				this.alignment = alignment;
				break;
			default:
				throw new IllegalArgumentException( "Invalid alignemnt: " + alignment );
		}

		switch( leader ) {
			case TabStop.LEAD_DOTS:
			case TabStop.LEAD_EQUALS:
			case TabStop.LEAD_HYPHENS:
			case TabStop.LEAD_NONE:
			case TabStop.LEAD_THICKLINE:
			case TabStop.LEAD_UNDERLINE:
				this.leader = leader;
				break;
			default:
				throw new IllegalArgumentException( "Invalid leader: " + leader );
		}

		// One tab stop per interval across a width of 1024
		tabCount = Math.round( (float)1024 / interval );
	}

	@Override
	public int getTabCount() {
		return tabCount;
	}

	@Override
	public TabStop getTab( int index ) {
		// Stop index 2 with interval 36 sits at 72; index 0 sits at 0.
		return new TabStop( index * interval, alignment, leader );
	}

	@Override
	public TabStop getTabAfter( float location ) {
		// Returns the next multiple strictly after location: for 50 with interval 36, remainder 14
		// gives 72, and for 72 it gives 108.
		float remainder = ( location + interval ) % interval;
		float position = location + interval - remainder;
		return new TabStop( position, alignment, leader );
	}

	@Override
	public int getTabIndex( TabStop tab ) {
		if( tab == null ) throw new NullPointerException( "Null: tab" );
		float position = tab.getPosition();
		// Positions that are not an exact multiple of the interval do not belong to this set.
		if( position % interval != 0 ) return -1;
		// A stop at position 0 has index 0, matching getTab.
		return Math.round( position / interval );
	}

	@Override
	public int getTabIndexAfter( float location ) {
		// For location 50 and interval 36, the next stop is at 72, which has index 2.
		return getTabIndex( getTabAfter( location ) );
	}

	@Override
	public boolean equals( Object object ) {
		if( object instanceof RegularTabSet ) {
			final RegularTabSet instance = (RegularTabSet)object;
			// Float.compareTo, like floatToIntBits in hashCode, treats NaN as equal to itself and
			// 0.0 as different from -0.0. tabCount is left out because it depends only on
			// interval.
			return Float.valueOf( this.interval ).compareTo( Float.valueOf( instance.interval ) ) == 0 &&
					   this.alignment == instance.alignment &&
					   this.leader == instance.leader;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = result * 31 + Float.floatToIntBits( interval );
		result = result * 31 + alignment;
		result = result * 31 + leader;
		return result;
	}

	private static final TabStop[] EMPTY_TABS = new TabStop[0];
	private final float interval;
	private final int alignment, leader;
	private final int tabCount;
}
