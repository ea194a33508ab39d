package vue.exam.core.script.api;

import java.util.List;

/** A response action is always associated with a response condition.
  If the response condition that it is associated evaluates
  <code>true</code>, or if it is the so-called "else" condition and
  no other conditions evaluate <code>true</code>, then it will be fired.
  Firing the response action causes the value of the variable(s) specified
  in the {@link #getVariableNames() variable name list} to perform the
  action identified by {@link #getResponseActionType() the response action type}.
  
 */
public interface ImmutableResponseAction extends Scriptable
    {
    /** Returns the actionValue, which can be a variable, a function, or
      a constant, depending on the {@link #getResponseActionType()}.
     */
    public String getActionValue();

    /** Returns the response action type, which determines what action
      to perform on the variables listed in {@link #getVariableNames()}.
     */
    public ResponseActionType getResponseActionType();

    /** Returns the names of the variables to which this response action
      applies.
     */
    public List<String> getVariableNames();
    }
