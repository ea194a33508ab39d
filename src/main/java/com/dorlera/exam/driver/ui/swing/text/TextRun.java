package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

public final class TextRun extends DeferredInsert {
	private final int length;
	private final AttributeSet attributes;

	/**
	 * Creates a deferred text run.
	 *
	 * @param position the position in the document
	 * @param length   length when document is replaced
	 * @param text     null or empty for document whitespace replacement, otherwise text to be inserted
	 * @param value    the attributes
	 */
	public TextRun( int position, int length, String text, AttributeSet value ) {
		super( position );
		this.length = length;
		this.text = text;
		attributes = value;
	}

	@Override
	@SneakyThrows
	final void applyTo( DefaultStyledDocument document ) {
		// The lock property counts inserted characters across runs; a missing property counts as
		// zero.
		Integer lock = (Integer)document.getProperty( TagConstants.lock );
		if( lock == null ) lock = 0;

		// Null or empty text replaces length characters with a single space, so the lock grows by
		// exactly one.
		if( StringUtils.isEmpty( text ) ) {
			document.replace( position, length, " ", attributes );
			document.putProperty( TagConstants.lock, lock + 1 );
		} else {
			document.insertString( position, text, attributes );
			// Adds the text length plus one, e.g. inserting "abc" raises the lock by 4.
			document.putProperty( TagConstants.lock, lock + text.length() + 1 );
		}
	}

	@Override
	public final int compareTo( Object o ) {
		// Ordering is by position only; any other DeferredInsert subtype is accepted, and
		// non-DeferredInsert objects fail the cast.
		return super.compareToPosition( (DeferredInsert)o );
	}

	private final String text;
}
