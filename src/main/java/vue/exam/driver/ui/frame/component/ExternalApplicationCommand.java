/*
 * As a frame component command, starts the button's application through the listener's application
 * controller. Any failure is wrapped in a RuntimeException that names the application label, and
 * the UI busy flag is cleared whether or not the start succeeds.
 */
package vue.exam.driver.ui.frame.component;

import vue.exam.driver.control.providers.appstore.ApplicationDescriptor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/**
	Starts an external application and clears the busy state afterwards.
*/
final class ExternalApplicationCommand
	implements FrameComponentCommand
{
	final AppButtonActionListener action;
	
	ExternalApplicationCommand(final AppButtonActionListener l) {
		action = l;
	}
	
	@Override
	public final void execute() {
		try {
			this.action.appController.start(this.action.appButton);
		} catch (Throwable t) {
			final ApplicationDescriptor d =
				this.action.appButton.getDescriptor();
			// The message joins a fixed sentence and the descriptor label with the platform line
			// separator, and it keeps the original Throwable as the cause.
			throw new RuntimeException(new StringBuilder(
				"The external application could not be started.").
				append(System.getProperty("line.separator")).
				append(d.getLabel()).
				toString(),
				t);
		} finally {
			// Runs on success and on failure, so the busy state is cleared even when start throws.
			this.action.uiController.setBusy(false);
		}
	}
}
