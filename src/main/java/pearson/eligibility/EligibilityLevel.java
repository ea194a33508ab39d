package pearson.eligibility;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Eligibility levels run from strictest to none, and each accepts a wider set of exclusion reasons
 * than the one before. Declaration order matters to iterator and compareTo.
 */
public enum EligibilityLevel {

	/**
	 * Indicates a content node is eligible for use under the strictest possible rules.
	 */
	STRICT ("Strict", 200000000),
	
	/**
	 * Indicates a content node is eligible for use under the moderately strict eligibility rules.
	 */
	RELAXED ("Relaxed", 600000000, ExclusionReason.EXPOSED, ExclusionReason.OVEREXPOSED),
	
	/**
	 * Indicates a content node is eligible for use under the more lenient eligibility rules.
	 */
	LENIENT ("Lenient", 1000000000, ExclusionReason.EXPOSED, ExclusionReason.ENEMY, ExclusionReason.OVEREXPOSED),
	
	/**
	 * Accepts every exclusion reason; content at this level is not eligible.
	 */
	NONE ("None", 1400000000, ExclusionReason.values());

	/**
	 * Adjustments must stay below the gap between ranks so that rank plus adjustment never reaches
	 * the next level.
	 */
	public static final int MAX_ADJUSTMENT = 199999999;  // One less than the rank of STRICT
	
	private static final Map<EligibilityLevel, EligibilityLevel> NEXT_LEVEL;
	
	static {
		NEXT_LEVEL = new EnumMap<EligibilityLevel, EligibilityLevel>(EligibilityLevel.class);
		NEXT_LEVEL.put(STRICT, RELAXED);		
		NEXT_LEVEL.put(RELAXED, LENIENT);		
		NEXT_LEVEL.put(LENIENT, NONE);		
		NEXT_LEVEL.put(NONE, null);
	}
	
	private final String label;
	private final int rank;
	private final Collection<ExclusionReason> reasons;
	
	private EligibilityLevel(final String label, final int rank, final ExclusionReason... exclusions) {
		this.label = label;
		this.rank = rank;
		this.reasons = EnumSet.noneOf(ExclusionReason.class);
		this.reasons.addAll(Arrays.asList(exclusions));
	}
	
	public final boolean accepts(Set<ExclusionReason> violations) {
		// NONE accepts everything. Any other level rejects a violation that cannot be overridden,
		// even if it is listed in its reasons.
		boolean result = (this == NONE);
		
		if (!result) {
			result = true;
			for (final ExclusionReason reason : violations) {
				if (!reason.overrideAllowed()) {
					result = false;
					break;
				}
			}
			// An empty violation set is accepted by every level.
			result &= reasons.containsAll(violations);
		} 
		return result;
	}
	
	public final int getRank() {
		return this.rank;
	}
	
	public final boolean isEligible() {
		return (this.rank < NONE.rank);
	}
	
	public static Iterator<EligibilityLevel> iterator(final EligibilityLevel level) {
		final List<EligibilityLevel> levels = java.util.Arrays.asList(EligibilityLevel.values());
		// Returns this level and every looser one after it. STRICT gives all four levels.
		return levels.subList(levels.indexOf(level), levels.size()).iterator();
	}
	
	public final EligibilityLevel next() {
		// NONE has no next level and returns null.
		return NEXT_LEVEL.get(this);
	}
	
	@Override
	public final String toString() {
		return this.label;
	}
	
}
