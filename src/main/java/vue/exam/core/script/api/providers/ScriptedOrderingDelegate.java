package vue.exam.core.script.api.providers;

import java.util.LinkedHashMap;
import java.util.Random;

import vue.exam.core.script.api.ImmutableNode;
import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;

/**
 * What a scripted ordering hands the choice of the next node to.
 */
public interface ScriptedOrderingDelegate {
    /**
     * Takes the ordering parameters together with the system, section and random source. The
     * LinkedHashMap keeps the parameters in the order they were added.
     */
    void configure(LinkedHashMap parameters, ImmutableSystem system, ImmutableSection section, Random random);

    /**
     * Marks the node given last by {@link #next()} as used.
     */
    void consume();

    /**
     * @param selection the selection number of the section
     * @return the selection number to use
     */
    Integer getSelectionNumber(Integer selection);

    /**
     * @param set whether the section's selection is set
     * @return whether the selection is to be treated as set
     */
    boolean isSelectionSet(boolean set);

    /**
     * @return the next node, or null when none can be given now
     */
    ImmutableNode next();

    /**
     * @return true when the last {@link #next()} gave null because the ordering is exhausted
     */
    boolean wasExhausted();
}
