package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.ItemMetadata;

/**
 * Orders items by the Beta value computed from each item's discrimination, difficulty and guessing
 * at the configured initial theta and standard error. Lower Beta sorts first.
 */
public class InitialBayesianItemComparator extends BaseAdaptiveNodeComparator {


	private BetaCalculator calculator;
	
	
	/**
	 * Constructs an InitialBayesianItemComparator.
	 *
	 */
	public InitialBayesianItemComparator() {

	}

	
   /**
     * Compares two RankedItem values by their Beta value.
     *
     * @param leftNode  the first RankedItem to be compared.
     * @param rightNode the second RankedItem to be compared.
     * @return -1 or 0 or 1 as the first RankedItem instance value is less than,
     *         equal to, or greater than the second instance value.
     */
	@Override
	public int compare(RankedItem leftNode, RankedItem rightNode) {
		 // Fails fast if compare is called before performConfigure has built the calculator.
		 requireConfigured();
		 
        final ItemMetadata leftDelegate = leftNode.getIrtStatistics();
        final Double leftBeta = calculator.calculateBeta(leftDelegate.getDiscrimination(), leftDelegate.getDifficulty(),
        		leftDelegate.getGuessing());

        final ItemMetadata rightDelegate = rightNode.getIrtStatistics();
        final Double rightBeta = calculator.calculateBeta(rightDelegate.getDiscrimination().doubleValue(),
        		rightDelegate.getDifficulty().doubleValue(), rightDelegate.getGuessing().doubleValue());
        
        return leftBeta.compareTo(rightBeta);
	}

    /**
     * Configures this instance.
     *
     * @param node the ContentNode to configure from.
     * @throws IllegalArgumentException if the src node type is incorrect.
     */
	@Override
	protected final void performConfigure(final ContentNode node) {
		// Node types are compared by identity, so the configuration node must be exactly this
		// comparator's type.
		if (node.getContentType() != NodeType.INITIAL_BAYESIAN_ITEM_COMPARATOR) {
			throw new IllegalArgumentException("Incorrect src node type");
		}
		// Both attributes are unboxed from Double, so a missing value throws NullPointerException
		// and a value of another type throws ClassCastException.
		final double initialTheta  =  (Double) node.getAttribute(AttributeKey.INITIAL_THETA);
		final double standardError  =  (Double) node.getAttribute(AttributeKey.STANDARD_DEVIATION);

		calculator = new BetaCalculator(initialTheta,standardError);
	}
	

    @Override
    public String toString() {
        return getClass().getName() + " [" +
                calculator +
                ']';
    }
}
