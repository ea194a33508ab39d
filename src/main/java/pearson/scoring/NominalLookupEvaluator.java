/*
 * Maps the value of the owner's input variable through the owner's lookup table to a string
 * variable.
 */
package pearson.scoring;

public class NominalLookupEvaluator
  extends AbstractNamedVariable
{
  final MappedEvaluatorFactory owner;
  
  public NominalLookupEvaluator(MappedEvaluatorFactory owner, String name)
  {
    super(name);
    this.owner = owner;
  }
  
  @Override
  public vue.exam.driver.control.evaluators.Variable2 compute(vue.exam.driver.control.providers.ProviderDescriptor gen)
  {
    return lookup(owner.getContext().evaluateVariable(owner.inputVarName));
  }
  
  @Override
  public vue.exam.driver.control.evaluators.Variable2 lookup(vue.exam.driver.control.evaluators.Variable2 input)
  {
    // Keys are lowercased and trimmed before matching, so " Pass " looks up "pass"; an absent key
    // throws.
    String key = input.valueAsString().toLowerCase().trim();
    Object value;
    if ((value = owner.lookupTable.get(key)) == null) {
      throw new RuntimeException(new StringBuilder().append("The nominal mapped evaluator does not define key [").append(key).append("].").toString());
    }
    // A non-String table value maps to the empty string rather than to its text.
    String mappedValue = (value instanceof String) ? value.toString() : "";
    return new vue.exam.driver.control.evaluators.StringVariable(getVariableName(),mappedValue);
  }
}
