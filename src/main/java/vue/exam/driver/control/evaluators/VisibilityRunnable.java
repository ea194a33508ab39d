/*
 * Runnable that applies its owning VisibilityAction's configured visibility through the feedback
 * publisher when run.
 */
package vue.exam.driver.control.evaluators;

final class VisibilityRunnable implements Runnable {
	final VisibilityAction owner;
	VisibilityRunnable(final VisibilityAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.feedbackController.setVisible(owner.displayComponentId, owner.visible, owner.childrenTarget);
	}
}
