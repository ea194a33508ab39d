package vue.exam.driver.ui.controller;

import vue.exam.driver.control.providers.appstore.Application2;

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
	 * This method starts {@link Application2} instances
	 * 
	 * @param application {@link Application2} instance to start
	 */
	void start(Application2 application);
	
	/**
	 * This method stops all the applications
	 */
	void stopAll();
	
	/**
	 * Sends visible applications to the back
	 */
	void suspend();

}
