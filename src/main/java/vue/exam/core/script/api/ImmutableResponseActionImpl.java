package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.util.List;

/** A response action is always associated with a response condition.
  If the response condition that it is associated evaluates
  <code>true</code>, or if it is the so-called "else" condition and
  no other conditions evaluate <code>true</code>, then it will be fired.
  Firing the response action causes the value of the variable(s) specified
  in the {@link #getVariableNames() variable name list} to perform the
  action identified by {@link #getResponseActionType() the response action type}.
  
 */
public class ImmutableResponseActionImpl implements ImmutableResponseAction
    {

    /**
     * The fields are assigned once, but the list is held by reference, so changes made through the
     * caller's list show up here.
     */
    private final String actionValue;
    private final ResponseActionType responseActionType;
    private final List<String> variableNames;

    /**  
        @exception IllegalArgumentException
        If <code>actionValue</code>, <code>responseActionType</code>,
        <code>variableNames</code> are <code>null</code>.
     */
    public ImmutableResponseActionImpl
      (
      final String actionValue,
      final ResponseActionType responseActionType,
      final List<String> variableNames
      )
      {
      // All three arguments are required, so toString and the getters never meet a null field.
      Validator.requireNonNull( "actionValue",(Object) actionValue );
      Validator.requireNonNull( "responseActionType",responseActionType );
      Validator.requireNonNull( "variableNames",(Object) variableNames );

      this.actionValue = actionValue;
      this.responseActionType = responseActionType;
      this.variableNames = variableNames;
      }

    /** Returns the actionValue, which can be a variable, a function, or
      a constant, depending on the {@link #getResponseActionType()}.
     */
    @Override
    public String getActionValue()
      {
      return this.actionValue;
      }

    /** Returns the response action type, which determines what action
      to perform on the variables listed in {@link #getVariableNames()}.
     */
    @Override
    public ResponseActionType getResponseActionType()
      {
      return this.responseActionType;
      }

    /** Returns the names of the variables to which this response action
      applies.
     */
    @Override
    public List<String> getVariableNames()
      {
      return this.variableNames;
      }

    /** Returns a human-readable string that describes this response action.
     */
    @Override
    public String toString()
      {
      StringBuilder sb = new StringBuilder();
      // Joins names with ", ", for example [A, B] gives "A, B"; an empty list gives an empty
      // string.
      for ( int i = 0; i < this.variableNames.size(); i++ )
        {
        if ( i > 0 ) sb.append( ", " );
        sb.append( this.variableNames.get( i ) );
        }
      return String.format
        (
        "ImmutableResponseActionImpl: Action=%s; variableNames=%s; actionValue=%s",
        getResponseActionType().name(),sb.toString(),getActionValue()
        );
      }

    }
