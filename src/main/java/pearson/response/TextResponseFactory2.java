/*
 * Builds ResponseModel2 text response models and, for each, a ShortResponseInput controller. make
 * gives the model this factory, the input validator factory and the word counter;
 * makeResponseController casts the model back to ResponseModel2 and builds the controller from the
 * model's own inputValidator plus the shared transactional system, resource container, dialog
 * factory and input-method controller, then attaches the recorder. Every collaborator is fixed at
 * construction and shared by all models and controllers made here.
 */
package pearson.response;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.response2.ResponseComponent2;
import pearson.response2.ShortResponseInput;
import pearson.transaction.TransactionalSystem;
import pearson.validation2.WordCounter;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * <p>TextResponseFactory2 makes text response models and their input controllers</p>
 */
public final class TextResponseFactory2 implements ResponseControllerFactory
{
  // instance members
  private final MessageDialogFactory dialogFactory;
  private final ContentBeanFactory inputValidatorFactory;
	private final ResourceContainer resourceContainer;
	private final TransactionalSystem transactionalSystem;
	private final WordCounter wordCountProvider;
  private final TransactionalDeliveryLogWriter recorder;
  private final InputMethodController2 inputContextController;
  
  /**
   * All collaborators except the recorder are checked for null; the recorder is stored as given
   * and only reaches controllers through setRecorder.
   */
  public TextResponseFactory2(final TransactionalSystem a_transactionalSystem,
                              final ResourceContainer a_resourceContainer,
                              final ContentBeanFactory a_inputValidatorFactory,
                              final MessageDialogFactory a_dialogFactory,
  														final WordCounter a_wordCountProvider,
  														final TransactionalDeliveryLogWriter a_recorder,
  														final InputMethodController2 a_inputContextController)
  {
    Validator.requireNonNull("resourceContainer", a_resourceContainer);
    Validator.requireNonNull("transactionalSystem", a_transactionalSystem);
    Validator.requireNonNull("inputValidatorFactory", a_inputValidatorFactory);
    Validator.requireNonNull("dialogFactory", a_dialogFactory);
    Validator.requireNonNull("wordCountProvider", a_wordCountProvider);
    Validator.requireNonNull("inputContextController", a_inputContextController);

    this.resourceContainer = a_resourceContainer;
    this.transactionalSystem = a_transactionalSystem;
    this.inputValidatorFactory = a_inputValidatorFactory;
    this.dialogFactory = a_dialogFactory;
  	this.wordCountProvider = a_wordCountProvider;
  	this.recorder = a_recorder;
  	this.inputContextController = a_inputContextController;
  }

  /**
   * create new response model
   * @param 		src content node of the item
   * @return 	ResponseModel new response model
   */
  @Override
  public final ResponseModel make(final ContentNode src)
  {
    Validator.requireNonNull("src", src);

    return new ResponseModel2(src, this, this.inputValidatorFactory, this.wordCountProvider);
  }

  /**
   * create response controller
   * @param 	tabIndex 			controller sequencing index
   * @param 	exhibitSrc 		ExhibitDataSource
   * @param 	response 			ResponseModel for the controller
   * @return ResponseComponent
   */
  @Override
  public final ResponseComponent2 makeResponseController(final int tabIndex, 
  																											 final ContentNode exhibitSrc, 
  																											 final ResponseModel response)
  {
    // These checks run before the cast, so a null node or model is rejected before any cast or
    // controller construction.
    Validator.requireNonNull("src", exhibitSrc);
    Validator.requireNonNull("response", response);

    // Throws ClassCastException unless the model is a ResponseModel2, as make produces.
    final ResponseModel2 model = (ResponseModel2)response;
    
    // Using the model's inputValidator means the controller validates with the validator the model
    // was created with, not a fresh one from the factory.
    final ShortResponseInput inputController = new ShortResponseInput(tabIndex, exhibitSrc,
    																																	model,
    																																	this.transactionalSystem,
    																																	this.resourceContainer,
    																																	model.inputValidator,
                                                                      this.dialogFactory,
                                                                      this.inputContextController);
    
  	// Set after construction, so the recorder is not in place during the ShortResponseInput
  	// constructor itself.
  	inputController.setRecorder(this.recorder);
  	
    return inputController;  
  }
}
