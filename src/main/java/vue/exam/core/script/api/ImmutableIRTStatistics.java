package vue.exam.core.script.api;

/**
 * Defines an interface representing the IRT statistics of an item.
 */
public interface ImmutableIRTStatistics {

    /**
     * Returns the established difficulty of this item based on previous delivery.
     *
     * @return The established difficulty of this item based on previous delivery.
     */
    Double getDifficulty();

    /**
     * Returns the established discrimination of this item based on previous delivery.
     *
     * @return The established discrimination of this item based on previous delivery.
     */
    Double getDiscrimination();

    /**
     * Returns the established guessing parameter of this item based on previous delivery.
     *
     * @return The established guessing parameter of this item based on previous calcuation.
     */
    Double getGuessing();
}
