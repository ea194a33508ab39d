/*
 * Builds filtered-list responses. make wraps a content node in a FilteredListItem that is given
 * this factory. makeResponseController pairs such a model with a FilteredListControl, wired to the
 * store, controller, resource container and dialog factory passed to the constructor.
 */
package pearson.response;

import pearson.response2.FilteredListControl;
import pearson.response2.ResponseComponent2;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * The responseFactory class creates and configures an instance of {@link ResponseModel} 
 * and {@link ResponseComponent2} objects.
 */
public final class DefaultResponseFactory implements ResponseControllerFactory
{
	private final ResourceContainer resourceContainer;
	private final TransactionalSystem store;
	private final ControllerApi controller;
	private final MessageDialogFactory dialog;
	
	/**
	 * Creates an instance of {@link DefaultResponseFactory}
	 * @param resourceContainer
	 * @param store
	 * @param controller
	 * @param dialog
	 */
	public DefaultResponseFactory(final ResourceContainer resourceContainer,
			final TransactionalSystem store, final ControllerApi controller, final MessageDialogFactory dialog)
	{
		super();
		this.resourceContainer = resourceContainer;
		this.store = store;
		this.controller = controller;
		this.dialog = dialog;
	}


	@Override
	public final ResponseModel make(final ContentNode node)
	{
		// The new item receives this factory as its own.
		return new FilteredListItem(node, this);
	}


	@Override
	public final ResponseComponent2 makeResponseController(final int instanceID, 
			final ContentNode node, final ResponseModel model)
	{
		// The model must be a FilteredListItem, such as one returned by make; any other model
		// fails the cast with ClassCastException.
		return new FilteredListControl(instanceID, node, (FilteredListItem)model, store, controller, resourceContainer, dialog);
	}
}
