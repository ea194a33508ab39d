/*
 * Immutable description of a font: a face name, a style bit mask and a size, all required to be
 * non-null when constructed. Equality and hashing use all three fields, so equal descriptors can
 * serve as the same map key.
 */
package com.dorlera.exam.driver.ui.swing.text;

import com.dorlera.util.Validator;

/**
 * Describes a font.
 *
 */
public final class FontDescriptor {
	/**
	 * Separate bits that combine with OR; style 3 means bold and italic, and any other set bits
	 * are kept but ignored by isBold and isItalic.
	 */
	public static final int BOLD = 1, ITALIC = 1 << 1;

	public FontDescriptor( String face, Integer style, Integer size ) {
		Validator.requireNonNull( "face", face );
		Validator.requireNonNull( "style", style );
		Validator.requireNonNull( "size", size );
		Validator.requireNonNegative( "size", size.intValue() );
		Validator.requireNonZero( "size", size.intValue() );
		this.face = face;
		this.style = style;
		this.size = size;
	}

	@Override
	public final boolean equals( Object object ) {
		if( object == this ) return true;
		if( !(object instanceof FontDescriptor) ) return false;
		final FontDescriptor instance = (FontDescriptor)object;
		return
				this.face.equals( instance.face ) &&
						this.style.equals( instance.style ) &&
						this.size.equals( instance.size );
	}

	@Override
	public final int hashCode() {
		int result = 8675309;
		result = result * 37 + face.hashCode();
		// Combines the same three fields that equals compares, so descriptors that are equal
		// always produce equal hashes.
		result = result * 37 + ( style << 16 );
		result = result * 37 + size;
		return result;
	}

	public final String getFace() {
		return face;
	}

	public final Integer getSize() {
		return size;
	}

	public final boolean isBold() {
		return ( style & BOLD ) != 0;
	}

	public final boolean isItalic() {
		return ( style & ITALIC ) != 0;
	}

	private final String face;
	private final Integer size;
	private final Integer style;
}
