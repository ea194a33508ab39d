package vue.exam.core.script.api.providers;

import java.util.Random;
import java.util.Set;

import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;

/**
 * A script that an evaluation engine runs to compute scores.
 */
public interface EvaluatorScript {
    /**
     * Hands the script the system, the current section and the random source it works with.
     */
    void configure(ImmutableSystem system, ImmutableSection currentSection, Random random);

    /**
     * @return the names of the scores that this script computes
     */
    Set<String> getScoreNames();

    /**
     * Computes the score of the given name.
     */
    Score evaluate(String scoreName);
}
