package vue.exam.driver.control.providers.ordering;

import java.math.BigDecimal;
import java.util.Random;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

public class ItemSelectionStrategyFactory {
	private final Random random;
	
	public ItemSelectionStrategyFactory(final Random random) {
		this.random = random;
	}
	
	/**
	 * The source node contains the attributes that tell us whether to use randomization or Logit item selection
	 *  
	 * @param src
	 * 			the node that the randomization or Logit attributes are taken from
	 * @param strategyName
	 * 			the name of the strategy to be passed into the constructor 
	 * @return
	 * 			an appropriate item selection strategy
	 */
	public ItemSelector makeItemSelectionStrategy(final ContentNode src, final String strategyName) {
		final Integer randomizationNum = (Integer)src.getAttribute(AttributeKey.RANDOMIZATION);
		final BigDecimal logitConstraint = (BigDecimal) src.getAttribute(AttributeKey.LOGIT_CONSTRAINT);

		// When both attributes are present, randomization wins and the logit constraint is
		// ignored.
		if (randomizationNum != null) {
			return new AdaptiveItemSelector(random, strategyName, randomizationNum);
		} else if (logitConstraint != null) {
			return new LogitItemSelector(random, strategyName, logitConstraint);
		} else {
			throw new IllegalStateException("Could not create ItemSelectionStrategy, neither randomization nor logit_constraint value found");
		}
	}

}
