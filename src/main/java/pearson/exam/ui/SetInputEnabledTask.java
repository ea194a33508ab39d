/*
 * Calls the page's setInputEnabled function in the owner's browser with the flag, e.g.
 * setInputEnabled(true);.
 */
package pearson.exam.ui;

final class SetInputEnabledTask implements Runnable {
	final boolean enabled;
	final AdvEssayInputComponent owner;

	SetInputEnabledTask(AdvEssayInputComponent owner, boolean enabled) {
		this.owner = owner;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		owner.browserView.executeJavaScript(
				new StringBuilder().append("setInputEnabled(").append(enabled).append(");").toString());
	}
}
