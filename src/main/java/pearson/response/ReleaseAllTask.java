package pearson.response;

/**
 * Runnable that calls releaseAll on the given controller.
 */
final class ReleaseAllTask implements Runnable {
	ReleaseAllTask(ItemController controller_) {
		controller=controller_;
	}

	@Override public final void run() {
		controller.releaseAll ();
	}


	final ItemController controller;
}
