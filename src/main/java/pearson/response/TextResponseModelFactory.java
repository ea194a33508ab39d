package pearson.response;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.awt.Font;

import pearson.response2.EssayItemInput;
import pearson.response2.ResponseComponent2;
import pearson.response2.SaveResponseRegistry;
import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.validation2.WordCounter;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * Constructs textual response models and their controllers.
 */
public final class TextResponseModelFactory implements ResponseControllerFactory
{

	/**
	 * The user interface factory.
	 */
	private final MessageDialogFactory dialogFactory;

	/**
	 * The factory used to construct validators for the models this instance constructs.
	 */
	private final ContentBeanFactory inputValidatorFactory;

	/**
	 * The data source for shared resources.
	 */
	private final ResourceContainer resourceContainer;

	/**
	 * The SaveResponsesController implementation which will be used to store the responses.
	 */
	private final SaveResponseRegistry saveResponsesController;

	/**
	 * The transactional system.
	 */
	private final TransactionalSystem transactionalSystem;

	/**
	 * The source for word counts.
	 */
	private final WordCounter wordCountProvider;

	/**
	 * The recorder given to the response controllers.
	 */
	private final TransactionalDeliveryLogWriter responseRecorder;

	/**
	 * Creates a new immutable instance.
	 * 
	 * @param saveResponsesController
	 *            The SaveResponsesController implementation which will be used to store the responses
	 * @param transactionSystem
	 *            The transactional system.
	 * @param resourceContainer
	 *            The resource container from which this instance may retrieve font resources for rendering the
	 *            essay fields.
	 * @param inputValidatorFactory
	 *            The factory used to construct validators for the generated models.
	 * @param dialogFactory
	 *            the user interface factory.
	 * @param wordCountProvider
	 *            the word counting system.
	 * @param recorder
	 *            the recorder given to the response controllers.
	 */
	public TextResponseModelFactory(SaveResponseRegistry saveResponsesController, TransactionalSystem transactionSystem, ResourceContainer resourceContainer,
					ContentBeanFactory inputValidatorFactory, MessageDialogFactory dialogFactory, WordCounter wordCountProvider, TransactionalDeliveryLogWriter recorder) {
		// The recorder is not checked and may be null; it is passed to each controller as given.
		Validator.requireNonNull("saveResponsesController", saveResponsesController);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("transactionalSystem", transactionSystem);
		Validator.requireNonNull("inputValidatorFactory", inputValidatorFactory);
		Validator.requireNonNull("dialogFactory", dialogFactory);
		Validator.requireNonNull("wordCountProvider", wordCountProvider);

		this.saveResponsesController = saveResponsesController;
		this.resourceContainer = resourceContainer;
		this.transactionalSystem = transactionSystem;
		this.inputValidatorFactory = inputValidatorFactory;
		this.dialogFactory = dialogFactory;
		this.wordCountProvider = wordCountProvider;
		this.responseRecorder = recorder;
	}

	/**
	 * @see ResponseControllerFactory#make
	 */
	@Override
	public final ResponseModel make(ContentNode src) {
		Validator.requireNonNull("src", src);
		// The model receives the validator factory and the word counter. The controller reuses the
		// validator the model holds.
		return new AdvEssay(src, this, this.inputValidatorFactory, this.wordCountProvider);
	}

	/**
	 * @see ResponseControllerFactory#makeResponseController
	 */
	@Override
	public final ResponseComponent2 makeResponseController(int position, ContentNode src, ResponseModel response) {
		Validator.requireNonNull("src", src);
		Validator.requireNonNull("response", response);

		// The response must be an AdvEssay, as made by make; any other model throws
		// ClassCastException.
		final AdvEssay advEssay = (AdvEssay) response;

		// Passing advEssay.inputValidator lets the model and its input share one validator
		// instance.
		EssayItemInput essayItemInput = new EssayItemInput(position, src, advEssay, this.transactionalSystem, this.saveResponsesController, this.resourceContainer,
						advEssay.inputValidator, this.dialogFactory);
		// The recorder is attached after construction rather than through the constructor.
		essayItemInput.setRecorder(this.responseRecorder);
		return essayItemInput;
	}

	/**
	 * Returns the font to use for text inputs.
	 * 
	 * @return this implementation's default font.
	 */
	public final Font getDefaultTextInputFont() {

		// The font is looked up by fixed group and key names in the resource container; this
		// method supplies no fallback.
		return this.resourceContainer.getFontResource("System.UserInterface.Fonts", "TextEntry");
	}

}
