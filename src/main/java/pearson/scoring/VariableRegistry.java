/*
 * Keeps alias, bounds and title data for the variables of one evaluator. Aliases are stored both
 * ways under their given case but looked up ignoring case by a linear scan. Bounds are stored
 * under lower-cased names and aliases. Titles are stored under the exact name, and getTitle falls
 * back through the alias table.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.VariableBounds;

public final class VariableRegistry
{
  private final Map<String, String> aliasToName = new HashMap();
  private final Map<String, String> nameToAlias = new HashMap();
  private final Map<String, VariableBounds> boundsByName = new HashMap();
  private final Map<String, String> titleByName = new HashMap();
  private final ConfigurableEvaluator engine;
  
  public VariableRegistry(ConfigurableEvaluator engine)
  {
    this.engine = engine;
  }
  
  public final void addAlias(String name, String alias)
  {
    if (name == null) {
      throw new IllegalArgumentException("Null: vname");
    }
    if (alias == null) {
      throw new IllegalArgumentException("Null: alias");
    }
    // Re-adding a name replaces its alias in nameToAlias, yet the earlier alias still maps back to
    // the name in aliasToName.
    aliasToName.put(alias, name);
    nameToAlias.put(name, alias);
  }
  
  public final void addBounds(String variableName, String alias, VariableBounds bounds)
  {
    Validator.requireNonNull("variableName", variableName);
    Validator.requireNonNull("vBovariableBoundsunds", bounds);
    boundsByName.put(variableName.toLowerCase(), bounds);
    // The same bounds object is registered under the alias too, so getBounds finds it by either
    // name in any case.
    if ((alias != null) && (!variableName.equals(alias))) {
      boundsByName.put(alias.toLowerCase(), bounds);
    }
  }
  
  final void putTitle(String vname, String title)
  {
    Validator.requireNonNull("vname", vname);
    Validator.requireNonNull("title", title);
    titleByName.put(vname, title);
  }
  
  public final Variable2 asAliased(Variable2 v)
  {
    if (v == null) {
      throw new IllegalArgumentException("Null: v");
    }
    String vname = v.getName();
    String alias = findAlias(vname);
    // Returns null for a variable with no alias, the same object when the alias equals the name,
    // and otherwise a copy renamed to the alias.
    if (alias == null) {
      return null;
    }
    if (alias.equals(vname)) {
      return v;
    }
    return v.copy(alias);
  }
  
  public final Collection<String> getAliases() {
    // This is the map's live values view, so later additions show up in it.
    return nameToAlias.values();
  }
  
  public final VariableBounds getBounds(String varName)
  {
    Validator.requireNotEmpty("varName", varName);
    String key = varName.toLowerCase();
    return boundsByName.get(key);
  }
  
  public final ConfigurableEvaluator getEngine() {
    return engine;
  }
  
  public final boolean isAliased(String vname)
  {
    String alias = findAlias(vname);
    if ((alias == null) || (alias.equals(vname)))
    {
      return false;
    }
    return true;
  }
  
  final String findAlias(String vname)
  {
    return valueIgnoreCase(vname, nameToAlias);
  }
  
  // Looks up the value whose key matches vname regardless of case
  private static String valueIgnoreCase(String vname, Map<String, String> map)
  {
    String key = null;
    for (String val : map.keySet()) {
      if (val.equalsIgnoreCase(vname)) {
        key = val;
        break;
      }
    }
    // Without a match, key stays null and the HashMap lookup returns null, since addAlias never
    // stores a null key; among keys that differ only in case, which one matches depends on hash
    // order.
    return map.get(key);
  }
  
  public final String lookupName(String alias)
  {
    return valueIgnoreCase(alias, aliasToName);
  }
  
  final String getTitle(String variable)
  {
    Validator.requireNonNull("variable", variable);
    String result;
    if (titleByName.containsKey(variable))
    {
      result = titleByName.get(variable);
    }
    else {
      String adjust;
      if ((adjust = lookupName(variable)) == null) {
        return null;
      }
      result = titleByName.get(adjust);
    }
    return result;
  }
}
