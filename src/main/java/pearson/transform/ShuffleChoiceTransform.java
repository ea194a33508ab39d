package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Transform to ensure that answer choices are shuffled for multiple
 * choice questions that have shuffling enabled. Shuffling can be set for
 * an entire test or for an individual item.
 *
 */
public final class ShuffleChoiceTransform implements ContentProcessor {

	private static final Set<NodeType> multipleChoiceTypes = new HashSet<NodeType>(
			Arrays.asList(NodeType.MULTIPLE_CHOICE_ITEM));

	private static final Set<NodeType> itemTypes = new HashSet<NodeType>(
			Arrays.asList(NodeType.ITEM));

	private final NodeTransform shuffleStep;

	/**
	 * Constructor.
	 * @param random the {@link Random} passed to the internal shuffle step
	 */
	public ShuffleChoiceTransform(Random random) {
		this.shuffleStep = new ResponseShuffler(random);
	}

	/**
	 * Constructor.
	 * @param seededRandom the {@link SeededShuffler} used to perform shuffling
	 */
	public ShuffleChoiceTransform(SeededShuffler seededRandom){
		this.shuffleStep = new ResponseShuffler(seededRandom);
	}

	/**
	 * Shuffles all shufflable choices in each multiple choice question.
	 */
	@Override
	public final ContentNode apply(ContentNode node) {
		boolean doShuffle = false;

		//Set up shuffle flags. The default value will be the one defined in the test,
		//unless otherwise overridden
		ContentNode[] items = (ContentNode[]) node.getAttribute(
				AttributeKey.ITEMS);
		if(items != null){
			for(ContentNode next : items){
				if(multipleChoiceTypes.contains(next.getContentType())){
					Boolean shuffled;

					//Pick the value for the item. An item local definition trumps an
					//attribute defined at the test level
					boolean contextDefined = next.getAttributeMap().containsKey(AttributeKey.SHUFFLE);
					if(contextDefined){
						shuffled = (Boolean) next.getAttribute(AttributeKey.SHUFFLE);
					}
					else {
						shuffled = (Boolean) node.getAttribute(AttributeKey.SHUFFLE);
						// The inherited value is copied onto the item so the shuffler sees it per
						// item.
						next.setAttribute(AttributeKey.SHUFFLE, shuffled);
					}

					//Check for any items that need to be shuffled
					if(shuffled){
						doShuffle = true;
					}
				}
			}
		}

		//Shuffle only if needed
		if(doShuffle) {
			// Shuffling runs on the whole node once, only when some multiple choice item asks for
			// it.
			shuffleStep.perform(node);
		}

		return node;
	}

	@Override
	public final Set<NodeType> getTargetTypes() {
		// A new read-only view each call over the shared set.
		return Collections.unmodifiableSet(itemTypes);
	}

}
