/*
 * Builds an int table once, at class load, indexed by StartEstimateType ordinal, giving each
 * handled type its own case number.
 */
package pearson.scoring;

import vue.exam.core.content.StartEstimateType;

// Maps estimate types to switch case indices.
final class EstimateTypeSwitchMap {
  static final int[] $SwitchMap$vue$exam$core$content$EstimateType = new int[StartEstimateType.values().length];

  static {
    // Each slot is set in its own try, so a missing constant leaves only that slot at 0, the value
    // every unlisted type keeps.
    try {
      $SwitchMap$vue$exam$core$content$EstimateType[StartEstimateType.PREVIOUS_ESTIMATE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$vue$exam$core$content$EstimateType[StartEstimateType.BISECTION_ESTIMATE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
  }
}
