package vue.exam.core.script.api;

import vue.exam.driver.control.sequencing.ItemMetadata;

/**
 * Copies the three values once at construction, so later changes to the source are not reflected.
 */
public final class ImmutableIRTStatisticsImpl implements ImmutableIRTStatistics {
    private final Double difficulty;
    private final Double discrimination;
    private final Double guessing;

    /**
     * Rejects a null source. Any of the three values may still be null.
     */
    public ImmutableIRTStatisticsImpl(ItemMetadata target) {
        if (target == null) { throw new IllegalArgumentException("Null: target."); }
        difficulty = target.getDifficulty();
        discrimination = target.getDiscrimination();
        guessing = target.getGuessing();
    }

    /**
     * Creates an immutable instance of model statistics with the specified values.
     *
     * @param aDiscrimination
     *            The discrimination value.
     * @param aDifficulty
     *            The difficulty value.
     * @param aGuessing
     *            The guessing value.
     */
    public ImmutableIRTStatisticsImpl(Double aDiscrimination, Double aDifficulty, Double aGuessing) {
        difficulty = aDifficulty;
        discrimination = aDiscrimination;
        guessing = aGuessing;
    }

    @Override
    public final Double getDifficulty() {
        return difficulty;
    }

    @Override
    public final Double getDiscrimination() {
        return discrimination;
    }

    @Override
    public final Double getGuessing() {
        return guessing;
    }
}
