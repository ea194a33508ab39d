/*
 * Wraps a ConditionalResponseSet and exposes its conditions, correct conditions and initial
 * variables as lists of immutable wrappers. Each list is built on first request by wrapping every
 * element the rule set returns, in order. It is then cached in a field, so later calls return that
 * same list without consulting the rule set again. The three caches are filled independently, so a
 * condition found by both getConditions and getCorrectConditions becomes two separate wrapper
 * objects.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.control.evaluators.ResponseCondition;
import vue.exam.driver.control.evaluators.Variable2;

public class ImmutableResponseRuleSetImpl implements ImmutableResponseRuleSet
  {

  private final ConditionalResponseSet ruleSet;

  /**
   * Null means not yet built; each lazy getter below tests its own field for null before filling
   * it.
   */
  private List<ImmutableResponseCondition> conditions;
  private List<ImmutableResponseCondition> correctConditions;
  private List<ImmutableVariable> initialVariables;

  /**
   * <code>proxy</code> is the response ruleset that this access provides.
   *
   * @exception IllegalArgumentException
   * If <code>proxy</code> is <code>null</code>.
   */
  public ImmutableResponseRuleSetImpl(final ConditionalResponseSet proxy)
    {
    Validator.requireNonNull("proxy", proxy);
    this.ruleSet = proxy;
    }

  /**
   * Returns the list of all response conditions (correct and incorrect)
   */
  @Override
  public List<ImmutableResponseCondition> getConditions()
    {
    // Runs once per instance; later changes to the rule set's list are not seen, because a new
    // list was copied from it.
    if (this.conditions == null)
      {
      List<ResponseCondition> all = this.ruleSet.getConditions();
      // Sized to the source count so that each condition gets exactly one wrapper.
      this.conditions = new ArrayList<ImmutableResponseCondition>(all.size());
      for (ResponseCondition c : all) this.conditions.add(new ImmutableResponseConditionImpl(c));

      }
    return this.conditions;
    }

  /**
   * Returns only the correct response conditions
   */
  @Override
  public List<ImmutableResponseCondition> getCorrectConditions()
    {
    if (this.correctConditions == null)
      {
      List<ResponseCondition> all = this.ruleSet.getCorrectConditions();
      this.correctConditions = new ArrayList<ImmutableResponseCondition>(all.size());
      for (ResponseCondition c : all) this.correctConditions.add(new ImmutableResponseConditionImpl(c));

      }
    return this.correctConditions;
    }

  /**
   * Returns all the initial variables for this rule set.
   */
  @Override
  public List<ImmutableVariable> getInitialVariables()
    {
    if (this.initialVariables == null)
      {
      // Each Variable2 is wrapped in an ImmutableVariableImpl, keeping the rule set's order.
      List<Variable2> all = this.ruleSet.getInitialVariables();
      this.initialVariables = new ArrayList<ImmutableVariable>(all.size());
      for (Variable2 v : all) this.initialVariables.add(new ImmutableVariableImpl(v));

      }
    return this.initialVariables;
    }

  }
