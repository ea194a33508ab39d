package pearson.transform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * A step that processes content nodes of the types it targets, for example while content is
 * loaded.
 */
public interface ContentProcessor {

	/** The branch node types: sections and assessments. */
	Set<NodeType> BRANCH_NODES = Collections.unmodifiableSet(
		new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION)));

	/**
	 * Processes a node.
	 *
	 * @param node a node of one of the target types
	 * @return the processed node; null ends the processing of this node
	 */
	ContentNode apply(ContentNode node);

	/**
	 * @return the node types that this processor applies to
	 */
	Set<NodeType> getTargetTypes();
}
