package vue.exam.driver.control.evaluators;

import java.util.List;

import pearson.response.ResponseModel;
import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.ImmutableResponseAction;

/** 
 * What action to execute when a ResponseCondition holds.
 */
public interface ResponseAction {

	/**
	 * Immutable description of this action for the script API.
	 */
	public abstract ImmutableResponseAction getImmutableResponseAction();

	/**
	 * Configures the action.
	 * @param node
	 * @param model
	 * @param iwsControl
	 * @param variables
	 */
	public abstract void configure(ContentNode node, ResponseModel[] model, IwsControl iwsControl, List<Variable2> variables);
	
	/**
	 * Get the names of the variables used in the evaluation of the action.
	 * @return List of variables required to evaluate the action.
	 */
	public abstract List<String> getVariableNames();
	
	/**
	 * Sets the value for all the variables managed by this action.
	 * @param variables the variables to update
	 */
	public abstract void perform(List<Variable2> variables);
	
}
