package pearson.transform;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * An implementation of a {@link pearson.transform.ContentProcessor} that is instructed
 * to process {@link vue.exam.core.content.NodeType#GRAPHIC} content nodes.
 */
public class GraphicTransformer implements ContentProcessor{

    /**
     * The set is handed out directly, so callers can change what every GraphicTransformer targets.
     */
    private static final Set<NodeType> targetTypes;
    private static final NodeTransform transform;
    static {

    	targetTypes = new HashSet<>(Arrays.asList(new NodeType[]{NodeType.GRAPHIC}));
    	// The single replacer serves all instances and must keep no per-node state.
    	transform = new ImagePlaceholderReplacer();  	
    	
    }
	@Override
	public ContentNode apply(ContentNode node) {

		return transform.perform(node);
	}

	/**
	 * Gets the set of available NodeTypes
	 */
	@Override
	public Set<NodeType> getTargetTypes() {

		return targetTypes;
	}

}
