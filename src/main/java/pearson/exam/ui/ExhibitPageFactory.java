package pearson.exam.ui;

import vue.exam.core.content.ContentNode;

/**
 * Factory for ExhibitPages.
 * 
 */
public interface ExhibitPageFactory {

	/**
	 * Make an ExhibitPage instance for the given ContentNode.
	 * 
	 * @param contentNode
	 *            the contentNode
	 * @return the ExhibitPage.
	 */
	ExhibitPage make(ContentNode contentNode);
}
