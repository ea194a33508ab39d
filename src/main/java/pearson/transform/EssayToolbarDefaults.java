package pearson.transform;

import java.util.HashMap;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Transform to set default values for the essay toolbar
 */
public class EssayToolbarDefaults implements NodeTransform{

	/**
	 * Sets toolbar types based on what is available in the test
	 */
	@Override
	public ContentNode perform(ContentNode branch) {
		//Find all the essay components and check the types
		ContentNode page = (ContentNode) branch.getAttribute(
				AttributeKey.PAGE);
		// Fails if the branch has no page; only the component list may be absent.
		ContentNode[] components = (ContentNode[]) page.getAttribute(
				AttributeKey.PAGE_COMPONENTS);

		Map<Integer, String> componentDefaults = new HashMap<Integer, String>();
		if(components != null){
			for(int nextIndex = 0; nextIndex < components.length; nextIndex++){
				ContentNode next = components[nextIndex];
				String toolbarSetting = (String) next.getAttribute(AttributeKey.ESSAY_TOOLBAR);

				// Only "all" and "style" (any case) are recorded; other values fall back to the
				// default.
				if("all".equalsIgnoreCase(toolbarSetting) ||
						"style".equalsIgnoreCase(toolbarSetting)){
					// Keyed by position in the page, which items refer to through their input
					// component index.
					componentDefaults.put(nextIndex, toolbarSetting);
				}
			}
		}

		//Set toolbar values
		ContentNode[] items = (ContentNode[]) branch.getAttribute(
				AttributeKey.ITEMS);

		if(items != null){
			for(ContentNode next : items){
				//Only set the value if one has not already been set during content creation
				if(NodeType.ESSAY_ITEM.equals(next.getType()) &&
						next.getLocalAttribute(AttributeKey.ESSAY_TOOLBAR) == null){

					// An item with no index or an unrecorded index gets null here and so the
					// default toolbar.
					String toolbarSetting = componentDefaults.get(
							(Integer) next.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX));

					//If the component has a toolbar, then use it
					if(toolbarSetting != null){
						next.setAttribute(AttributeKey.ESSAY_TOOLBAR,
								toolbarSetting);
					}
					//Otherwise set the item to use the default toolbar
					else {
						next.setAttribute(AttributeKey.ESSAY_TOOLBAR,
								AttributeKey.ESSAY_TOOLBAR.getDefault());
					}
				}
			}
		}

		return branch;
	}


}
