package vue.exam.core.script.api.providers;

import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;

/**
 * A script that selects the items to print.
 */
public interface PrintingScript {
    /**
     * Hands the script the system and the current section.
     */
    void configure(ImmutableSystem system, ImmutableSection currentSection);

    /**
     * @return the names of the items to print
     */
    String[] selectItems();
}
