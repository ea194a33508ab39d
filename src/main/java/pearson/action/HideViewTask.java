/*
 * Runnable that hides an item's view; ReleaseViewAction runs it on the Swing event thread before
 * it releases the item.
 */
package pearson.action;

import pearson.response.Item;

final class HideViewTask implements Runnable {
	final Item item;
	final ReleaseViewAction owner;

	HideViewTask(final ReleaseViewAction owner, final Item item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void run() {
		item.getView().setVisible(false);
	}
}
