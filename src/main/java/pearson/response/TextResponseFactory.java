/*
 * Creates SpreadsheetItem response models and their SpreadsheetResponseController controllers.
 * make gives each model this factory. makeResponseController casts the model back and hands the
 * controller the transactional system, the text-insertion focus tracker and the resource
 * container.
 */
package pearson.response;

import static com.dorlera.util.Validator.requireNonNull;

import pearson.response2.ResponseComponent2;
import pearson.response2.SpreadsheetResponseController;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;

public final class TextResponseFactory implements ResponseControllerFactory {
	private final TransactionalSystem transactionalSystem;
	private final TextInsertionFocusTracker textInsertionController;
	private final ResourceContainer resourceContainer;
	
	
	
	public TextResponseFactory(final TransactionalSystem transactionalSystem_, final TextInsertionFocusTracker textInsertionController_, ResourceContainer resourceContainer_) {
		requireNonNull ("transactionalSystem", transactionalSystem_);
		requireNonNull ("textInsertionController", textInsertionController_);
		
		transactionalSystem = transactionalSystem_;
		textInsertionController = textInsertionController_;
		resourceContainer = resourceContainer_;
	}

	
	@Override public final ResponseModel make (ContentNode src_) {
		requireNonNull ("src", src_);
		return new SpreadsheetItem (src_, this);
	}
	
	
	@Override public final ResponseComponent2 makeResponseController (int index_, ContentNode src_, ResponseModel response_) {
		// Throws ClassCastException if the model is not a SpreadsheetItem.
		SpreadsheetItem r =(SpreadsheetItem)response_;
		return new SpreadsheetResponseController (index_, src_, r, transactionalSystem,
				textInsertionController, resourceContainer);
	}

}
