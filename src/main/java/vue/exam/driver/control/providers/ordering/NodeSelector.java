/*
 * Contract for picking items from a pool: configure once, then alternate select for candidates and
 * consume to record what was taken.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.List;

import pearson.ranking.RankedNode;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.RuntimeNode;

public interface NodeSelector {

	void configure(RuntimeNode source, ContentNode ordering, List<RankedNode> selectionPool);
	
	List<RankedItem> select();
	
	void consume(SelectionResult selections);
	
}
