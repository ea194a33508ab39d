package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Sets response attributes common to sections and assessment items to the
 * provider's defined defaults.
 */
public final class ResponseDefaults implements NodeTransform {

	/**
	 * These flags are always overwritten, whatever the source supplied.
	 */
	@Override
    public final ContentNode perform(ContentNode branch) {
		// Locally defined flags
		branch.setAttribute(AttributeKey.RESPONSE_REQUIRED, Boolean.FALSE);
		branch.setAttribute(AttributeKey.RESPONSE_CONFIRMATION, Boolean.FALSE);
		branch.setAttribute(AttributeKey.NO_RESPONSE_CONFIRMATION, Boolean.FALSE);
		branch.setAttribute(AttributeKey.EXIT_CONFIRMATION, Boolean.FALSE);
		branch.setAttribute(AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE,
				Boolean.TRUE);
		branch.setAttribute(AttributeKey.PREVIOUS_SECTION_NAVIGATION_AVAILABLE,
				Boolean.TRUE);
		branch.setAttribute(AttributeKey.VIEW_ITEM_COMPLETELY,
				Boolean.FALSE);
		branch.setAttribute(AttributeKey.VIEW_EXHIBITS_COMPLETELY, Boolean.FALSE);
		//Set response required defaults. This is the section level so the default is false
		ContentNode[] children = (ContentNode[]) branch.getLocalAttribute(AttributeKey.ITEMS);
		// Only looks at directly held items; an empty or absent list skips this step.
		if(children != null && children.length != 0){
			for(ContentNode next : children){
				// A child's flag is forced to false only when the child defines it locally;
				// children without a local value keep inheriting it.
				Boolean required = (Boolean) next.getLocalAttribute(AttributeKey.RESPONSE_REQUIRED);
				if(required != null){
					next.setAttribute(AttributeKey.RESPONSE_REQUIRED, Boolean.FALSE);
				}
			}
		}

		return branch;
    }
}
