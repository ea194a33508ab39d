/*
 * Writes the nonlinear navigation mode onto the given node in place and returns that node.
 */
package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NavigationMode;

/**
 * Sets the mode of navigation to nonlinear.
 */
public final class NonLinearNavigation implements NodeTransform {

	@Override
	public final ContentNode perform(ContentNode branch) {
		// The mode is stored as the enum's toString text, not as the NavigationMode value.
		branch.setAttribute(AttributeKey.MODE_OF_NAVIGATION,
				NavigationMode.NON_LINEAR.toString());

		return branch;
	}

}
