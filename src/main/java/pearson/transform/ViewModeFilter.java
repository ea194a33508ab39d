/*
 * Runs a ViewModeRule, built once from the given access mode's name, on branch nodes whose
 * VIEW_MODE attribute is absent or names a different mode.
 */
package pearson.transform;

import com.dorlera.util.Validator;

import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.AccessMode;

/**
 * Transform the content to correspond to the specified access mode
 */
public class ViewModeFilter implements ContentProcessor
{
	private final NodeTransform operation;

	private final String viewModeName;

	public ViewModeFilter(AccessMode accessMode)
	{
		Validator.requireNonNull("viewMode", accessMode);
		this.viewModeName = accessMode.name();
		this.operation = new ViewModeRule(viewModeName);
	}

	@Override
	public ContentNode apply(ContentNode rootNode)
	{
		Object nodeViewMode = rootNode.getAttribute(AttributeKey.VIEW_MODE);
		// The comparison ignores case, so a node value matching the mode name in any letter case
		// leaves the node untouched.
		if (nodeViewMode == null || !viewModeName.toString().equalsIgnoreCase((String) nodeViewMode))
		{
			operation.perform(rootNode);
		}

		return rootNode;
	}

	@Override
	public Set<NodeType> getTargetTypes()
	{
		return BRANCH_NODES;
	}
}
