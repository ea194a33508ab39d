package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;

/**
 * Surrogate for a boolean expression that can be used to control
 * something under the client's control.
 *
 */
public interface ConditionProvider {
   /**
    * Configures this condition for the given item.
    *
    * @param conditionBean item bean with attributes for
    * configuration
    */
   void configure(ContentNode conditionBean);

   /**
    * Gets the calculated value of the condition.
    *
    * @param parent key of the parent content
    *
    * @return the evaluation
    */
   TriState evaluate(ContentKey parent);

   /**
    * Gets the evaluated summary of the condition.
    *
    * @param parent key of the parent content
    *
    * @return formatted condition
    */
   String formattedCondition(ContentKey parent);
}
