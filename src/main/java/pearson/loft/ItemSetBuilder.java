package pearson.loft;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pearson.selection.ContentArea;
import pearson.selection.DefaultItem;
import pearson.selection.ExclusionFilter;
import pearson.selection.Item;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataProvider;

/**
 * Convenience class for constructing a constraint solvable item set. 
 * Provides graceful failure in the presence of LOFT-specific assumptions of Vue model integrity.
 * Design: {@code public class} intended for use by private callers only.
 *
 */
public class ItemSetBuilder {

    private final String contentAreaKey;
    private final MetadataProvider metadataStore;
    private final List<ContentNode> nodes;
    private final ExclusionFilter eligibilityFilter;
    
    /**
     * Constructs a new builder for the specified set of items, given relevant content
     * area and metadata source information.
     * @param contentAreaKey string identifier of the name of the content-area element.
     * @param metaStore MetadataProvider implementation for content areas.
     * @param nodes a set of ITEM ContentNodes.
     * @param eligibilityFilter eligibility filter; must not be {@code null}.
     */
    public ItemSetBuilder(String contentAreaKey,
            MetadataProvider metaStore, List<ContentNode> nodes, ExclusionFilter eligibilityFilter) {
    	
        // The content area key must be non-empty, because every item lookup depends on it.
        Validator.requireNotEmpty("contentAreaKey", contentAreaKey);
        Validator.requireNonNull("metadataStore", metaStore);
        Validator.requireNonNull("nodes", nodes);
        Validator.requireNonNull("eligibilityFilter", eligibilityFilter);

        this.contentAreaKey = contentAreaKey;
        this.metadataStore = metaStore;
        this.nodes = nodes;
        this.eligibilityFilter = eligibilityFilter;
    }

    /**
     * Gets the content areas corresponding to this ITEM ContentNode.
     * @param itemNode the ITEM ContentNode to extract values from.
     * @return the content area values of the node as a String List.
     * @throws IllegalArgumentException if there are node is invalid for retrieving the content area.
     */
    private List<ContentArea> getContentAreas(ContentNode itemNode){
        Validator.requireNonNull("itemNode", itemNode);

        ContentKey key = toContentKey(itemNode);
        Map<?, ?> md = metadataStore.getMetadata(key);
        List<ContentArea> ret = new ArrayList<>();
        // The metadata value can be a single String or a List of Strings; any other type adds
        // nothing and yields an empty list instead of an error.
        Object contentAreaValue = md.get(contentAreaKey);
        if(null == contentAreaValue){
            throw new IllegalArgumentException(String.format("No content area metadata defined for item %s%n", getNodeName(itemNode)));
        }
        if( contentAreaValue instanceof String){
            ret.add(new ContentArea((String)contentAreaValue));
        }
        else if(List.class.isAssignableFrom(contentAreaValue.getClass())){
            for(Object value : (List<?>) contentAreaValue){
                ret.add(new ContentArea((String)value));
            }
        }
        return ret;
    }

    /**
     * Helper method for getting the content key of a node; references use their {@code SYS_NODE_KEY} attribute.
     * @param node Reference, refer to {@link AttributeKey}
     * @return the content key of the node
     */
    private static ContentKey toContentKey(ContentNode node) {
    	Validator.requireNonNull("node", node);
    	
    	// Reference nodes carry the key of the node they point to in SYS_NODE_KEY, so metadata is
    	// read for the target, not for the reference itself.
    	if(NodeType.REFERENCE == node.getType()){
    		return ((ContentKey)node.getAttribute(AttributeKey.SYS_NODE_KEY));
    	}else{
    		return node.getContentKey();
    	}
	}

	/**
     * Given the ContentNode, returns the Node name
     * @param node Reference, refer to {@link AttributeKey}
     * @return node name
     */
    public static String getNodeName( ContentNode node ) {
    	Validator.requireNonNull("node", node);
    	
    	if(NodeType.REFERENCE == node.getType()){
    		return ((node.getAttribute(AttributeKey.SYS_NODE_NAME))).toString();
    	}else{
    		return node.getName();
    	}
	}
    
