package pearson.exam.ui;

import vue.exam.core.content.ContentNode;

/**
 * Represents the resource interface for the construction and destruction of the item components.
 */
public interface ResponseResourceManager {

	/**
	 * Builds a component for a content node; the release methods undo it.
	 */
	ExamItemComponent make(ContentNode node);

	void release();

	void release(ExamItemComponent component);
}
