package pearson.estimation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pearson.scoring.ActAdaptiveSectionFactory;
import pearson.scoring.Evaluator;

import vue.exam.driver.control.sequencing.Sequencer;

/**
 * A simulation-aware scoring factory which maps a section parent name to an
 * initial ability estimate.
 */
public final class InitialAbilityEstimator extends ActAdaptiveSectionFactory {

    //--------------------------------------------------------- Members
    private static final Map<String, Double> initialAbilityEstimates = new HashMap<String, Double>();

    //--------------------------------- Constructors
    public InitialAbilityEstimator(final Random random, final Sequencer sequencer) {
        super(random, sequencer);
    }

    /**
     * Mappings are static and shared by every instance; a second call for the same name replaces
     * the first.
     */
    public static void addInitialAbilityEstimateMapping(final String sectionName, double initialAbilityEstimate) {
        if (sectionName == null) {
            throw new IllegalArgumentException("Null: parent.");
        }
        initialAbilityEstimates.put(sectionName, initialAbilityEstimate);
    }

    @Override
    protected final Evaluator createAbilityEvaluator(final double lowerBound, final double upperBound, final List sections) {
        // Looks up by the name of getContext(), not by the sections list; a section with no mapping
        // falls back to the caller's bounds.
        final Double initialAbilityEstimate = initialAbilityEstimates.get(getContext().getName());
        if (initialAbilityEstimate == null) {
            return super.createAbilityEvaluator(lowerBound, upperBound, sections);
        } else {
            // A mapped estimate is passed as both lower and upper bound, so the evaluator starts
            // from that single value.
            return super.createAbilityEvaluator(initialAbilityEstimate, initialAbilityEstimate, sections);
        }
    }

    /**
     * Clears the shared static map; mappings stay in effect across simulations until this is
     * called.
     */
    public static void release() {
        initialAbilityEstimates.clear();
    }
}
