/*
 * Walks a node's local response rule set and, for each response condition, rebuilds its action
 * array, replacing each generic RESPONSE_ACTION with a new node whose type is chosen by that
 * action's ACTION_TYPE label. Other actions keep their positions, and the rebuilt array is set
 * back onto the condition.
 */
package pearson.transform;

import pearson.common.NamedSelectable;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Replaces <code>RESPONSE_ACTION</code> nodes with "properly" typed designators.
 */
public class ResponseActionConverter implements NodeTransform{

	@Override
	public ContentNode perform(ContentNode node) {
		//Get response rules
		ContentNode responseRuleSet;
		if((responseRuleSet = (ContentNode)node.getLocalAttribute(AttributeKey.RESPONSE_RULE_SET)) != null){
			ContentNode[] conditions;
			if((conditions = (ContentNode[]) responseRuleSet.getAttribute(
					AttributeKey.RESPONSE_CONDITIONS)) != null){
				for(ContentNode nextCondition : conditions){
					ContentNode[] actions;
					// A fresh array of the same length is filled, so slot i of the result always
					// holds the converted or original action i.
					ContentNode[] actions2 = new ContentNode[(actions = (ContentNode[]) nextCondition.getAttribute(AttributeKey.RESPONSE_ACTIONS)).length];
					for(int nextActionIndex = 0; nextActionIndex < actions.length; nextActionIndex++){
						ContentNode next = actions[nextActionIndex];
						//Set action type
						if(NodeType.RESPONSE_ACTION.equals(next.getType())){
							NamedSelectable actionType = (NamedSelectable) next
									.getAttribute(AttributeKey.ACTION_TYPE);

							NodeType typeNew = NodeType.selectorFromString(actionType.getLabel());

							ContentNode newAction = new ContentNode(
									typeNew, null);

		 					// Only the local VARIABLE_NAME and VALUE carry over to the new action;
		 					// other attributes are dropped, and absent ones stay unset.
		 					String name = (String) next.getLocalAttribute(
		 							AttributeKey.VARIABLE_NAME);

		 					if(name != null){
		 						newAction.setAttribute(AttributeKey.VARIABLE_NAME, name);
		 					}

		 					String value = (String) next.getLocalAttribute(
		 							AttributeKey.VALUE);

		 					if(value != null){
		 						newAction.setAttribute(AttributeKey.VALUE, value);
		 					}

		 					actions2[nextActionIndex] = newAction;
						}
						else {
							actions2[nextActionIndex] = actions[nextActionIndex];
						}
					}
					nextCondition.setAttribute(AttributeKey.RESPONSE_ACTIONS, actions2);
				}
			}
		}

		return node;
	}



}
