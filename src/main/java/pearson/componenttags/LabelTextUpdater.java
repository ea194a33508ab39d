/*
 * Runnable that sets the captured text on the owner's label, for posting to the event thread.
 */
package pearson.componenttags;

final class LabelTextUpdater implements Runnable {
	final String   text;
	final TextInputOwner owner;

	LabelTextUpdater(final TextInputOwner owner, final String text) {
		this.owner = owner;
		this.text = text;
	}

	public final void run() {
		this.owner.label.setText(this.text);
	}
}
