package vue.exam.core.content;

import java.util.NoSuchElementException;

/**
 * Enum containing IRT evaluation types.
 */
public enum IRTEvaluationType {

    MLE("mle"),
    BAYES_EAP("bayes_eap"),
    BAYES_MODAL("bayes_modal"),
    BAYES_OWENS("bayes_owens");

    private String description;

    private IRTEvaluationType(final String desc) {
        description = desc;
    }

    /**
     * Returns an String representing an IRT evaluation type.
     */
    @Override
    public final String toString() {
        return description;
    }

    /**
     * Performs lookup into IRTEvaluationType. A null or empty string yields MLE.
     *
     * @param type the evaluation string type
     * @return the individual instance
     * @throws NoSuchElementException if String does not match a known IRTEvaluationType
     */
    public static IRTEvaluationType fromString(final String type) {
            // Matching is case-insensitive against the string form, so "BAYES_EAP" finds
            // BAYES_EAP.
            if(type != null && !type.isEmpty()){
                for (final IRTEvaluationType entry : values()) {
                    if (entry.toString().equalsIgnoreCase(type)) {
                        return entry;
                    }
                }
            } else{
                // A missing or empty type falls back to MLE and never throws.
                return MLE;
            }
            throw new NoSuchElementException("No IRTEvaluationType named " + type);
    }
}
