package pearson.response;

import com.dorlera.util.Validator;

import pearson.response2.DropDownResponse;
import pearson.response2.ResponseComponent2;
import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;

/**
 * Constructs model objects.
 */
public final class ResourceResponseModelFactory implements ResponseControllerFactory
{

	/**
	 * The data source for shared resources.
	 */
	private final ResourceContainer resourceContainer;

	/**
	 * The transactional system.
	 */
	private final TransactionalSystem transactionalSystem;

	/**
	 * The recorder given to the response controllers.
	 */
	private final TransactionalDeliveryLogWriter responseRecorder;



	/**
	 * Composes this factory using its dependencies.
	 * 
	 * @param transactionSystem2
	 *            The transactional system.
	 * 
	 * @param resourceContainer2
	 *            the data source for shared resources.
	 * 
	 * @param recorder
	 *            the recorder given to the response controllers.
	 */
	public ResourceResponseModelFactory(TransactionalSystem transactionSystem2, ResourceContainer resourceContainer2, TransactionalDeliveryLogWriter recorder) {
		// The recorder is not checked and may be null; it is passed to the controllers as given.
		Validator.requireNonNull("transactionalSystem", transactionSystem2);
		Validator.requireNonNull("resourceContainer", resourceContainer2);

		this.transactionalSystem = transactionSystem2;
		this.resourceContainer = resourceContainer2;
		this.responseRecorder = recorder;
	}



	/**
	 * @see ResponseControllerFactory#make
	 */
	@Override
	public final ResponseModel make(ContentNode src) {
		Validator.requireNonNull("src", src);

		// Every model from this factory is a DropDownItem, which the controller method below
		// relies on.
		return new DropDownItem(src, this);
	}



	@Override
	public final ResponseComponent2 makeResponseController(int position, ContentNode src, ResponseModel response) {

		Validator.requireNonNull("src", src);
		Validator.requireNonNull("response", response);

		// The response must be a DropDownItem; any other model throws ClassCastException.
		DropDownResponse dropDown = new DropDownResponse(position, src, (DropDownItem) response, this.transactionalSystem, this.resourceContainer);
		// The recorder is attached after construction rather than through the constructor.
		dropDown.setRecorder(this.responseRecorder);
		return dropDown;
	}

}
