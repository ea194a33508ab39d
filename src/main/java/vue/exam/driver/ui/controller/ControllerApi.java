/*
 * Contract for the delivery UI controller: cursor visibility, busy and executing flags, delivery
 * frame creation, message substitution and release.
 */
package vue.exam.driver.ui.controller;

import pearson.exam.ui.ResponseResourceManager;

import vue.exam.core.resource.ResourceContainer;

public interface ControllerApi {

	/**
	 * Constructor parameter types in order; DefaultUIController's public constructor matches this
	 * signature.
	 */
	static final Class[] CTOR_SIGNATURE = { ResourceContainer.class, ResponseResourceManager.class, DisplayStyleManager.class };

	String expandSubstitutions(String message, Object... keyAndValues);

	@Deprecated
	DisplayStyleManager getLookAndFeelController();

	void hideMouseCursor();

	boolean isExecuting();
	
	boolean isBusy();

	void makeDeliveryFrame();

	void release();
	
	void setExecuting(boolean executing);
	
	void setBusy(boolean busy);

	void showMouseCursor();
}
