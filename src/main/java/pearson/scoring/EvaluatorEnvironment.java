/*
 * Gives an evaluation engine read access to its surroundings: variable lookup, journal items, item
 * metadata and the owning runtime node. VariableEvaluationProvider implements it by delegating to
 * its owner and sequencer.
 */
package pearson.scoring;

import java.util.List;
import java.util.Map;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.Provider;
import vue.exam.driver.control.providers.ProviderFilter;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.SequenceItem;

public interface EvaluatorEnvironment {
  Variable2 evaluateVariable(String variableName);

  @Deprecated
  List<? extends Provider> getDescendantServiceProviders(Class<? extends Provider> cls,
      ProviderFilter providerFilter);

  @Deprecated
  ItemOrdinal getItemOrdinal(SequenceItem sequenceItem);

  /**
   * When allEntries is false, only items owned by the same runtime node are returned.
   */
  SequenceItem[] getItems(boolean allEntries);

  Map<String, Object> getMetadata(SequenceItem sequenceItem);

  String getName();

  RuntimeNode getRuntimeOwner();
}
