package pearson.response2;

/**
 * Evaluates rule conditions against a set of response components (invoked upon
 * user input events)
 */
public class ResponseRuleEvaluator implements ResponseListener
{
	//
	// Attributes
	//
	
	/**
	 * Response rule sets to be tested upon input events
	 */
	private final vue.exam.driver.control.evaluators.ResponseStateRuleSet[] ruleSets;
	
	//
	// Constructors
	//
	
	/**
	 * Initialize with necessary data
	 * 
	 * @param ruleSets response rule sets to evaluate when invoked
	 * @param controllers UI controllers that we listen to for input events
	 */
	public ResponseRuleEvaluator(final vue.exam.driver.control.evaluators.ResponseStateRuleSet[] ruleSets, final ResponseComponent2[] controllers)
	{
		/* Safety checks */
		{
			// Both arrays must be non-null. Their elements are not checked, so a null entry fails
			// later with NullPointerException.
			if (ruleSets == null)
			{
				throw new IllegalArgumentException("Null: ruleSets");
			}
			
			if (controllers == null)
			{
				throw new IllegalArgumentException("Null: controllers");
			}
		}
		
		/* Save properties */
		{
			this.ruleSets = ruleSets;
		}
		
		/* Subscribe to input from response controllers */
		{
			for (final ResponseComponent2 controller : controllers)
			{
				// Every input change from any controller re-evaluates all rule sets.
				controller.addResponseListener(this);
			}
		}
	}
	
	//
	// Methods
	//
	
	/**
	 * Evaluate all rule sets
	 */
	public void evaluate()
	{
		for (final vue.exam.driver.control.evaluators.ResponseStateRuleSet ruleSet : this.ruleSets)
		{
			ruleSet.evaluate();
		}
	}
	
	/**
	 * Response event listener function... re-evaluates conditions on response
	 */
	@Override public void responseChanged(final ResponseEvent event)
	{
		// The event contents are ignored, and every rule set is evaluated on each change.
		this.evaluate();
	}
}
