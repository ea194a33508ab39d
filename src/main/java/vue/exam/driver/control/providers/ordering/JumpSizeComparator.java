package vue.exam.driver.control.providers.ordering;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.log4j.Logger;

import pearson.scoring.EvaluationContext;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;

/**
 * Wraps another comparator and feeds it a theta that moves toward the evaluated theta by at most
 * jumpSize per recalculation. compare simply forwards to the delegate.
 */
public final class JumpSizeComparator extends BaseAdaptiveNodeComparator {

	private static final Logger logger = Logger.getLogger(JumpSizeComparator.class);

    /**
     * The delegate comparator that performs the actual comparison.
     */
    private AdaptiveNodeComparator delegate;
    
    /**
     * Number of scored items for jump size selection
     */
    private int scoredItemCount;
    
    /**
     * The largest change of theta allowed between consecutive calculations
     */
    private double jumpSize;
    
    /**
     * The next level of theta to use
     * without the jump size limit restrictions
     */
    private double targetTheta;
    
    /**
     * The current theta
     */
    private BigDecimal currentTheta;
    
    private final RoundingMode roundingMode = RoundingMode.HALF_UP;
    
    /**
     * The name for a DECIMAL type variable 
     * containing the theta value to use with the jump size.
     */
    private String thetaVariableName;

    /**
    * Compares the two RankedItems.
    * @param   a   the first RankedItem to be compared.
    * @param   b   the second RankedItem to be compared.
    * @return  -1, 0 or 1 as the first RankedItem instance value is less than, equal to, or greater than the second instance value.
    */
    @Override
    public final int compare(final RankedItem a, final RankedItem b) {
    	return delegate.compare(a, b);
    }

    @Override
    public final String toString() {
        return  getClass().getName() +
                " [" +
                delegate.toString() +
                ']';
    }

    /**
     * Provides a delegate AdaptiveNodeComparator that we will pass this object's 
     * target theta to in order to get a delegate that reflect the jump size
     * @param delegate the delegate comparator.
     */
    public final void setDelegate(AdaptiveNodeComparator delegate) {
		this.delegate = delegate;
	}

	/**
	 * Only ThetaConfigurable delegates are reconfigured. Base configuration from the owner runs
	 * first, and the theta-specific configuration then overrides its theta with the limited
	 * target. Any other delegate is left as it was.
	 */
	public final void configureDelegate(ContentNode sourceNode) {
		if (delegate instanceof ThetaConfigurable) {
			ThetaConfigurable thetaDelegate = (ThetaConfigurable) delegate;
			((BaseAdaptiveNodeComparator) delegate).configureWithOwner(getOwner()); //Base configuration.
			thetaDelegate.performConfigureWithTheta(sourceNode,calculateTargetTheta());
		}
	}

	/**
	 * Calculates the theta to use.<br/>
	 * When the evaluated theta has changed, the current theta moves toward it,
	 * by at most the jump size.<br/>
	 * @return the current theta, rounded to 10 decimal places.
	 */
	public final double calculateTargetTheta() 
	{
		final EvaluationContext evaluationContext = getEvaluationProvider(thetaVariableName);
		final Variable2 evaluationValue = evaluationContext.evaluate(thetaVariableName);

		final double newTheta = ((DecimalVariable) evaluationValue).doubleValue();
		// Moves currentTheta only when the evaluated theta differs from the last value seen. An
		// unchanged evaluation keeps currentTheta where it is, even if an earlier capped step left
		// it short of the target.
		if (this.targetTheta != newTheta)
		{
			targetTheta = newTheta;
			double updatedTheta;
			final double previousTheta = currentTheta.doubleValue();
			
			// Steps are capped at jumpSize. Example: current 0.0, target 1.5, jump 0.5 gives 0.5;
			// a second call with the same target does not move, because targetTheta is unchanged.
			if (Math.abs(previousTheta - targetTheta) > jumpSize) 
			{
				if (targetTheta > previousTheta)
				{
					updatedTheta = previousTheta + jumpSize;
				}else
				{
					updatedTheta = previousTheta - jumpSize;
				}
			}
			else
			{
				updatedTheta = targetTheta;
			}
			currentTheta = new BigDecimal(updatedTheta);
		}

		// Rounding half-up to 10 places hides binary noise that the double-to-BigDecimal
		// conversion would otherwise carry.
		return currentTheta.setScale(10, roundingMode).doubleValue();
	}

    /**
     * Configures this instance.
     *
     * @param node the ContentNode to configure from.
     * @throws IllegalArgumentException if the src node type is incorrect.
     */
    @Override
    protected final void performConfigure(final ContentNode node) {
        if (node.getContentType() != NodeType.JUMP_SIZE_ITEM_COMPARATOR) {
            throw new IllegalArgumentException("Incorrect src node type");
        }
        
        // The provider is looked up by the theta variable name, but the starting value is read
        // from INITIAL_THETA, so both must evaluate in the same context.
        thetaVariableName = (String) node.getAttribute(AttributeKey.THETA_VARIABLE_NAME);
		EvaluationContext evaluationContext = getEvaluationProvider(thetaVariableName);
		

		Variable2 evaluationValue = evaluationContext.evaluate("INITIAL_THETA");
		targetTheta = ((DecimalVariable) evaluationValue).doubleValue();
        this.currentTheta = new BigDecimal(targetTheta);
        
        this.jumpSize = (Double) node.getAttribute(AttributeKey.JUMP_SIZE);
        this.scoredItemCount = (Integer) node.getAttribute(AttributeKey.NUM_SCORED_ITEMS_FOR_JUMPSIZE);
    }

	/**
	 * The item number is logged one-based, so the caller passes a zero-based index.
	 */
	public final void logTheta(int currentItemNumber) 
	{
		logger.info("For JUMP SIZE Selection Theta value for item number "
				+ (currentItemNumber + 1) + " out of " + scoredItemCount
				+ " is " + currentTheta.setScale(10, roundingMode).doubleValue());

	}

    /**
     * @return the number of scored items.
     */
	public final int getNumberOfScoredItems() {
		return scoredItemCount;
	}
}
