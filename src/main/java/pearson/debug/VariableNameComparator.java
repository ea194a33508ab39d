/*
 * Orders variables by name with String.compareTo, which is case-sensitive, so "B" sorts before
 * "a".
 */
package pearson.debug;

import java.util.Comparator;

import vue.exam.core.script.api.ImmutableVariable;

final class VariableNameComparator implements Comparator<ImmutableVariable> {

  @Override
  public final int compare(ImmutableVariable var1, ImmutableVariable var2) {
    String key1 = var1.getName();
    String key2 = var2.getName();
    return key1.compareTo(key2);
  }
}
