package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentNode;

/**
 * Defines methods required for selecting a contentNode, and operations to view the selection.
 */
public interface NodeSelector {

    /**
     * Attends to getting the next contentNode from the contentNode supplied to
     * <code>configure()</code> method.
     * @return the next contentNode or null.
     */
    ContentNode next();

    /**
     * Attends to if the selector has been exhausted of all available contentNodes.
     * @return <code>true</code> if no more contentNodes are available for selection.
     */
    boolean wasExhausted();

    /**
     * Configures this selector so that it will allow the selection to take place.
     */
    void configure(ContentNode contentNode, RuntimeNode owner);

    /**
     * Configures this selector so that it will allow the selection to take place.
     */
    void configure(ContentNode selection, RuntimeNode owner, boolean ignoreSequencing);

    /**
     * Attends to consumption of the contentNode provided by the <code>next()</code> method.
     */
    void consume();

    /**
     * Attends to if the Strategy Name has provided the selection number.
     * @return <code>true</code> if the strategy has provided the selection number.
     */
    boolean isSelectionSet();

    /**
     * Gets the string name to lookup a strategy.
     * @return name of strategy.
     */
    String getStrategyName();

    /**
     * Attends to determining if the selector is configured with a contentNode
     */
    boolean isConfigured();

    /**
     * Pairs with isSelectionSet, which reports whether the strategy supplied this number.
     */
    Integer getSelectionNumber();

    boolean isCollapsible();

    /**
     * Passes in the ordering strategy used for the experimental pool.
     */
    void setExperimentalPool(OrderingStrategy orderingDriver);
}
