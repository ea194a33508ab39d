package vue.exam.driver.control.evaluators;

import pearson.response2.ResponseComponent2;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ResponseStateActionType;

/**
 * This is a static factory and is never instantiated.
 */
public final class ResponseStateActionFactory {

   private ResponseStateActionFactory() {

   }

   /**
    * Create the response state action described by the node for the named response.
    * @param actionNode the RESPONSE_STATE_ACTION node
    * @param models the available response components
    * @return the action, or null if the action type is neither ENABLE nor DISABLE
    */
   public static ResponseStateAction createResponseStateAction(final ContentNode actionNode, final ResponseComponent2[] models) {
      if (actionNode == null) {
         throw new IllegalArgumentException("node: null");
      }
      else if (!actionNode.getType().equals(NodeType.RESPONSE_STATE_ACTION)) {
         throw new IllegalArgumentException("Invalid Node Type: "+actionNode.getType());
      }
      final String responseName = (String)actionNode.getAttribute(AttributeKey.RESPONSE_NAME);
      ResponseComponent2 ref = null;
      // The first component whose name equals the response name is used. The match is
      // case-sensitive, and a null models array throws NullPointerException.
      for (final ResponseComponent2 component : models) {
         if (component.getName().equals(responseName)) {
            ref = component;
            break;
         }
      }
      // A node naming an unknown response fails at creation time rather than when the action is
      // performed.
      if (ref == null) {
         throw new IllegalStateException("Response '"+responseName+"' does not exist");
      }
      final Object actionType = actionNode.getAttribute(AttributeKey.STATE_ACTION_TYPE);
      ResponseStateAction action = null;
      // A null action type throws NullPointerException here. A type other than ENABLE or DISABLE
      // returns null, and callers must handle that.
      if (actionType.equals(ResponseStateActionType.ENABLE)) {
         action = new ActivateControllerAction(ref);
      }
      else if (actionType.equals(ResponseStateActionType.DISABLE)) {
         action = new DisableResponseAction(ref);
      }
      return action;
   }
}
