/*
 * Builds LegacyExternalItem response models and FlashResponseMediator controllers for them. make
 * sizes each model from two display properties in the resource container and passes along the
 * node's initial response; makeResponseController hands the model, cast to ExternalScorable, to
 * the mediator with the shared transactional system and save registry.
 */
package pearson.response;

import com.dorlera.util.Validator;

import java.awt.Dimension;

import pearson.response2.FlashResponseMediator;
import pearson.response2.SaveResponseRegistry;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;

public final class FlashFactory implements ResponseControllerFactory
{
  // instance members
	private final ResourceContainer resourceContainer;
	private final SaveResponseRegistry saveController;
	private final TransactionalSystem transactionalSystem;

	/**
	 * Constructor
	 * @param 		a_transactionalSystem
	 * @param 		a_saveController
	 * @param 		a_resourceContainer
	 */
  public FlashFactory(final TransactionalSystem a_transactionalSystem,
  										final SaveResponseRegistry a_saveController,
                      final ResourceContainer a_resourceContainer)
  {
    Validator.requireNonNull("transactionalSystem", a_transactionalSystem);
    Validator.requireNonNull("saveController", a_saveController);
    Validator.requireNonNull("resContainer", a_resourceContainer);

    this.transactionalSystem = a_transactionalSystem;
    this.saveController = a_saveController;
    this.resourceContainer = a_resourceContainer;
  }

  /**
   * make new flash response model
   * @param 		src
   * @return 		new flash response model
   */
  @Override
  public final ResponseModel make(final ContentNode src)
  {
    // Both properties are read again on every call, and a value that is not a decimal integer
    // makes Integer.valueOf throw NumberFormatException.
    final Integer width = Integer.valueOf(this.resourceContainer.getPropertyResource("System.UserInterface", "flashDisplayWidth"));
    final Integer height = Integer.valueOf(this.resourceContainer.getPropertyResource("System.UserInterface", "flashDisplayHeight"));

    final Dimension size = new Dimension(width.intValue(), height.intValue());
    
    // The initial response is passed on as is, including null when the node has no such attribute.
    final String data = (String)src.getAttribute(AttributeKey.INITIAL_RESPONSE);

    return new LegacyExternalItem(src, this, size, data);
  }
  
  /**
   * @param 		tabPosition ordinal
   * @param 		src Flash exhibit data source
   * @param 		responseModel ResponseModel for the component
   * @return 		ResponseComponent
   */
  @Override
  public final FlashResponseMediator makeResponseController(final int tabPosition, 
  																					    final ContentNode src, 
  																					    final ResponseModel responseModel)
  {
    // The return type is narrowed to FlashResponseMediator; the cast throws ClassCastException if
    // the model is not ExternalScorable.
    return new FlashResponseMediator(tabPosition, src, (ExternalScorable)responseModel,
        					  this.transactionalSystem, 
                  this.saveController);
  }
}
