package vue.exam.driver.control.providers.ordering;

import java.util.Comparator;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * The Interface {\link @link AdaptiveNodeComparator} is designed to enhance
 * {\link @link RankedItemComparator} by allowing configuration using data from a
 * source {\@ContentNode} and the owning {\@link RuntimeNode} state.
 */
public interface AdaptiveNodeComparator extends Comparator<RankedItem> {

	/**
	 * Target scoring results.
	 *
	 * @param owner the owner Runtime Node (this is where, for instance, the
	 *        interim results for this content unit are contained
	 * @param src the source content node (this is where configuration data is
	 *        located)
	 *
	 * @throws IllegalStateException - If called more that once for a single
	 *         instance.
	 */
	public void configure(RuntimeNode owner, ContentNode src);

	/**
	 * True once configure has completed; a comparator should be configured before it is used to
	 * compare.
	 */
	public boolean isConfigured();

}
