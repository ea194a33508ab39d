/*
 * Builds NodeSelector beans that decide the order of a node's children. The bean is chosen from
 * the node's ordering type through ContentBeanFactory. makeOrdering must prune first: it asks the
 * parent's RankingService to prune the content with the shared random, checks that enough children
 * remain, and then configures either a collapsible decorator or the plain ordering bean. A
 * selection shortfall is escalated as a critical failure and then ends the process.
 */
package vue.exam.driver.control.providers;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import pearson.exam.FailureHandler;
import pearson.ordering.ChildCount;
import pearson.ordering.CountBias;
import pearson.ordering.NodeRules;
import pearson.ranking.RankingService;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.ordering.OrderingType;

public final class OrderingProvider {
	private final ContentBeanFactory factory;
	private final Random random;
	private final FailureHandler errorHandler;

	public OrderingProvider(ContentBeanFactory delegate, Random random, 
			FailureHandler errHandler) {
		Validator.requireNonNull("delegate", delegate);
		Validator.requireNonNull("random", random);
		Validator.requireNonNull("errHandler", errHandler);
		this.factory = delegate;
		this.random = random;
		this.errorHandler = errHandler;
		return;
	}

	public final NodeSelector create(ContentNode src) {
		return create(src, false);
	}
	
	/**
	 * ignoreAlias picks the factory method that skips alias resolution; otherwise the bean name
	 * may resolve through an alias.
	 */
	public final NodeSelector create(ContentNode src, boolean ignoreAlias) {
		String type = OrderingType.nameFromOrderingType(src);
		NodeSelector nodeIterator;
		if (ignoreAlias) {
			nodeIterator = (NodeSelector) factory.createIgnoringAlias(type);
		} else {
			nodeIterator = (NodeSelector) factory.create(type);
		}
		return nodeIterator;
	}
	
	public final NodeSelector makeOrdering(ContentNode src,
			RuntimeNode runtimeParent) {
		//The next call is responsible for pruning the source.
		pruneChildren(runtimeParent, src);
		
		NodeSelector iter;
		boolean keepTogether = false;
		
		// Scans the children until it finds a SECTION whose KEEP_TOGETHER attribute is false. That
		// sets keepTogether, and a non-null Boolean is required on every SECTION child checked.
		Iterator children = src.childIterator();
		while (children.hasNext()) {
			ContentNode child = (ContentNode) children.next();
			if (NodeType.SECTION.equals( child.getType())) {
				keepTogether = !(Boolean) child.getAttribute(AttributeKey.KEEP_TOGETHER);
				if (keepTogether) {
					break;
				}
			}
		}
		
		// Both branches configure the selector with the pruned source and the runtime parent, so
		// the selector only ever sees surviving children.
		if (keepTogether) {
			iter = (NodeSelector) factory.create("collapsibleOrderingDecorator");
			iter.configure(src, runtimeParent);
		} else {
			iter = create(src);
			iter.configure(src, runtimeParent);
		}
		
		return iter;
	}
	
	public final void pruneChildren(RuntimeNode runtimeParent, ContentNode src) {
		Validator.requireNonNull("runtimeNode", runtimeParent);
		Validator.requireNonNull("contentNode", src);
		
		RankingService ranker = runtimeParent.getServiceProvider(RankingService.class);
		// Pruning happens in place on src, using the same Random as the rest of the exam, so the
		// result follows the configured seed.
		ranker.pruneChildren(runtimeParent, src, random);
		
		// The SELECTION attribute must be present, because its SELECTION_NUMBER is read without a
		// null check.
		ContentNode sel = (ContentNode) src.getAttribute(AttributeKey.SELECTION);
		Integer selNum = (Integer) sel.getAttribute(AttributeKey.SELECTION_NUMBER);
		// The check applies only to SECTION content with a selection number. For example, a
		// required selection of 5 with only 3 selectable children left after pruning escalates the
		// failure and then calls System.exit(1).
		if (selNum != null && src.getContentType().equals(NodeType.SECTION)
				&& countSelectableChildren(src) < selNum) {
			String message = "Minimum selection defined from the section "
					+ src.getName() + " is " + selNum + " but only " 
					+ countSelectableChildren(src) 
					+ " children were available after pruning.";
			errorHandler.escalateCriticalFailure(new IllegalStateException(message));
			System.exit(1);
		}
	}
	
	/**
	 * Wraps each child in a ChildCount using the minimum-count bias, sorts them, and sums the
	 * counts. A negative pre-selection number sums every child. Otherwise only the first
	 * preSelectionNumber entries after sorting count, so with a value of 2 and children counting
	 * 1, 3 and 4 in sorted order, the total is 4.
	 */
	private static int countSelectableChildren(ContentNode src) {
		int result = 0;
		List<ChildCount> counts = new ArrayList<ChildCount>();
		for (ContentNode child : src.getChildren()) {
			counts.add(new ChildCount(child, CountBias.MIN_COUNT));
		}
		Collections.sort(counts);
		List<ChildCount> videCounts;
		int preSelectionNumber = NodeRules.getPreSelectionNumber(src);
		if (preSelectionNumber < 0) {
			videCounts = counts;
		} else {
			// By the List.subList contract, a preSelectionNumber larger than the child count
			// throws IndexOutOfBoundsException.
			videCounts = counts.subList(0, preSelectionNumber);
		}
		
		for (ChildCount videCount : videCounts) {
			result += videCount.getCount();
		}
		
		return result;
	}
}
