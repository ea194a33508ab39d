package vue.exam.core.script.api;

import java.util.List;

/** A response operator may be composed of one or more of the following:
  <ul>
    <li>A {@link #getQualifier() qualifier}, such as "SOME", "ONLY"
    <li>A {@link #getRespident() respident}, to identify the subject of this comparison operator
    <li>A {@link #getResponseOperatorType() response operator type}
    <li>A {@link #getComparisonTarget() comparison target}
    <li>A list of {@link #getSubordinates() subordinate response operators}
  </ul>
  
  @see vue.exam.driver.control.evaluators.ResponseOperator
 */
public interface ImmutableResponseOperator extends Scriptable
  {
  /** Returns the comparison target for this response operator */
  public String getComparisonTarget();
  /** Returns the qualifier for this response operator */
  public String getQualifier();
  /** Returns the respident for this response operator */
  public String getRespident();
  /** Returns the type of response operator */
  public ResponseOperatorType getResponseOperatorType();
  /** Returns the subordinate response operators. This will be empty
    if this is a terminal response operator.   */
  public List<ImmutableResponseOperator> getSubordinates();
  }
