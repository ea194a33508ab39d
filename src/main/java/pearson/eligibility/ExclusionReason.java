package pearson.eligibility;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import pearson.xmd.FlagCategory;

/**
 * Reasons content can be excluded. Each one carries whether a looser level may override it and the
 * flag category that maps to it.
 */
public enum ExclusionReason {

	/** 
	 * Indicates that an eligible item is enemies with the item being selected. 
	 */
	ENEMY ("Enemy Content", true, null), 
	
	/** 
	 * Indicates that an eligible item has been exposed to the candidate. 
	 */	
	EXPOSED ("Exposed to candidate", true, FlagCategory.CAND),
	
	/** 
	 * Indicates another exclusion factor. 
	 */	
	MISC ("Other", false, FlagCategory.MISC), 
	
	/** 
	 * Indicates the exposure limit for an item has been exceded. 
	 */	
	OVEREXPOSED ("Exposure limit exceeded", true, FlagCategory.EXPO), 
	
	/** 
	 * Indicates the item has already been selected. 
	 */	
	SELECTED ("Previously Selected", false, null), 

	/** 
	 * Indicates that an eligible item has been suspended. 
	 */	
	SUSPENDED ("Suspended", false, FlagCategory.SUSP);
	
	private static final Map<FlagCategory, ExclusionReason> reasonLookup;
	
	static {
		// ENEMY and SELECTED both map from the null key, and SELECTED is put last, so it wins.
		reasonLookup = new HashMap<FlagCategory, ExclusionReason>(ExclusionReason.values().length);
		for (final ExclusionReason reason : ExclusionReason.values()) {
			reasonLookup.put(reason.getItemMaskedReason(), reason);
		}
	}
	
	private final boolean overridable;
	private final FlagCategory maskedReason;
	private final String description;
	
	private ExclusionReason(final String description, final boolean overridable, final FlagCategory maskedReason) {
		this.description = description;
		this.maskedReason = maskedReason;
		this.overridable = overridable;
	}
	
	public final FlagCategory getItemMaskedReason() {
		return this.maskedReason;
	}
		
	public final boolean overrideAllowed() {
		return this.overridable;
	}
	
	public static ExclusionReason toReason(final FlagCategory maskedReason) {
		// Passing null returns SELECTED rather than throwing.
		final ExclusionReason result = reasonLookup.get(maskedReason);
		if (result == null) {
			throw new NoSuchElementException("No content mask reason for " + maskedReason + ".");
		}
		return result;
	}
	
	@Override
	public final String toString() {
		return this.description;
	}
	
}
