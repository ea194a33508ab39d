package pearson.response;

import com.dorlera.util.Validator;

import pearson.storage.EncryptedArchive;
import pearson.response2.ResponseComponent2;
import pearson.response2.SpreadsheetFileMediator;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;

/**
 * Builds spreadsheet response models and the mediators that display them; the controller side
 * expects models made by this factory.
 */
public final class InsertionFactory implements ResponseControllerFactory
{
	// instance members
	private final TransactionalSystem transactionalSystem;
	private final EncryptedArchive itemSource;
	private final TextInsertionFocusTracker textInsertionController;
	private final ResourceContainer resourceContainer;
	
  /**
   * @param 	a_transactionalSystem 			transactional system, cannot be null
   * @param 	a_itemSource 								item source handed to the response model
   * @param 	a_textInsertionController		text insertion controller, cannot be null
   * @param 	a_container 								resource container
   */
  public InsertionFactory(final TransactionalSystem a_transactionalSystem,
  												final EncryptedArchive a_itemSource,
  												final TextInsertionFocusTracker a_textInsertionController,
  												final ResourceContainer a_container)
  {
    // Only the transactional system and the focus tracker are checked; the item source and
    // resource container may be null and are passed on as given.
    Validator.requireNonNull("transactionalSystem", a_transactionalSystem);
    Validator.requireNonNull("textInsertionController", a_textInsertionController);
    	
    this.transactionalSystem = a_transactionalSystem;
    this.itemSource = a_itemSource;
    this.textInsertionController = a_textInsertionController;
    this.resourceContainer = a_container;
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

    return new SpreadsheetResponseModel(src, this, this.itemSource);
  }

  /**
   * create response controller
   * @param 	tabIndex 			controller sequencing index
   * @param 	exhibitSrc 		ExhibitDataSource
   * @param 	model 				ResponseModel for the controller
   * @return ResponseComponent2
   */
  @Override
  public final ResponseComponent2 makeResponseController(final int tabIndex, 
  																											 final ContentNode exhibitSrc, 
  																											 final ResponseModel model)
  {
    // The cast throws ClassCastException unless the model came from make, which always returns a
    // SpreadsheetResponseModel.
    final SpreadsheetResponseModel model1 = (SpreadsheetResponseModel)model;
    
    return new SpreadsheetFileMediator(tabIndex, 
    																	 exhibitSrc, 
    																	 model1, 
    																	 this.transactionalSystem,
                                       this.textInsertionController, 
                                       this.resourceContainer);
  }
}
