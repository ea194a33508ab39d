/*
 * Maps each AccessMode ordinal to a case number, CANDIDATE to 1 and AUTHOR to 2, leaving other
 * modes 0; a missing constant is skipped rather than failing class setup.
 */
package pearson.response2;

import vue.exam.core.content.AccessMode;

// Ordinal lookup table for switches over AccessMode.
final class ViewModeMap {

	static final int[] $SwitchMap$vue$exam$core$content$AccessMode = new int[AccessMode.values().length];

	static {
		try {
			$SwitchMap$vue$exam$core$content$AccessMode[AccessMode.CANDIDATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$vue$exam$core$content$AccessMode[AccessMode.AUTHOR.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
