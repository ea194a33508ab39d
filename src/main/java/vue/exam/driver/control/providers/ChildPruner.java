package vue.exam.driver.control.providers;

import java.util.List;
import java.util.Random;

import pearson.ranking.RankingService;

import vue.exam.core.content.ContentNode;

/**
 * Chooses which children of a model are pruned. The service and random source are supplied by the
 * caller, so a fixed seed makes the selection repeatable.
 */
public interface ChildPruner
{
	/**
	 * Returns the children of the specified model that are to be pruned.
	 * 
	 * @param owner
	 *            The owning <code>RuntimeNode</code>.
	 * @param model
	 *            The configuration model.
	 * @param service
	 *            The ranking service.
	 * @param rng
	 *            The random number generator for selection.
	 */

	public List<ContentNode> getChildrenToPrune(final RuntimeNode owner,
			final ContentNode model, final RankingService service,
			final Random rng);
}
