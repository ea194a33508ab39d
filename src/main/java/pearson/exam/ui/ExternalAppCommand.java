/*
 * A frame command that asks the owning button's feedback controller to start an external
 * application.
 */
package pearson.exam.ui;

import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.providers.appstore.ApplicationDescriptor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

final class ExternalAppCommand implements FrameComponentCommand
{

	final Application descriptor;
	final MaterialButton owner;

	ExternalAppCommand(MaterialButton owner, Application descriptor)
	{
		this.owner = owner;
		this.descriptor = descriptor;
	}

	@Override
	public void execute()
	{
		try
		{
			this.owner.feedbackController.start(this.descriptor);
		}
		catch (Throwable ex)
		{
			ApplicationDescriptor desc = this.descriptor.getDescriptor();
			StringBuilder msg = new StringBuilder();
			msg.append("The external application could not be started.");
			msg.append(System.getProperty("line.separator"));
			msg.append(desc.getLabel());
			throw new RuntimeException(msg.toString(), ex);
		}
	}

}
