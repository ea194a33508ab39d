package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vue.exam.driver.control.evaluators.ResponseOperator;

/**
 * Either a terminal comparison with a respident and target, or a logical node with subordinates
 * and no respident, target or qualifier.
 */
public class ImmutableResponseOperatorImpl implements ImmutableResponseOperator
  {
  
  private final String comparisonTarget;
  private final String qualifier;
  private final String respident;
  private final ResponseOperatorType responseOperatorType;
  private final List<ImmutableResponseOperator> subordinates;

  /** Constructs a terminal response operator, where <key>respIdent</key> represents a response identifier,
    and <code>comparisonTarget</code> represents the value identifier.  This constructor does not
    support logical operators; to create a logical
    operator, you must use a different constructor variant.
      
    @exception IllegalArgumentException
    If <code>responseOperatorType</code> is a logical operator, if <code>respIdent</code> is
    <code>null</code>, or if <code>comparisonTarget</code> is <code>null</code> and the <code>responseOperatorType</code>
    is not {@link ResponseOperatorType#EXTERNAL EXTERNAL}, {@link ResponseOperatorType#UNANSWERED UNANSWERED}
    or {@link ResponseOperatorType#RESPONSE_LOCKED RESPONSE_LOCKED}.
   */
  public ImmutableResponseOperatorImpl
    (
    final ResponseOperatorType responseOperatorType,
    final String respIdent,
    final String comparisonTarget
    )
    {
    // Equivalent to the four-argument form with no qualifier.
    this( responseOperatorType,null,respIdent,comparisonTarget );
    }

  /** Constructs a terminal response operator, where (a) <code>loper</code> represents an optional
  <key>qualifier</key>, (b) <code>respident</code> represents a response identifier,
    and <code>comparisonTarget</code> represents the value identifier.  This constructor does not
    support logical operators; to create a logical
    operator, you must use a different constructor variant.
      
    @param loper Qualifier applied to any containing logical operators; 
        or <code>null</code>.
    @exception IllegalArgumentException
    If <code>responseOperatorType</code> is a logical operator, if <code>respIdent</code> is
    <code>null</code>, or if <code>comparisonTarget</code> is <code>null</code> and the <code>responseOperatorType</code>
    is not {@link ResponseOperatorType#EXTERNAL EXTERNAL}, {@link ResponseOperatorType#UNANSWERED UNANSWERED}
    or {@link ResponseOperatorType#RESPONSE_LOCKED RESPONSE_LOCKED}.
   */
  public ImmutableResponseOperatorImpl
    (
    final ResponseOperatorType responseOperatorType,
    final String loper,
    final String respIdent,
    final String comparisonTarget
    )
    {
    // Respident is checked before the type, so an empty respident fails even when the type is also
    // invalid.
    Validator.requireNotEmpty( "respident",respIdent );
    Validator.requireNonNull( "responseOperatorType", responseOperatorType );
    // Logical types must use the varargs constructor; mixing them here is rejected.
    if ( ! responseOperatorType.isComparisonOperator() )
      {
      throw new IllegalArgumentException
        (
        String.format
          (
          "A logical operator type [%s] was specified, whereas a comparison operator type was required.",
          responseOperatorType.name()
          )
        );
      }
    // EXTERNAL, UNANSWERED and RESPONSE_LOCKED compare against no value, so only they may have a
    // null or empty target.
    if 
      (
      !(responseOperatorType.equals(ResponseOperatorType.EXTERNAL)) &&
      !(responseOperatorType.equals(ResponseOperatorType.UNANSWERED)) && 
      !(responseOperatorType.equals(ResponseOperatorType.RESPONSE_LOCKED))
      )Validator.requireNotEmpty( "comparisonTarget", comparisonTarget );
    
    this.qualifier = loper;
    this.responseOperatorType = responseOperatorType;
    this.respident = respIdent;
    this.comparisonTarget = comparisonTarget;
    // Terminal operators always report an empty, shared immutable subordinate list.
    this.subordinates = Collections.emptyList();
    }      
    
  /** Constructs a nested (logical) response operator from its subordinate operators.
      
    @exception IllegalArgumentException
    If <code>responseOperatorType</code> is a comparison operator.
   */
  public ImmutableResponseOperatorImpl
    (
    final ResponseOperatorType responseOperatorType,
    final ResponseOperator ... subordinates
    )
    {
    Validator.requireNonNull( "responseOperatorType", responseOperatorType );
    // Comparison types must use a terminal constructor, since a logical node carries no respident
    // or target.
    if ( responseOperatorType.isComparisonOperator() )
      {
      throw new IllegalArgumentException
        (
        String.format
          (
          "A comparison operator type [%s] was specified, whereas a logical operator type was required.",
          responseOperatorType.name()
          )
        );
      }
    this.responseOperatorType = responseOperatorType;
    this.comparisonTarget = null;
    this.qualifier = null;
    this.respident = null;
    this.subordinates = new ArrayList<ImmutableResponseOperator>( subordinates.length );
    // Subordinate order is kept; calling with no subordinates yields a logical node with an empty
    // list.
    for ( ResponseOperator subordinate : subordinates ) this.subordinates.add( subordinate.getImmutableResponseOperator() );
    }

  /** Returns the comparison target for this response operator */
  @Override
  public String getComparisonTarget()
    {
    return this.comparisonTarget;
    }

  /** Returns the qualifier for this response operator */
  @Override
  public String getQualifier()
    {
    return this.qualifier;
    }

  /** Returns the respident for this response operator */
  @Override
  public String getRespident()
    {
    return this.respident;
    }

  /** Returns the type of response operator */
  @Override
  public ResponseOperatorType getResponseOperatorType()
    {
    return this.responseOperatorType;
    }

  /** Returns the subordinate response operators. This will be empty
    if this is a terminal response operator.   */
  @Override
  public List<ImmutableResponseOperator> getSubordinates()
    {
    return this.subordinates;
    }
  }
