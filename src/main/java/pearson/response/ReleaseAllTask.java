/*
 * Runnable that, when run, calls releaseAll on the controller it was given.
 */
package pearson.response;

import pearson.item.ItemController;

public final class ReleaseAllTask implements Runnable {
	public ReleaseAllTask(ItemController controller_) {
		controller=controller_;
	}

	@Override public final void run() {
		controller.releaseAll ();
	}


	final ItemController controller;
}
