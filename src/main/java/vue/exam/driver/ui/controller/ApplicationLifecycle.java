package vue.exam.driver.ui.controller;

import vue.exam.driver.control.providers.appstore.Application;

public interface ApplicationLifecycle {

	/**
	 * Applies the on-navigate behavior of each running application.
	 */
	void applyOnNavigateBehavior();
	
	/**
	 * Brings suspended applications back to the front. If there are no
	 * suspended applications, it does nothing
	 */
	void resume();
	
	/**
	 * This method starts {@link Application} instances
	 * 
	 * @param application {@link Application} instance to start
	 */
	void start(Application application);
	
	/**
	 * This method stops all the applications
	 */
	void stopAll();
	
	/**
	 * Sends visible applications to the back
	 */
	void suspend();

}
