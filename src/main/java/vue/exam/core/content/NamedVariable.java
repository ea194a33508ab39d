/*
 * Pairs a required name with a variable type that may be null; getType returns the stored type
 * whatever node is passed.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.VariableType;

final class NamedVariable implements TypedVariable {

  private String name;
  private VariableType type;

  NamedVariable(final String name, final VariableType type) {
    /*
     * Variable type may be null.
     */

    super();

    Validator.requireNonNull("name", (Object) name);

    this.name = name;
    this.type = type;
  }

  @Override
  public final String getName() {

    return name;
  }

  @Override
  public final VariableType getType(final ContentNode node) {

    return type;
  }
}
