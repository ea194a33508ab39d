package pearson.loft;

import java.util.List;

import pearson.constraint.StatisticalConstraint;
import pearson.selection.Blueprint;
import pearson.selection.Item;
import pearson.validation.FormValidator;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Central delegate for all LOFT context driven events.
 * Because a single {@code LoftContext} can represent multiple sections LOFT selections,
 * each underlying implementaion of the LoftContext interface makes the determination of whether
 * and how {@link #getSelection(RuntimeNode) getSelection()} is handled based on the node that is
 * provided. It also will differ in how all of the items added through {@link #addItems(RuntimeNode, List)}
 * are aggregated.
 * 
 * 
 * @see DefaultLoftContext
 */
public interface LoftContext {

    /**
     * Add to the number of selections to make at the appropriate step.
     * 
     * @param number the number of items to add to the total for constraint
     *        satisfaction.
     * @return this context
     */
    public LoftContext addToSelectionNumber(int number);

    /**
     * Sets the constraints for this LoftContext
     * 
     * @param constraintSpec LOFT configuration block for a given node
     * @return this context
     */
    public LoftContext setConstraints(String constraintSpec);

    /**
     * Adds the items contributed by the given owner.
     * 
     * @param owner the runtime node contributing the items
     * @param items the contributed item nodes
     * @return this context
     */
    public LoftContext addItems(RuntimeNode owner, List<ContentNode> items);

    /**
     * Gets the selected items from this context in the form of a selected set.
     * The selection is made on the first call and reused afterwards.
     * 
     * @param section The section being requested, as reflected by the owner
     * @return the selected items contributed by the section.
     * @throws IllegalStateException if no items have been made available via
     *         {@link #addItems(RuntimeNode, List)}.
     */
    public List<ContentNode> getSelection(RuntimeNode section);

    /**
     * Perform sanity checking of the LOFT configured LOFT context.
     * 
     * @param samplingTime the sampling time for the validations.
     * @return the validator holding the results
     */
    public FormValidator performValidations(int samplingTime);

    /**
     * Get the list of constraints applied to the ordering process.
     * 
     * @return the statistical constraints
     */
    public List<StatisticalConstraint> getStatisticalConstraints();

    /**
     * Get the section constraints (eligibility) applied to the ordering
     * process.
     * 
     * @return the content area constraints
     */
    public Blueprint getContentAreaConstraints();

    /**
     * Get the last selection made by this context.
     * 
     * @return the last observed selection or {@code null} if none has yet been
     *         made.
     */
    public List<Item> getLastSelection();

    /**
     * Higher level inquiry method indicating that this context is in fact
     * representing a set of LOFT constraints; this means that
     * {@link #setConstraints(String)} has been called.
     * 
     * @return {@code true} if constraints have been set
     */
    public boolean hasLOFTConstraints();

    /**
     * Answers whether the named constraint takes part in ordering, as decided by the underlying
     * selector.
     */
    public boolean isInOrderingConstraint(String name);
}
