package pearson.scoring;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

/**
 * Computes the value of a single named variable
* <br/>
 */
public interface Evaluator
{
   /**
    * Returns the value of the variable named by getVariableName.
    */
   Variable2 compute( final ProviderDescriptor meta );
   String    getVariableName();
}
