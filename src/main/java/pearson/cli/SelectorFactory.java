package pearson.cli;

/**
 * A factory that assembles the selector as needed.
 * 
 * The interface, then, is simple: ask a factory for "*a selector*", (customize the selector in a well-defined way,) and
 * then run it!
 */
public class SelectorFactory {
    /**
     * Static factory only; not instantiable.
     */
    private SelectorFactory() { }
    
    /**
     * Creates a configurable selector that can be used to pick items.
     * 
     * @return
     * a newly minted selector. One should first configure the builder before running the selector.
     */
    public static SelectorBuilder createSelector() {
        return new SelectorContextImpl();
    }
    
    /**
     * This builder ignores items, constraints, seeds and policies and reads its selection input
     * only from the stream given to withInput.
     */
    public static SelectorBuilder createStreamSelector() {
        return new StreamSelectionBuilder();
    }
}
