/*
 * Source of material feedback visibility changes that lets MaterialFeedbackListener instances
 * subscribe and unsubscribe.
 */
package vue.exam.driver.ui.controller;

public interface MaterialFeedbackPublisher {

	void setVisible(String position, boolean visible, boolean updateCache);

	void addMaterialFeedbackListener(MaterialFeedbackListener materialFeedbackListener);

	void removeMaterialFeedbackListener(MaterialFeedbackListener materialFeedbackListener);

}
