/*
 * Wraps a Variable2 and passes every accessor to it, rejecting a null variable at construction.
 * Sub-variables are wrapped into new instances on demand, so nested structures use the same
 * read-only view.
 */
package vue.exam.core.script.api;

import java.util.HashSet;
import java.util.Set;

import vue.exam.driver.control.evaluators.Variable2;

/**
 * Default implementation for {@link ImmutableVariable}.
 */
public final class ImmutableVariableImpl implements ImmutableVariable {

  private final Variable2 variable;

  public ImmutableVariableImpl(Variable2 proxy) {

    if (proxy == null) throw new IllegalArgumentException("Null: proxy");

    variable = proxy;
  }

  @Override
  public final String getName() {
    return variable.getName();
  }

  @Override
  public final ImmutableVariable getSubVariable(String name) {
    Variable2 sub = variable.getSubVariable(name);

    // A sub-variable that the wrapped variable does not have gives null.
    return (sub == null ? null : new ImmutableVariableImpl(sub));
  }

  @Override
  public final Set<ImmutableVariable> getSubVariables() {
    Set<Variable2> proxySet = variable.getSubVariables();

    // A new set is built on each call, so changing it does not affect the wrapped variable.
    Set<ImmutableVariable> subSet = new HashSet<ImmutableVariable>();
    for (Variable2 subVar : proxySet) {
      subSet.add(new ImmutableVariableImpl(subVar));
    }
    return subSet;
  }

  @Override
  public final String getTitle() {
    return variable.getTitle();
  }

  @Override
  public final String getType() {
    // The type is returned as its label string, not as the type object.
    return variable.getType().getLabel();
  }

  @Override
  public final Object objectValue() {
    return variable.objectValue();
  }

  @Override
  public final String valueAsString() {
    return variable.valueAsString();
  }

  @Override
  public final String getRespIdent() {
    return variable.getRespIdent();
  }

}
