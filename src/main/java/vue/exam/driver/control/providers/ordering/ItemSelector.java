package vue.exam.driver.control.providers.ordering;

import java.util.Comparator;
import java.util.List;

import vue.exam.core.content.ContentNode;

/**
 * Interface shared by adaptive ordering strategies to select one item from a
 * list of adaptive nodes.
 */
public interface ItemSelector {

	/**
	 * Shared zero-length array for returning an empty selection without allocating.
	 */
	static final RankedItem[] EMPTY_ADAPTIVE_NODE_LIST = new RankedItem[0];
	static final Comparator<RankedItem> BY_RANK = new VUEAdaptiveOrdering.RankComparator();
	
	/**
	 * Selects an adaptive item from the item list.
	 * 
	 * @param itemList		List of adaptive nodes to select from.
	 * @param usableNode	The source node.
	 * @param criteria		The criteria used to select the adaptive node from the list.
	 * @return				The selected adaptive item
	 */		
	RankedItem selectItem(List<RankedItem> itemList, ContentNode usableNode, BaseAdaptiveNodeComparator criteria);
    
}
