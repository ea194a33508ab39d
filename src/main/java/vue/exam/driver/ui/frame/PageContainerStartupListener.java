package vue.exam.driver.ui.frame;

import vue.exam.driver.init.StartupListener;

/**
 * Updates the background of the mask panel once the system is ready.
 */
final class PageContainerStartupListener implements StartupListener
{

	final PageContainer container;

	PageContainerStartupListener(final PageContainer container)
	{
		this.container = container;
	}

	@Override
	public final void startupComplete()
	{

	}

	@Override
	public final void systemReady()
	{
	    // The mask background follows whatever item is current when the system becomes ready.
	    // Nothing is done at startupComplete.
	    container.maskPanel.setBackground(PageContainer.backgroundColorOf(container,container.sequencer.getCurrentItem()));
	}
}
