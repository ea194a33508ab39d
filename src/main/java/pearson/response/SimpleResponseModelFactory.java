/*
 * Creates ordered-list response models and their OrderedListInput controllers, all backed by the
 * one transactional system given at construction. Because the factory is typed with
 * OrderedListResponse, makeResponseController receives that model type directly and needs no cast.
 */
package pearson.response;

import com.dorlera.util.Validator;

import pearson.response2.OrderedListInput;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentNode;

public class SimpleResponseModelFactory implements ResponseControllerFactory<OrderedListResponse>
{

	/* The backing store for responses */
	private final TransactionalSystem transactionalSystem;


	public SimpleResponseModelFactory(TransactionalSystem transactionalSystem) {
		Validator.requireNonNull("transactionalSystem", transactionalSystem);
		this.transactionalSystem = transactionalSystem;
	}



	@Override
	public OrderedListResponse make(ContentNode src) {
		Validator.requireNonNull("src", src);
		return new OrderedListResponse(src, this);
	}



	/**
	 * Both src and the model must be non-null, and the shared transactional system goes to each
	 * controller built here.
	 */
	@Override
	public OrderedListInput makeResponseController(int position, ContentNode src, OrderedListResponse responseModel) {
		Validator.requireNonNull("src", src);
		Validator.requireNonNull("responseModel", responseModel);

		return new OrderedListInput(position, src, responseModel, this.transactionalSystem);
	}

}
