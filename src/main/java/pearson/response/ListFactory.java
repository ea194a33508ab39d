package pearson.response;

import com.dorlera.util.Validator;

import pearson.response2.ResponseComponent2;
import pearson.response2.WebResponseController;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;

/**
 * Makes web response models and their controllers
 */
public final class ListFactory implements ResponseControllerFactory
{
  // instance members
	private final ResourceContainer resourceContainer;
	private final TransactionalSystem transactionalSystem;

  public ListFactory(final ResourceContainer a_resourceContainer, 
  									 final TransactionalSystem a_transactionalSystem)
  {
    Validator.requireNonNull("resourceContainer", a_resourceContainer);
    Validator.requireNonNull("transactionalSystem", a_transactionalSystem);
    
    this.resourceContainer = a_resourceContainer;
    this.transactionalSystem = a_transactionalSystem;
  }

  /**
   * create new response model
   * @param 		src content node of the item
   * @return 		ResponseModel new response model
   */
  @Override
  public final ResponseModel make(final ContentNode src)
  {
    Validator.requireNonNull("src", src);

    return new WebResponseItem(src, this, this.resourceContainer);
  }

  /**
   * @param 	tabIndex 		controller sequencing index
   * @param 	exhibitSrc 	ExhibitDataSource
   * @param 	model 			ResponseModel for the controller
   * @return ResponseComponent
   */
  @Override
  public final ResponseComponent2 makeResponseController(final int tabIndex, 
  																											 final ContentNode exhibitSrc, 
  																											 final ResponseModel model)
  {
    // Throws ClassCastException unless the model was made by make, which returns a
    // WebResponseItem.
    Validator.requireNonNull("src", exhibitSrc);
    Validator.requireNonNull("response", model);

    final WebResponseController rval;

    rval = new WebResponseController(tabIndex, exhibitSrc, 
    																 (WebResponseItem)model, 
    																 this.transactionalSystem);
    
    return rval;
  }
}
