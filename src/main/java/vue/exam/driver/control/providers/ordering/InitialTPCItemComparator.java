package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.ItemMetadata;

/**
 * Orders items by the value calculateTPC returns for each item at the configured initial theta and
 * probability. Lower values sort first.
 */
public class InitialTPCItemComparator extends BaseAdaptiveNodeComparator{

	private ItemCurveResidual calculator;
	
	
	/**
	 * Constructs an InitialTPCItemComparator.
	 *
	 */
	public InitialTPCItemComparator() {

	}

	
   /**
     * Compares two RankedItem values by their Residual value.
     *
     * @param leftNode  the first RankedItem to be compared.
     * @param rightNode the second RankedItem to be compared.
     * @return -1 or 0 or 1 as the first RankedItem instance value is less than,
     *         equal to, or greater than the second instance value.
     */
	@Override
	public int compare(RankedItem leftNode, RankedItem rightNode) {

        final ItemMetadata leftDelegate = leftNode.getIrtStatistics();
        final Double leftResidual = calculator.calculateTPC(leftDelegate.getDiscrimination(), leftDelegate.getDifficulty(),
        		leftDelegate.getGuessing());

        final ItemMetadata rightDelegate = rightNode.getIrtStatistics();
        final Double rightResidual = calculator.calculateTPC(rightDelegate.getDiscrimination().doubleValue(),
        		rightDelegate.getDifficulty().doubleValue(), rightDelegate.getGuessing().doubleValue());
        
        // Ascending order, unlike the information comparators, which sort descending.
        return leftResidual.compareTo(rightResidual);
	}

    /**
     * Configures this instance.
     *
     * @param node the ContentNode to configure from.
     * @throws IllegalArgumentException if the src node type is incorrect.
     */
	@Override
	protected final void performConfigure(final ContentNode node) {
		if (node.getContentType() != NodeType.INITIAL_TPC_ITEM_COMPARATOR) {
			throw new IllegalArgumentException("Incorrect Source Node Type: " + node.getContentType());
		}
		final double initialTheta  =  (Double) node.getAttribute(AttributeKey.INITIAL_THETA);
		// Both theta and probability must be present as Double. Either one missing throws while
		// unboxing.
		final double probability  =  (Double) node.getAttribute(AttributeKey.PROBABILITY);

		calculator = new ItemCurveResidual(initialTheta,probability);
	}
	

    @Override
    public String toString() {
        return getClass().getName() + " [" +
                calculator +
                ']';
    }

}
