package pearson.response;

import com.dorlera.util.Validator;

import pearson.exam.FailureHandler;
import pearson.response2.MultipleChoiceResponse;
import pearson.response2.ResponseComponent2;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * Makes the response model of a multiple choice item and the controller of its choices.
 */
public final class MultipleChoiceFactory implements ResponseControllerFactory<MultipleChoiceResponseModel>
{
	private final TransactionalSystem transactionalSystem;
	private final ResourceContainer resourceContainer;
	private final ControllerApi uiController;
	private final FailureHandler errorHandler;
	private final MessageDialogFactory dialogFactory;
	private final LanguageCode languageCode;

	public MultipleChoiceFactory(final TransactionalSystem transactionalSystem, final ResourceContainer resourceContainer,
			final ControllerApi uiController, final FailureHandler errorHandler, final MessageDialogFactory dialogFactory,
			final LanguageCode languageCode) {
		// Only transactionalSystem is checked. The other collaborators are stored as given and
		// passed unchanged into every MultipleChoiceResponse.
		Validator.requireNonNull("transactionalSystem", transactionalSystem);
		this.transactionalSystem = transactionalSystem;
		this.resourceContainer = resourceContainer;
		this.uiController = uiController;
		this.errorHandler = errorHandler;
		this.dialogFactory = dialogFactory;
		this.languageCode = languageCode;
	}

	@Override
	public MultipleChoiceResponseModel make(final ContentNode src) {
		// The model keeps this factory so that it can later ask it for its own controller.
		return new MultipleChoiceResponseModel(src, this);
	}

	@Override
	public ResponseComponent2 makeResponseController(final int index, final ContentNode exhibitSrc,
			final MultipleChoiceResponseModel response) {
		// A new controller is made on every call. index and exhibitSrc are passed through from the
		// caller.
		return new MultipleChoiceResponse(index, exhibitSrc, response, transactionalSystem, resourceContainer, uiController,
				errorHandler, dialogFactory, languageCode);
	}
}
