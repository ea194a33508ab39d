package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.util.List;

import vue.exam.driver.control.evaluators.ResponseCondition;

/** Each response condition contains an unnested, top-level
  {@link ImmutableResponseOperator response operator}. If the condition is an <code>otherwise</code>
  condition, then it contains no top-level response operator, and its
  {@link ImmutableResponseCondition#isCorrectCondition() correctness} is irrelevant.  An otherwise is true if all the
  other response conditions are false, and false if any one of the response conditions is true.
  
 */
public class ImmutableResponseConditionImpl implements ImmutableResponseCondition
  {
  /**
   * Wrapped condition; the ident, title, variable names and correctness are always read live from
   * it.
   */
  private final ResponseCondition condition;
  
  /**
   * Cached lazily on first access and never refreshed; null means not yet fetched.
   */
  private List<ImmutableResponseAction> responseActions;
  private ImmutableResponseOperator responseOperator;


  /** <code>proxy</code> is the {@link ResponseCondition} that this object wraps.
      
    @exception IllegalArgumentException
    If <code>proxy</code> is <code>null</code>.

   */
  public ImmutableResponseConditionImpl( final ResponseCondition proxy )
    {
    Validator.requireNonNull( "proxy", proxy );
    this.condition = proxy;
    }

  /** Returns this response condition's nested response operator structure */
  @Override
  public ImmutableResponseOperator getResponseOperator()
    {
    // If the condition returns null, as an otherwise condition with no operator may, the cache
    // stays null and is re-queried on every call.
    return (this.responseOperator != null) ? this.responseOperator
            : ( this.responseOperator = this.condition.getResponseOperator());
    }
  /** Returns this response condition's (single, unnested) response actions */
  @Override
  public List<ImmutableResponseAction> getResponseActions()
    {
    // The first list fetched is returned on every later call, even if the condition changes
    // afterwards.
    return (this.responseActions != null) ? this.responseActions
            : ( this.responseActions = this.condition.getResponseActions());
    }

  /** Returns the unique ident of this response condition */
  @Override
  public String getResponseIdent()
    {
    return this.condition.getRespIdent();
    }

  /** Returns this response condition's title */
  @Override
  public String getTitle()
    {
    return this.condition.getTitle();
    }

  /** Returns this response condition's list of variables to be tested */
  @Override
  public List<String> getVariableNames()
    {
    return this.condition.getVariableNames();
    }

  /** Returns <code>true</code> if the response op structure test should add to the correct/incorrect count */
  @Override
  public boolean isCorrectCondition()
    {
    return this.condition.isCorrectCondition();
    }

  }
