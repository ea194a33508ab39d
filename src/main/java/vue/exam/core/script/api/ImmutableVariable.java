/*
 * Read-only script view of a variable: its name, title, type label, raw value, response identifier
 * and nested sub-variables.
 */
package vue.exam.core.script.api;

import java.util.Set;

import pearson.model.ValueProvider;

public interface ImmutableVariable extends ValueProvider, Scriptable {

  public String getName();

  public ImmutableVariable getSubVariable(String name);

  public Set<ImmutableVariable> getSubVariables();

  public String getTitle();

  public String getType();

  public Object objectValue();

  public String getRespIdent();

}
