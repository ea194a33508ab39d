package pearson.action;

import pearson.response.Item2;

/**
 * Hides the item's view; it must run on the Swing event thread, as ReleaseViewAction does.
 */
final class HideViewTask implements Runnable {
	final Item2 item;
	final ReleaseViewAction owner;

	HideViewTask(final ReleaseViewAction owner, final Item2 item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void run() {
		item.getView().setVisible(false);
	}
}
