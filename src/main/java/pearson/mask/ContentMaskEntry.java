/*
 * Immutable record pairing a content identifier with an exclusion reason and a flag saying whether
 * the exclusion may be overridden; the constructor rejects a null identifier or reason, so neither
 * getter returns null, and toString renders all three fields.
 */
package pearson.mask;

import pearson.eligibility.ExclusionReason;

/**
 * Represents a specific item and an exclusion reason for that item.
 * 
 */
public class ContentMaskEntry {

	private final String contentIdent;
	
	private final ExclusionReason reason;

	private final boolean overrideAllowed;
	
	
	public ContentMaskEntry( final String contentIdent, final ExclusionReason reason, 
	    final boolean overrideAllowed) {
		
	    if ( contentIdent == null ) {
      throw new IllegalArgumentException("Null: contentIdent");		
	    }
	    
      if ( reason == null ) {
	      throw new IllegalArgumentException("Null: reason"); 
	    }

      this.contentIdent = contentIdent;
		this.reason = reason;
		this.overrideAllowed = overrideAllowed;
 
	}
	
	public String getContentIdent() {
		return contentIdent;
	}

	public ExclusionReason getReason() {
		return reason;
	}

	public boolean isOverrideAllowed() {
		return overrideAllowed;
	}

  @Override
  public String toString() {
    // Any exception while building the text is swallowed and the default Object description is
    // returned instead, so this method does not throw from this block.
    try {
      final StringBuffer buf = new StringBuffer("ContentMaskEntry")
               .append(" with --( contentIdent: ").append( getContentIdent())
               .append( "; reason: ").append( getReason().toString())
               .append( "; overrideAllowed: ").append( isOverrideAllowed())
               .append( ") ");
      return buf.toString();
    } catch ( final Exception e) {
      // do nothing
    }
    return super.toString();
  }
	
}
