package vue.exam.core.script.api;

import java.util.List;

/** Each response condition contains an unnested, top-level
  {@link ImmutableResponseOperator response operator}. If the condition is an <code>otherwise</code>
  condition, then it contains no top-level response operator, and its
  {@link #isCorrectCondition() correctness} is irrelevant.  An otherwise is true if all the
  other response conditions are false, and false if any one of the response conditions is true.
  
 */
public interface ImmutableResponseCondition extends Scriptable
  {
  /** Returns this response condition's nested response operator structure */
  public ImmutableResponseOperator getResponseOperator();
  /** Returns this response condition's (single, unnested) response actions */
  public List<ImmutableResponseAction> getResponseActions();
  /** Returns the unique ident of this response condition */
  public String getResponseIdent();
  /** Returns this response condition's title */
  public String getTitle();
  /** Returns this response condition's list of variables to be tested */
  public List<String> getVariableNames();
  /** Returns <code>true</code> if the response op structure test should add to the correct/incorrect count */
  public boolean isCorrectCondition();
  }
