package vue.exam.driver.control.providers.ordering;

import pearson.scoring.EvaluationContext;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.sequencing.ItemMetadata;

/**
 * Orders items by information at a theta, with the highest first. Theta comes either from an
 * evaluated variable or from a caller such as JumpSizeComparator.
 */
public class MaximumInformationItemComparator extends BaseAdaptiveNodeComparator implements ThetaConfigurable {


    private ItemInformationCalculator calculator;

    /**
     * Constructor
     */
    public MaximumInformationItemComparator() {

    }


    /**
     * Constructor that takes an already configured calculator.
     *
     * @param calculator The calculator.
     */
    public MaximumInformationItemComparator(ItemInformationCalculator calculator) {
        // Lets a caller supply a prepared calculator and skip configuration.
        this.calculator = calculator;
    }

    /**
     * Compares two RankedItem values by their Maximum Information value,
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

        // Reversed operands give descending order, so the most informative item comes first.
        return rightInformation.compareTo(leftInformation);
    }

    /**
     * Performs configuration requiring an EvaluationProvider.
     * <p>
     * For this instance (MaximumInformationItemComparator), the EvaluationProvider will be used to query the Theta value.
     *
     * @param node the ContentNode to configure from.
     * @throws IllegalArgumentException if the src node type is incorrect.
     * @throws IllegalStateException    if the theta value is not a decimal.
     */
    @Override
    protected final void performConfigure(ContentNode node) {
        if (node.getContentType() != NodeType.MAXIMUM_INFORMATION_ITEM_COMPARATOR) {
            throw new IllegalArgumentException("Incorrect Source Node Type: " + node.getContentType());
        }

        String thetaName = (String) node.getAttribute(AttributeKey.THETA_VARIABLE_NAME);

        EvaluationContext evaluationContext = getEvaluationProvider(thetaName);

        Variable2 evaluationValue = evaluationContext.evaluate(thetaName);
        // The theta variable must evaluate as DOUBLE before the DecimalVariable cast. Any other
        // type fails with a clear message rather than ClassCastException.
        if (!evaluationValue.getType().equals(VariableType.DOUBLE)) {
            throw new IllegalStateException("The Maximum Information Comparator requires an evaluation provider that" +
                    " can return the " + thetaName + " value as a decimal.");
        }
        
        final double leftTheta = ((DecimalVariable) evaluationValue).doubleValue();

        this.calculator = new ItemInformationCalculator(leftTheta);
    }
    

	@Override
	public void performConfigureWithTheta(ContentNode node, double theta) {
		if (node.getContentType() != NodeType.MAXIMUM_INFORMATION_ITEM_COMPARATOR) {
	    	throw new IllegalArgumentException("Incorrect Source Node Type: " + node.getContentType());
		}
		
		this.calculator = new ItemInformationCalculator(theta);
	}


	@Override
    public String toString() {
        return getClass().getName() + " [" +
                calculator +
                ']';
    }
}
