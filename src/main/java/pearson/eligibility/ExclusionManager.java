/*
 * Declares the operations for recording exposed, selected and enemy content against runtime nodes,
 * configuring from a content mask, and classifying content nodes by eligibility level. It can also
 * list a node's children that are eligible at a given level and report exposed items.
 */
package pearson.eligibility;

import java.util.List;
import java.util.Map;

import pearson.mask.ContentMask;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.RuntimeNode;

public interface ExclusionManager {
	
	/**
	 * Name of the attribute used for enemy lists.
	 */
	public static final String ENEMY_LIST_ATTR_NAME = "pearsonvue_enemylist";

	public void addExposed(ContentNode node, RuntimeNode context);
	
	public void addSelected(ContentNode node, RuntimeNode context);
	
	public void configure(ContentMask mask);
	
	public EligibilityLevel eligibility(ContentNode node);
	
	public List<ContentNode> eligibleChildren(ContentNode node, EligibilityLevel level);
		
	public void excludeEnemies(ContentNode context, RuntimeNode children);
		
	/**
	 * <p>
	 * Returns a map of the exposed items.
	 * </p>
	 * 
	 * @return A Map of exposed items.
	 */
	public Map<String, String> getExposedItems();
	
	public boolean isConfigured();
	
	public void register(RuntimeNode context, ContentNode node);
	
	public void registerIneligible(RuntimeNode context, ContentNode node);
	
}
