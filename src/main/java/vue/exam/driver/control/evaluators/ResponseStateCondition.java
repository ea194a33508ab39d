package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pearson.response2.ResponseComponent2;
import pearson.response.ResponseModel;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Implementation of the ResponseStateCondition class.
 */
public final class ResponseStateCondition {
   /** The title of the condition **/
   private String title;

   /** The root operator for this Condition **/
   private ResponseOperator operator;

   /** The response actions of this Condition **/
   private final List<ResponseStateAction> actions;

   /** The continue attribute of this condition **/
   private boolean continueFlag;

   /**
    * Creates a new ResponseStateCondition defined by the ContentNode
    * template.
    * @param node the ContentNode template defining the condition.
    * @param models the collection of responses defined for the item.
    * @param varList the list of controllers for the Response state actions
    */
   public ResponseStateCondition(final ContentNode node,
         final ResponseModel[] models, final ResponseComponent2[] varList) {
      Validator.requireNonNull("node", node);
      if (!node.getType().equals(NodeType.RESPONSE_STATE_CONDITION)) {
         throw new IllegalArgumentException("Invalid Node Type: "
               + node.getType());
      }
      // Unboxing throws NullPointerException if the CONTINUE attribute is missing.
      this.continueFlag = (Boolean) node
            .getAttribute(AttributeKey.CONTINUE);
      this.title = (String) node.getAttribute(AttributeKey.TITLE);
      // create the operator from the OPERATORS node.
      final ContentNode[] ops = (ContentNode[]) node
            .getAttribute(AttributeKey.OPERATORS);
      // Only the first operator node is used. A missing or empty OPERATORS array throws.
      operator = ResponseOperatorFactory.create(ops[0], models);

      final ContentNode[] stateActions = (ContentNode[]) node
            .getAttribute(AttributeKey.RESPONSE_STATE_ACTIONS);
      if (stateActions != null) {
         // A null entry is added when the factory returns null for an action type other than
         // ENABLE or DISABLE.
         this.actions = new ArrayList<ResponseStateAction>(stateActions.length);
         for (final ContentNode stateAction : stateActions) {
            actions.add(ResponseStateActionFactory.createResponseStateAction(stateAction, varList));
         }
      }
      else {
         // With no state actions the list is the immutable empty list, so a true result returns no
         // actions.
         actions = Collections.emptyList();
      }
   }

   /**
    * Evaluates the operator of this condition. If the result is true, this
    * method returns an unmodifiable List of the response state actions of
    * this condition.
    *
    * Otherwise this method returns an empty List.
    *
    * @return the actions to perform for this condition.
    */
   public List<ResponseStateAction> evaluate() {
      // The trigger comes from the current context rather than from a parameter.
      final EvaluationTrigger trigger = EvaluationTrigger.getCurrent();
      final boolean result = operator.evaluate(trigger);
      if (result) {
         // The view is read-only, but it reflects the stored action list.
         return Collections.unmodifiableList(actions);
      }
      else {
         return Collections.emptyList();
      }
   }

   /**
    * @return the operator
    */
   public ResponseOperator getOperator() {
      return operator;
   }

   /**
    * @return the title
    */
   public String getTitle() {
      return title;
   }

   /**
    * Indicate if further rules should be evaluated.
    * @return the continue flag
    */
   public boolean willContinue() {
      return continueFlag;
   }

}
