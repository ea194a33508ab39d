/*
 * Turns on item identifiers for ASSESSMENT nodes and, for ITEM nodes, turns on the displayed title
 * and sets it from the node's name.
 */
package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class ItemTitleDefaults implements NodeTransform{

	@Override
	public ContentNode perform(ContentNode branch) {
		//Set Item Identifier to display in assessments
		if(branch.getType().equals(NodeType.ASSESSMENT)) {
			branch.setAttribute(AttributeKey.SHOW_ITEM_IDENTIFIER, Boolean.TRUE);
		}
		//Item Titles
		if(branch.getType().equals(NodeType.ITEM)) {
			branch.setAttribute(AttributeKey.DISPLAY_TITLE, Boolean.TRUE);
			// The title is the node's own name, so an item named Q12 shows Q12 as its title.
			branch.setAttribute(AttributeKey.TITLE, branch.getName());
		}
		
		return branch;
	}

}
