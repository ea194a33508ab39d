/*
 * Service provider, registered as an EvaluationContext, that turns a runtime node's configured
 * evaluators into named variables. onActivate creates each engine through the factory, configures
 * it with this provider, and records its outputs in a VariableRegistry with aliases, bounds and
 * titles. Lookups then search those registries in configuration order: the first token of a name
 * picks the registry that knows the alias, the engine evaluates the internal name, and the result
 * is renamed, bounded and walked into sub-variables. The EvaluatorEnvironment methods give engines
 * the owner node, its journal items and item metadata.
 */
package pearson.scoring;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.AbstractServiceProvider;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.providers.Provider;
import vue.exam.driver.control.providers.ProviderDescriptor;
import vue.exam.driver.control.providers.ProviderFilter;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.SelectionState;
import vue.exam.driver.control.providers.VariableBounds;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.SequenceStack;

public final class VariableEvaluationProvider extends AbstractServiceProvider
    implements EvaluationContext, EvaluatorEnvironment {
  private static final Category log = Logger.getLogger(VariableEvaluationProvider.class);
  /**
   * Holds one registry per evaluator node, in content order. Only onActivate fills it, and that
   * order decides which registry wins in findEngine and getVariableTitle.
   */
  private final Collection<VariableRegistry> engineBindings = new ArrayList();
  private final ContentBeanFactory evaluationEngineFactory;
  /**
   * Source of the item journal read by getItems.
   */
  private final SequenceStack sequencer;

  public VariableEvaluationProvider(ContentBeanFactory contentBeanFactory, SequenceStack sequenceStack) {
    // Registers under EvaluationContext.class; both collaborators are validated as non-null before
    // they are stored.
    super(EvaluationContext.class);
    Validator.requireNonNull("evaluationEngineFactory", contentBeanFactory);
    Validator.requireNonNull("sequencer", sequenceStack);
    this.evaluationEngineFactory = contentBeanFactory;
    this.sequencer = sequenceStack;
  }

  /**
   * Linear scan that returns the first registry whose lookupName resolves the alias, or null when
   * none does.
   */
  private VariableRegistry findEngine(String variableName) {
    VariableRegistry variableRegistry = null;
    Iterator it = this.engineBindings.iterator();
    while (true) {
      if (!it.hasNext()) {
        break;
      }
      VariableRegistry candidate;
      if ((candidate = (VariableRegistry) it.next()).lookupName(variableName) != null) {
        variableRegistry = candidate;
        break;
      }
    }
    return variableRegistry;
  }

  @Override
  public final Variable2 evaluate(String variableName) {
    return evaluate(variableName, null);
  }

  // Evaluates a dotted name: the first token selects the engine variable, the rest walk its sub-variables.
  @Override
  public final Variable2 evaluate(String variableName, ProviderDescriptor providerDescriptor) {
    checkActivated();
    if (variableName == null) {
      throw new IllegalArgumentException("Null: vname");
    } else {
      StringTokenizer stringTokenizer;
      String nextToken;
      VariableRegistry variableRegistry;
      // Only the first dot-separated token selects the engine; for "A.b.c", A is evaluated, then b
      // and c are read as nested sub-variables. An empty name, or one made only of dots, makes
      // nextToken throw NoSuchElementException.
      if ((variableRegistry = findEngine(nextToken = (stringTokenizer =
          new StringTokenizer(variableName, ".")).nextToken())) == null) {
        throw new IllegalArgumentException(new StringBuilder("Unknown Variable: ").append(variableName).toString());
      }
      // The engine is asked for its internal name, and copy renames the result to the alias the
      // caller used.
      Variable2 copy = variableRegistry.getEngine()
          .evaluate(variableRegistry.lookupName(nextToken), providerDescriptor).copy(nextToken);
      VariableBounds variableBounds;
      // Bounds are registered per alias and apply only to the top-level value, before any
      // sub-variable is taken from it.
      if ((variableBounds = variableRegistry.getBounds(nextToken)) != null) {
        copy = variableBounds.boundVariable(copy);
      }
      if (log.isDebugEnabled()) {
        log.debug(new StringBuilder("Evaluation provider '").append(getOwner().getName()).append("' - Evaluated ")
            .append(copy).toString());
      }
      while (stringTokenizer.hasMoreElements()) {
        // A missing sub-variable at any depth reports the whole requested name as unknown.
        if ((copy = copy.getSubVariable(stringTokenizer.nextToken())) == null) {
          throw new IllegalArgumentException(new StringBuilder("Unknown Variable: ").append(variableName).toString());
        }
      }
      return copy;
    }
  }

  @Override
  public final Set<Variable2> evaluateAll() {
    checkActivated();
    HashSet variables = new HashSet();
    Iterator<VariableRegistry> it = this.engineBindings.iterator();
    while (it.hasNext()) {
      VariableRegistry variableRegistry;
      Iterator engineVariables = (variableRegistry = it.next()).getEngine().evaluateAll().iterator();
      while (engineVariables.hasNext()) {
        Variable2 variable = (Variable2) engineVariables.next();
        Variable2 asAliased;
        VariableBounds variableBounds;
        Variable2 boundVariable;
        // asAliased returns null for variables the registry does not expose, and those are
        // dropped; bounds are then looked up by the aliased name, as evaluate does.
        if ((asAliased = variableRegistry.asAliased(variable)) != null) {
          if ((variableBounds = variableRegistry.getBounds(asAliased.getName())) == null) {
            boundVariable = asAliased;
          } else {
            boundVariable = variableBounds.boundVariable(asAliased);
          }
          log.debug(new StringBuilder("Evaluation provider '").append(getOwner().getName())
              .append("' - Evaluated -").append(boundVariable).toString());
          variables.add(boundVariable);
        }
      }
    }
    return variables;
  }

  @Override
  public final Variable2 evaluateVariable(String variableName) {
    return evaluate(variableName);
  }

  @Override
  public final List<? extends Provider> getDescendantServiceProviders(Class<? extends Provider> cls,
      ProviderFilter providerFilter) {
    return getOwner().getDescendantServiceProviders(cls, providerFilter);
  }

  @Override
  public final List<EvaluationEngineType> getEngineTypes() {
    checkActivated();
    // Gives one entry per binding in content order, so two evaluators of the same type produce
    // repeated entries.
    ArrayList engineTypes = new ArrayList(this.engineBindings.size());
    Iterator it = this.engineBindings.iterator();
    while (it.hasNext()) {
      engineTypes.add(((VariableRegistry) it.next()).getEngine().getType());
    }
    return engineTypes;
  }

  @Override
  public final ItemOrdinal getItemOrdinal(SequenceItem sequenceItem) {
    SelectionState selectionState;
    // The ordinal comes from the owner's SelectionState, keyed by the item's descriptor.
    return (selectionState = getOwner().getServiceProvider(SelectionState.class))
        .getItemOrdinal(sequenceItem.getItemDescriptor());
  }

  @Override
  public final SequenceItem[] getItems(boolean allEntries) {
    SequenceItem[] itemEntries = this.sequencer.getJournal()
        .getItemEntries(getOwner());
    // With allEntries set, the journal's entries for the owner are returned as given. Otherwise
    // only items whose owner is this same node object, compared by reference, are kept, in their
    // original order.
    if (allEntries) {
      return itemEntries;
    }
    ArrayList ownItems = new ArrayList();
    int length = itemEntries.length;
    for (int i = 0; i < length; i++) {
      SequenceItem sequenceItem;
      if ((sequenceItem = itemEntries[i]).getOwner() == getOwner()) {
        ownItems.add(sequenceItem);
      }
    }
    return (SequenceItem[]) ownItems.toArray(new SequenceItem[ownItems.size()]);
  }

  @Override
  public final Map<String, Object> getMetadata(SequenceItem sequenceItem) {
    MetadataProvider metadataProvider;
    // Uses the MetadataProvider of the item's own owner node, which may differ from this
    // provider's owner, and looks up the item descriptor's key.
    return (metadataProvider = sequenceItem.getOwner()
        .getServiceProvider(MetadataProvider.class)).getMetadata(sequenceItem.getItemDescriptor().getKey());
  }

  @Override
  public final String getName() {
    return getOwner().getName();
  }

  @Override
  public final RuntimeNode getRuntimeOwner() {
    return getOwner();
  }

  // "A" when any engine is adaptive, otherwise "P".
  @Override
  public final String getStrategyName() {
    // There is no activation check here, so with no bindings this returns P.
    String strategyName = "P";
    for (VariableRegistry variableRegistry : this.engineBindings) {
      if (variableRegistry.getEngine().getType().isAdaptive()) {
        strategyName = "A";
        break;
      }
    }
    return strategyName;
  }

  @Override
  public final Set<String> getVariableNames() {
    checkActivated();
    // Union of every registry's aliases, including engine outputs that content does not name and
    // that onActivate aliases to themselves.
    HashSet variableNames = new HashSet();
    Iterator<VariableRegistry> it = this.engineBindings.iterator();
    while (it.hasNext()) {
      variableNames.addAll(it.next().getAliases());
    }
    return variableNames;
  }

  @Override
  public final String getVariableTitle(String variableName) {
    checkActivated();
    Validator.requireNonNull("variable", (Object) variableName);
    String title = null;
    Iterator<VariableRegistry> it = this.engineBindings.iterator();
    // Stops at the first registry, in binding order, that has a non-null title; returns null when
    // none has one.
    do {
      if (!it.hasNext()) {
        break;
      }
    } while ((title = it.next().getTitle(variableName)) == null);
    return title;
  }

  @Override
  public final boolean hasVariable(String variableName) {
    checkActivated();
    if (variableName == null) {
      throw new IllegalArgumentException("Null: vname");
    } else if (variableName.contains(".")) {
      return evaluate(variableName) != null;
    } else {
      return findEngine(variableName) != null;
    }
  }

  // Builds one engine binding per configured evaluator, with aliases, bounds and titles of its outcome variables.
  @Override
  protected final void onActivate() {
    ContentNode[] evaluatorNodes;
    // With no EVALUATOR attribute, or an empty array, activation leaves engineBindings empty, so
    // later evaluate calls throw Unknown Variable.
    if ((evaluatorNodes = (ContentNode[]) getOwner().getSourceNode()
        .getAttribute(AttributeKey.EVALUATOR)) == null || evaluatorNodes.length == 0) {
      return;
    }
    // Records each alias already claimed across this node's evaluators, so that a repeated alias
    // can be rejected.
    HashMap bindingsByAlias = new HashMap();
    for (ContentNode evaluatorNode : evaluatorNodes) {
      VariableRegistry variableRegistry;
      EvaluationEngineType engineType = (EvaluationEngineType) evaluatorNode.getAttribute(AttributeKey.EVALUATION_ENGINE);
      // The engine is created from the string form of its type and configured with this provider
      // before its outputs are registered.
      ConfigurableEvaluator configurableEvaluator = (ConfigurableEvaluator) this.evaluationEngineFactory
          .create(engineType.toString());
      configurableEvaluator.configure(evaluatorNode, this);
      variableRegistry = new VariableRegistry(configurableEvaluator);
      ContentNode[] outcomeVariables;
      // A missing OUTCOME_VARIABLES attribute is an error. An empty array is allowed and exposes
      // only the engine's own names.
      if ((outcomeVariables = (ContentNode[]) evaluatorNode
          .getAttribute(AttributeKey.OUTCOME_VARIABLES)) == null) {
        throw new IllegalStateException("Outcome variables attribute must not be null.");
      }
      Set variableNames = configurableEvaluator.getVariableNames();
      // unaliasedNames loses each name the content declares, so after the loop it holds the engine
      // outputs that have no outcome node.
      Set unaliasedNames = configurableEvaluator.getVariableNames();
      int length = outcomeVariables.length;
      int i = 0;
      for (; i < length; i++) {
        ContentNode outcomeVariable = outcomeVariables[i];
        String name = (String) outcomeVariable.getAttribute(AttributeKey.VARIABLE_NAME);
        String alias = (String) outcomeVariable.getAttribute(AttributeKey.VARIABLE_ALIAS);
        String title = (String) outcomeVariable.getAttribute(AttributeKey.TITLE);
        String minValue = (String) outcomeVariable.getAttribute(AttributeKey.VARIABLE_MIN_VALUE);
        String maxValue = (String) outcomeVariable.getAttribute(AttributeKey.VARIABLE_MAX_VALUE);
        VariableType variableType = (VariableType) outcomeVariable.getAttribute(AttributeKey.VARIABLE_TYPE);
        unaliasedNames.remove(name);
        // An outcome node without an alias exposes the variable under its engine name.
        if (alias == null) {
          alias = name;
        }
        // Each declared name must be one of the engine's outputs, or activation fails.
        if (!variableNames.contains(name)) {
          throw new IllegalStateException(new StringBuilder("The evaluation engine ")
              .append(configurableEvaluator.getType()).append(" does not define an output variable named ")
              .append(alias).toString());
        }
        variableRegistry.addAlias(name, alias);
        // Bounds are built from the declared type and the min and max value strings, and stored
        // under both the name and the alias.
        variableRegistry.addBounds(name, alias, new VariableBounds(variableType, minValue, maxValue));
        if (title != null) {
          variableRegistry.putTitle(name, title);
        }
      }
      // Only aliases registered so far are checked: if two evaluators declare alias X, the second
      // fails, while names added by the self-alias loop below never enter the map.
      for (String alias : variableRegistry.getAliases()) {
        if (bindingsByAlias.containsKey(alias)) {
          throw new IllegalStateException(
              new StringBuilder("Two or more evaluators produce the same variable named '").append(alias)
                  .append('\'').toString());
        }
        bindingsByAlias.put(alias, variableRegistry);
      }
      // The remaining engine outputs are exposed under their own names, without bounds or titles.
      for (String unaliasedName : (Set<String>) unaliasedNames) {
        variableRegistry.addAlias(unaliasedName, unaliasedName);
      }
      // The binding is appended only after its checks pass; bindings added by earlier iterations
      // stay if a later evaluator fails.
      this.engineBindings.add(variableRegistry);
    }
  }
}