    /**
     * Helper method for reading the NodeType or SYS_REF_TYPE if available from the ContentNode
     * @param node Reference, refer to {@link AttributeKey}
     * @return a boolean that determines whether is an item node
     */
    private static boolean isItemNode(ContentNode node) {
    	Validator.requireNonNull("node", node);
    	
        // This uses identity comparison, while LoftSectionStrategy uses equals for the same test.
        if (NodeType.ITEM == node.getType() || NodeType.ITEM == node.getAttribute(AttributeKey.SYS_REF_TYPE)) return true;
        else return false;

	}

    /**
     * Builds a set of items corresponding to the item nodes managed by this builder,
     * with their content areas and metadata, leaving out those the eligibility filter excludes.
     * @return A set of {@code Item}s.
     * @throws IllegalArgumentException if an item has no content area metadata. 
     */
    final Set<Item> buildEligibleSet(){
        List<Item> eligibleNodes = new ArrayList<>(nodes.size());

        for (ContentNode node : nodes) {
        	if(isItemNode(node)){
	            eligibleNodes.add(
	                    new DefaultItem(
	                            getNodeName(node),
	                            getContentAreas(node),
	                            getItemMetadata(node))
	            );
        	}
        }
        // Items that compare equal are collapsed into one by the set.
        return new HashSet<>(eligibilityFilter.filter(eligibleNodes));
    }
    
    /**
     * Maps the item names to the names of their enemy items.
     */
    final Map<String,List<String>> buildEnemyMap()
    {
        Map<String, List<String>> enemyMap = new HashMap<String, List<String>>();
        for (ContentNode node : nodes) {
            // Fetch the enemy list of the current item
        	if(isItemNode(node)){
	            final String nodeName = getNodeName(node);
	            // The key is resolved through toContentKey, so for a reference node the enemy list
	            // is looked up under the target's key.
	            final ContentKey key = toContentKey(node);
	            List<String> enemyItems = null;
	            if( null != (enemyItems = (List<String>)this.metadataStore.getValue(key, "pearsonvue_enemylist"))) {
	            	enemyMap.put(nodeName, enemyItems);
	            }
        	}
        }
        return enemyMap;
    }

    /**
     * Adds to each item its enemies from the given set, as named by the enemy map.
     */
    static void applyEnemies(Set<Item> items, Map<String,List<String>>enemyMap)
    {
        for (Item item : items) {
            final String name = item.getIdentity();
            if(enemyMap.containsKey(name)) {
                List<Item> relatedItemList = new ArrayList<Item>();
                for (Item innerItem : items) {
                    if(enemyMap.get(name).contains(innerItem.getIdentity()) && !item.getRelatedItems().contains(innerItem)) {
                        relatedItemList.add(innerItem);
                    }
                }
                
                item.addRelatedItems(relatedItemList);
            }
        }
        
    }
    
    /**
     * Retrieves item metadata for the specified ContentNode.
     * @param item the ContentNode to be matched
     * @return the metadata provided
     */
    private Map<String, String> getItemMetadata(ContentNode item) {
        Map<?, ?> allData = metadataStore.getMetadata(toContentKey(item));
        Map<String, String> result = new HashMap<>();

        for (Object obj : allData.keySet()) {
            String attributeName = (String) obj;

            // Filter out the contentAreaKey; it will be added to Item independently
            if (contentAreaKey.equals(attributeName)) continue;

            // Prepare to store String:String key-value pair
            Object attributeValue = allData.get(attributeName);

            // Skip any Collection values
            if( Collection.class.isAssignableFrom(attributeValue.getClass()))
                continue;
                        
            String attr = String.valueOf(allData.get(attributeName));
            result.put(attributeName, attr);
        }
        return result;
    }

}
