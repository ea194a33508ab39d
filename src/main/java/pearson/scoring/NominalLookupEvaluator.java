package pearson.scoring;

/**
 * Maps an input variable's value to a string through the owner's lookup table.
 */
public class NominalLookupEvaluator
  extends AbstractNamedVariable
{
  final MappedEvaluatorFactory owner;
  
  public NominalLookupEvaluator(MappedEvaluatorFactory paramMappedEvaluatorFactory, String name)
  {
    super(name);
    owner = paramMappedEvaluatorFactory;
  }
  
  @Override
  public vue.exam.driver.control.evaluators.Variable2 compute(vue.exam.driver.control.providers.ProviderDescriptor gen)
  {
    return lookup(owner.getContext().evaluateVariable(owner.inputVarName));
  }
  
  @Override
  public vue.exam.driver.control.evaluators.Variable2 lookup(vue.exam.driver.control.evaluators.Variable2 Variable2)
  {
    // Keys are matched lowercased and trimmed, so the table keys must be stored in that form.
    String str1 = Variable2.valueAsString().toLowerCase().trim();
    Object obj;
    if ((obj = owner.lookupTable.get(str1)) == null) {
      throw new RuntimeException(new StringBuilder().append("The nominal mapped evaluator does not define key [").append(str1).append("].").toString());
    }
    // A value that is not a String yields an empty string instead of an error.
    String str2 = (obj instanceof String) ? obj.toString() : "";
    return new vue.exam.driver.control.evaluators.StringVariable(getVariableName(),str2);
  }
}
