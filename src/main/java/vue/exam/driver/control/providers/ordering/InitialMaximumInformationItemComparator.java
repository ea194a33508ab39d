package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.ItemMetadata;

/**
 * Orders items by information at a fixed initial theta, with the most informative first. compare
 * reverses the operands, so higher values sort earlier.
 */
public class InitialMaximumInformationItemComparator extends BaseAdaptiveNodeComparator {


	private ItemInformationCalculator calculator;
	
	
	/**
	 * Constructs an InitialMaximumInformationItemComparator.
	 *
	 */
	public InitialMaximumInformationItemComparator() {

	}

	
   /**
     * Compares two RankedItem values by their information value,
     * the higher value ordering first.
     *
     * @param leftNode  the first RankedItem to be compared.
     * @param rightNode the second RankedItem to be compared.
     * @return -1 or 0 or 1 as the second RankedItem instance value is less than,
     *         equal to, or greater than the first instance value.
     */
	@Override
	public int compare(RankedItem leftNode, RankedItem rightNode) {
        final ItemMetadata leftDelegate = leftNode.getIrtStatistics();


        final ItemMetadata rightDelegate = rightNode.getIrtStatistics();
        final Double leftInformation = calculator.calculateMI(leftDelegate.getDiscrimination(), leftDelegate.getDifficulty(),
        		leftDelegate.getGuessing());
      
        final Double rightInformation = calculator.calculateMI(rightDelegate.getDiscrimination(), rightDelegate.getDifficulty(),
        		rightDelegate.getGuessing());
        
        // Operands are swapped on purpose to get descending order. Swapping them back would put
        // the least informative item first.
        return rightInformation.compareTo(leftInformation);
	}

    /**
     * Configures this instance.
     *
     * @param node the ContentNode to configure from.
     * @throws IllegalArgumentException if the src node type is incorrect.
     */
	@Override
	protected final void performConfigure(final ContentNode node) {
		if (node.getContentType() != NodeType.INITIAL_MAXIMUM_INFORMATION_ITEM_COMPARATOR) {
			throw new IllegalArgumentException("Incorrect Source Node Type: " + node.getContentType());
		}
		// A missing or non-Double INITIAL_THETA fails here while unboxing.
		final double initialTheta  =  (Double) node.getAttribute(AttributeKey.INITIAL_THETA);

		calculator = new ItemInformationCalculator(initialTheta);
	}
	

    @Override
    public String toString() {
        return getClass().getName() + " [" +
                calculator +
                ']';
    }
}
