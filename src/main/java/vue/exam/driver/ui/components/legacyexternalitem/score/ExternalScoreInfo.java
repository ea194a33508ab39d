package vue.exam.driver.ui.components.legacyexternalitem.score;

import com.dorlera.util.Validator;

/**
 * Information to be made available to an external given score during the scoring process.
 * 
 */
public final class ExternalScoreInfo {

    private final float maxScore;
    private final float minScore;
    private final int itemCount;

    /**
     * @param numItems  The number of items; must not be negative.
     * @param minScore  The minimum score.
     * @param maxScore  The maximum score.
     */
    public ExternalScoreInfo(final int numItems, final float minScore, final float maxScore) {
        // Only the item count is checked; minScore is not required to be at most maxScore.
        Validator.requireNonNegative("numItems", numItems);
        this.itemCount = numItems;
        this.maxScore = maxScore;
        this.minScore = minScore;
    }

    public final int getItemCount() {
        return itemCount;
    }

    public final float getMaxScore() {
        return maxScore;
    }

    public final float getMinScore() {
        return minScore;
    }

    /**
     * @return "[numItems: X minScore: X maxScore: X]"
     */
    @Override
    public final String toString() {
        final StringBuilder s = new StringBuilder();
        s.append("[numItems: ").append(itemCount).append(" ");
        s.append("minScore: ").append(minScore).append(" ");
        s.append("maxScore: ").append(maxScore).append("]");
        return s.toString();
    }
}
