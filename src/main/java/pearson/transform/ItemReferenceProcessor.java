/*
 * Builds one ItemReferenceResolver2 from the given content repository per processor instance,
 * passes each node given to apply to it, and returns its result. The ITEM target type set is
 * shared by all instances.
 */
package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;

public class ItemReferenceProcessor implements ContentProcessor {

	private static final Set<NodeType> targetTypes;
	static {
		
		// Wrapped once as unmodifiable, so every caller of getTargetTypes receives this same
		// shared set and cannot change it.
		targetTypes = Collections.unmodifiableSet(
				      new HashSet<>(Arrays.asList(
					  new NodeType[]{NodeType.ITEM})));
	
	}
	
	private final NodeTransform transform;
	
    public ItemReferenceProcessor(final ContentRepository store){

    	this.transform = new ItemReferenceResolver2(store);
    	
    }

	@Override
	public ContentNode apply(ContentNode node) {

		return transform.perform(node);

	}

    /**
     * Gets the <code>NodeType</code>s targeted by this processor.
     *
     * @return the target <code>NodeType</code>s.
     */
	@Override
	public Set<NodeType> getTargetTypes() {

		return targetTypes;
	}



}
