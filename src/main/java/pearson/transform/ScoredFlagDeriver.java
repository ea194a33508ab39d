package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Computes the value of the {@link AttributeKey#SCORED} flag.
 * <p>If <code>SCORED</code> has been explicitly set, no computation will take place.
 * An item whose response processing includes a variable named <code>Score</code>
 * will be marked as <code>SCORED</code>. Otherwise, it will not be marked.
 *
 */
public class ScoredFlagDeriver implements NodeTransform {
	/**
	 * Computes the value of <code>SCORED</code> for the supplied node.
	 * @return the updated node
	 */
	@Override
	public ContentNode perform(ContentNode branch) {
		//Scored attribute
		Boolean wasScored = (Boolean) branch.getLocalAttribute(
				AttributeKey.SCORED);

		//If the source didn't provide the value of scored, determine it from response processing
		if(wasScored == null){
			ContentNode rps = (ContentNode) branch
					.getAttribute(AttributeKey.RESPONSE_RULE_SET);
			// With no response rule set the item is unscored.
			if(rps != null){
				ContentNode[] variables = (ContentNode[]) rps
						.getAttribute(AttributeKey.VARIABLES);
				if(variables != null && variables.length > 0){
					Boolean scored = false;
					for(ContentNode next : variables){
						String name = (String) next.getAttribute(AttributeKey.VARIABLE_NAME);
						// Matching ignores case, so "score", "Score" and "SCORE" all count. A
						// variable without a name throws here.
						if(name.equalsIgnoreCase("SCORE")){
							scored = true;
						}
					}
					// Written even when false, so every node that reaches this point ends with an
					// explicit value and is not recomputed on a later pass.
					branch.setAttribute(AttributeKey.SCORED, scored);
				}
				else {
					// An empty or absent variable list counts as unscored.
					branch.setAttribute(AttributeKey.SCORED, Boolean.FALSE);
				}
			}
			else {
				branch.setAttribute(AttributeKey.SCORED, Boolean.FALSE);
			}
		}

		return branch;
	}
}
