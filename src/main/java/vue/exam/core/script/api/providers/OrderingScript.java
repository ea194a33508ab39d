package vue.exam.core.script.api.providers;

import java.util.LinkedHashMap;
import java.util.Random;

import vue.exam.core.script.api.ImmutableNode;
import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;

/**
 * A script that orders the children of a section, one node at a time.
 */
public interface OrderingScript {
    /**
     * Hands the script the system, the section it orders and the random source it works with.
     */
    void configure(ImmutableSystem system, ImmutableSection section, Random random);

    /**
     * Takes the ordering parameters of the section, by name.
     */
    void prepare(LinkedHashMap parameters);

    /**
     * @return false while the next node cannot be determined yet
     */
    boolean canDetermineNext();

    /**
     * @return the next node, or null when the ordering is exhausted
     */
    ImmutableNode next();

    /**
     * Tells the script that the node it gave last was used.
     */
    void consumeNode(ImmutableNode node);
}
