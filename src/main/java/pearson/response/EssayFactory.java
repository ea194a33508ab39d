/*
 * Builds essay response models from content nodes and, in a second step, the EssayController that
 * edits each one. make reads the node's toolbar attribute into a ToolbarMode and hands the new
 * Essay this factory, the input validator factory and the word counter; makeResponseController
 * then casts the model back to Essay and wires its inputValidator together with the shared
 * transactional, save-registry, resource, dialog and input-method collaborators. All collaborators
 * are set once in the constructor and shared by every model and controller this factory makes.
 */
package pearson.response;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.response2.EssayController;
import pearson.response2.ResponseComponent2;
import pearson.response2.SaveResponseRegistry;
import pearson.response2.ToolbarMode;
import pearson.transaction.TransactionalSystem;
import pearson.validation2.WordCounter;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

public final class EssayFactory implements ResponseControllerFactory
{
  // instance members
  private final MessageDialogFactory dialogFactory;
  private final ContentBeanFactory inputValidatorFactory;
  private final ResourceContainer resourceContainer;
  private final SaveResponseRegistry saveResponsesController;
  private final TransactionalSystem transactionalSystem;
	private final WordCounter wordCountProvider;
	private final TransactionalDeliveryLogWriter recorder;
	private final InputMethodController2 inputContextController;
	
  /**
   * Every collaborator except the recorder is checked for null here; the recorder is stored as
   * given and only reaches each controller later through setRecorder.
   */
  public EssayFactory(final SaveResponseRegistry a_saveResponsesController,
   										final TransactionalSystem a_transactionalSystem,
                      final ResourceContainer a_resourceContainer,
                      final ContentBeanFactory a_inputValidatorFactory,
                      final MessageDialogFactory a_dialogFactory,
  										final WordCounter a_wordCountProvider,
  										final TransactionalDeliveryLogWriter a_recorder,
  										final InputMethodController2 a_inputContextController)
  {
    Validator.requireNonNull("saveResponsesController", a_saveResponsesController);
    Validator.requireNonNull("transactionalSystem", a_transactionalSystem);
    Validator.requireNonNull("resourceContainer", a_resourceContainer);
    Validator.requireNonNull("inputValidatorFactory", a_inputValidatorFactory);
    Validator.requireNonNull("dialogFactory", a_dialogFactory);
    Validator.requireNonNull("wordCountProvider", a_wordCountProvider);
    Validator.requireNonNull("inputContextController", a_inputContextController);
    
    this.saveResponsesController = a_saveResponsesController;
    this.transactionalSystem = a_transactionalSystem;
    this.resourceContainer = a_resourceContainer;
    this.inputValidatorFactory = a_inputValidatorFactory;
    this.dialogFactory = a_dialogFactory;
  	this.wordCountProvider = a_wordCountProvider;
  	this.recorder = a_recorder;
  	this.inputContextController = a_inputContextController;
  }

  /**
   * create new response model
   * @param 		src EssayResponseItem
   * @return 	ResponseModel new response model
   */
  @Override
  public final ResponseModel make(final ContentNode src)
  {
    Validator.requireNonNull("src", src);

    // The raw attribute value is cast to String, so a non-string value fails here with
    // ClassCastException, while a missing one passes null on to ToolbarMode.fromString.
    final String displayUtility = (String)src.getAttribute(AttributeKey.ESSAY_TOOLBAR);
    
    final ToolbarMode toolbar = ToolbarMode.fromString(displayUtility); 
    
    return new Essay(src, toolbar, this, this.inputValidatorFactory, this.wordCountProvider);
  }

  /**
   * create response controller
   * @param 	tabIndex 			controller sequencing index
   * @param 	exhibitSrc 		ExhibitDataSource
   * @param 	response 			ResponseModel for the controller  must be Essay type
   * @return ResponseComponent
   */
  @Override
  public final ResponseComponent2 makeResponseController(final int tabIndex, final ContentNode exhibitSrc, final ResponseModel response)
  {
    Validator.requireNonNull("src", exhibitSrc);
    Validator.requireNonNull("response", response);
    
    // The cast requires a model that came from this factory's make or is otherwise an Essay; any
    // other model type throws ClassCastException before a controller is built.
    final Essay essayModel = (Essay)response;

    // The validator comes from the model's own inputValidator field, so the controller checks
    // input with the same validator the model was built with.
    final EssayController contentView = new EssayController(tabIndex, exhibitSrc,
                                                            essayModel, 
                                                            this.transactionalSystem,
                                                            this.saveResponsesController,
                                                            this.resourceContainer,
                                                            essayModel.inputValidator,
                                                            this.dialogFactory,
                                   													this.inputContextController);
    
  	// The recorder is attached after construction, so it is not in place for anything the
  	// EssayController constructor does itself.
  	contentView.setRecorder(this.recorder);
  	
    return contentView;
  }
}
