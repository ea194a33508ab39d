/*
 * Runnable that, when run, applies a SetSystemBusyAction's busy flag to that action's controller.
 */
package pearson.action;

final class SetBusyTask implements Runnable {
	final SetSystemBusyAction target;

	SetBusyTask(final SetSystemBusyAction action) {
		this.target = action;
	}

	@Override
	public final void run() {
		target.controller.setBusy(target.busy);
	}
}
