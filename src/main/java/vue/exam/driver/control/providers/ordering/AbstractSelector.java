package vue.exam.driver.control.providers.ordering;

import java.util.List;

import pearson.ranking.RankedNode;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.MetadataProvider;

public abstract class AbstractSelector {

	abstract void consume(SelectionResult current);
	
    abstract int getNodeSize();

    abstract List<RankedItem> select();
    
    /**
     * Whether the node's value for the metadata {@code key} equals
     * {@code metadataValue} ignoring case, or, for a list value, contains it.
     */
    protected static boolean matchesMetadata(String metadataValue, RankedNode node,
			String key, MetadataProvider provider) {
    	boolean result = false;
    	ContentNode n = node.getNode();
		ContentKey ck = n.getContentKey();
		if (ck == null) {
			// Falls back to the system node key when the node has no content key.
			ck = (ContentKey) n.getAttribute(AttributeKey.SYS_NODE_KEY);
		}
		Object rawValue = provider.getValue(ck, key);
		if (rawValue == null) {
			throw new IllegalStateException(String.format("The item %s does not have a value for %s metadata, which is required by the range content balancer.", 
					node.getNode().getContentName(), key));
		}
		if (rawValue instanceof String) {
			result = metadataValue.equalsIgnoreCase((String) rawValue);
		} else if (rawValue instanceof List) {
			// If any of these value matches, then set the result to true
			for (Object v : (List<?>) rawValue) {
				if (metadataValue.equalsIgnoreCase((String) v)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
