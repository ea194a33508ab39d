/*
 * Holds an external item's own scoring result: four counts of correct, incorrect, not-attempted
 * and not-scored parts plus a raw score, all fixed at construction. RescoreRequest builds one from
 * a scoring reply, and callers read the fields, test isCorrect or log toString.
 */
package vue.exam.driver.ui.components.legacyexternalitem.score;

import com.dorlera.util.Validator;

/**
 * An external item's calculation of its score.
 * 
 */
public final class ExternalScore {

    private final int correctCount;

    private final int incorrectCount;

    private final int notAttemptedCount;

    private final int notScoredCount;

    /**
     * Stored with no range check, so it may be negative or above any maximum score.
     */
    private final float rawScore;

    public ExternalScore(
            final int correctCount,
            final int incorrectCount,
            final int notAttemptedCount,
            final int notScoredCount,
            final float rawScore)
    {
        // Only the four counts are checked for negative values; rawScore is not checked.
        Validator.requireNonNegative("correctCount", correctCount);
        Validator.requireNonNegative("incorrectCount", incorrectCount);
        Validator.requireNonNegative("notAttemptedCount", notAttemptedCount);
        Validator.requireNonNegative("notScoredCount", notScoredCount);

        this.correctCount = correctCount;
        this.incorrectCount = incorrectCount;
        this.notAttemptedCount = notAttemptedCount;
        this.notScoredCount = notScoredCount;
        this.rawScore = rawScore;
    }

    public final int getCorrectCount() {
        return correctCount;
    }

    public final int getIncorrectCount() {
        return incorrectCount;
    }

    public final int getNotAttemptedCount() {
        return notAttemptedCount;
    }

    public final int getNotScoredCount() {
        return notScoredCount;
    }

    public final float getRawScore() {
        return rawScore;
    }

    /**
     * Only incorrect and not-attempted counts decide this; counts of 0, 0, 0, 5 give true, and so
     * do all-zero counts, even with no correct parts.
     */
    public final boolean isCorrect() {
        return incorrectCount == 0 && notAttemptedCount == 0;
    }

    /**
     * @return "[RawScore: X, CorrectCount: X, IncorrectCount: X, NotAttemptedCount: X,
     * NotScoredCount: X]"
     */
    @Override
    public final String toString() {
        final StringBuilder s = new StringBuilder();
        s.append("[RawScore: ").append(rawScore).append(", ");
        s.append("CorrectCount: ").append(correctCount).append(", ");
        s.append("IncorrectCount: ").append(incorrectCount).append(", ");
        s.append("NotAttemptedCount: ").append(notAttemptedCount).append(", ");
        s.append("NotScoredCount: ").append(notScoredCount).append("]");
        return s.toString();
    }
}
