package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.frame.DefaultFrameTemplateTypeServer;

/**
 * Initializes the delivery frame and installs the template framework.</P>
 */
public class DeliveryFrameInitializer implements Task2
{
	private final DefaultFrameTemplateTypeServer frameTemplateServer;
	private final ControllerApi	                    controller;

	public DeliveryFrameInitializer(
	        final ControllerApi controller,
	        final DefaultFrameTemplateTypeServer  frameTemplateServer ){

		this.controller            = controller;
		this.frameTemplateServer   = frameTemplateServer;
	}

	/**
	 * The frame must exist before the template server is initialised, so these two calls keep this
	 * order.
	 */
	@Override
	public Object execute( final Transaction ioTransaction){

	    //  Construct and initialize a delivery frame:
		this.controller.makeDeliveryFrame();

		//  Hook in the frame template generator:
		this.frameTemplateServer.init();

		return null;
	}

}
