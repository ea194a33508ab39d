package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.List;

import pearson.scoring.EvaluationContext;
import pearson.scoring.VariableNameFilter;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ComparisonOperator;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Stopping rule that compares an evaluated variable against a configured value using a comparison operator.
 *
 */
final class StoppingRule {
	private final ExamState assessment;
	private final ComparisonOperator operator;
	private final String value, variableName;
	private final RuntimeNode owner;

	private EvaluationContext evaluationProvider;

	private boolean timeExpired;
	
	StoppingRule(final RuntimeNode owner, final ContentNode src, final ExamState assessment) {
		Validator.requireNonNull("owner", owner);
		Validator.requireNonNull("src", src);
		Validator.requireNonNull("assessment", assessment);
		this.owner = owner;
		this.assessment = assessment;

		this.variableName = (String)src.getAttribute(AttributeKey.STOPPING_RULE_VARIABLE_NAME);
		this.operator = ComparisonOperator.operatorFromString((String)src.getAttribute(AttributeKey.OPERATOR));
		this.value = (String)src.getAttribute(AttributeKey.VALUE);
	}

	/**
	 * Evaluate the stopping rule; look first for the Provider.
	 *
	 * @return  true if the rule's variable satisfies the operator against the value, else false.
	 */
	public final boolean isSatisfied() {
		// The provider is resolved once and cached; later calls reuse it even if providers change.
		if (evaluationProvider == null) {
			final RuntimeNode currentOwner = owner;
			final String name = this.variableName;
			RuntimeNode searchStart = currentOwner;
			
			
			
			
			EvaluationContext provider;
			// The owner's own provider is preferred when it knows the variable; otherwise the
			// first matching ancestor is used.
			if (!(provider = currentOwner.getServiceProvider(EvaluationContext.class)).getVariableNames().contains(name)) {
				final List<EvaluationContext> providersWithStopVar;
				if ((providersWithStopVar = searchStart.getAncestorServiceProviders(EvaluationContext.class, new VariableNameFilter(name))).isEmpty()) {
					throw new IllegalStateException("The Stopping Rule requires an evaluation provider that can return the "+name+" variable.");
				}
				
				provider = providersWithStopVar.get(0);
			}
			evaluationProvider = provider;
		}
		
		final Variable2 variable = evaluationProvider.evaluate(this.variableName);
		return operator.evaluate(variable, value);
	}

	/**
	 * The time expired state can never go "untrue" so it is locked in after the first check.
	 * @return
	 */
	public final boolean isTimeExpired() {
		// A latch: once the owner has expired, hasExpired is no longer called.
		if (!timeExpired) {
			timeExpired = assessment.hasExpired(owner);
		}
		return timeExpired;
	}
	
	@Override
	public final String toString() {
		return getClass().getName() + " ["+variableName+' '+operator+' '+value+']';
	}
}
