package vue.exam.driver.control.evaluators;

import pearson.response.ResponseModel;
import vue.exam.core.content.ContentNode;

/**
 * A factory for making IwsControl and ConditionalResponseSet objects.
 */
public interface ControlFactory { 
	
	/**
	 * 
	 * @param iwsCommand the IWS command, such as GradeEssay or RetrieveEssay
	 * @return an IwsControl object
	 */
	public abstract IwsControl makeControl(String iwsCommand);
			
	/**
	 * Creates the ConditionalResponseSet for a node.
	 * @param node The content node.
	 * @param model The responses.
	 * @param control The IwsControl object used to make the rule.
	 * @return a ConditionalResponseSet.
	 */
	public abstract ConditionalResponseSet makeRuleSet(ContentNode node, ResponseModel[] model, IwsControl control);
}
