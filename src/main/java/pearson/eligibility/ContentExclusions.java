/*
 * Holds the set of exclusion reasons recorded against one content identifier. Reasons are added
 * through package-private calls and read either in full or with the exposure-related reasons
 * removed. Equality and hash code combine the identifier and the reason set.
 */
package pearson.eligibility;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class ContentExclusions {
		
	/**
	 * The reasons that getEffectiveReasons strips: EXPOSED and SELECTED.
	 */
	private final static Collection<ExclusionReason> EXPOSURE_REASONS;
	
	static {
		 EXPOSURE_REASONS = java.util.Collections.unmodifiableSet(EnumSet.of(ExclusionReason.EXPOSED, ExclusionReason.SELECTED));
	}

	private final Set<ExclusionReason> reasons;
	private final String ident;
	
	ContentExclusions(final String ident) {
		// Starts empty; adding a reason that is already present changes nothing.
		this.reasons = EnumSet.noneOf(ExclusionReason.class);
		this.ident = ident;
	}
	
	final void addReason(final ExclusionReason reason) {
		this.reasons.add(reason);
	}
	
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// Comparing with an object of any other type throws ClassCastException instead of
		// returning false.
		if (!(obj instanceof ContentExclusions)) {
			throw new ClassCastException("Expected an instance of ContentExclusions, found [" + obj.getClass().getName() + ']');
		}
		final ContentExclusions other = (ContentExclusions)obj;
		return (this.ident.equals(other.ident) && this.reasons.equals(Collections.unmodifiableSet(other.reasons)));
	}
	
	final Set<ExclusionReason> getReasons() {
		// Returns a read-only view, so callers cannot modify it but do see reasons added later.
		return Collections.unmodifiableSet(reasons);
	}
	
	
	/**
	 * Returns a copy of the exclusion reasons held by this object, without the
	 * exposure-related reasons (exposed and previously selected).
	 * 
	 * @return An EnumSet containing the remaining exclusion reasons
	 */
	final Set<ExclusionReason> getEffectiveReasons() {
		// For example, the reasons {EXPOSED, ENEMY} yield {ENEMY}. The result is a new set, so
		// changing it does not affect this object.
		final EnumSet<ExclusionReason> result = EnumSet.copyOf(this.reasons);
		result.removeAll(EXPOSURE_REASONS);
		return result;
	}
	
	@Override
	public final int hashCode() {
		final int prime = 37;
		// Computed as (17*37 + identHash)*37 + reasonsHash, so objects that are equal by equals
		// hash alike.
		int result = (17 * prime + this.ident.hashCode());
		result = (result * prime + this.reasons.hashCode());
		return result;
	}
	
	@Override
	public final String toString() {
		String result;
		try {
			// This produces, for example, ContentExclusions(ident: "A1"; reasons: [Enemy
			// Content]). If building the string throws, Object's toString is used instead.
			final StringBuffer buffer = new StringBuffer("ContentExclusions(");
			buffer.append("ident: \"").append(this.ident);
			buffer.append("\"; reasons: ").append(this.reasons.toString()).append(')');
			result = buffer.toString();			
		} catch (final Exception exception) {
			result = super.toString();
		}
		return result;
	}
}
