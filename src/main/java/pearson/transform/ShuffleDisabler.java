/*
 * Turns shuffling off on a given node by setting SHUFFLE to false after checking the node with
 * Validator, and returns that node.
 */
package pearson.transform;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Sets the shuffle attribute to <code>false</code>.
 */
public final class ShuffleDisabler implements NodeTransform {

	@Override
	public final ContentNode perform(ContentNode target) {
		Validator.requireNonNull("target", target);

		target.setAttribute(AttributeKey.SHUFFLE, false);

		return target;
	}

}
