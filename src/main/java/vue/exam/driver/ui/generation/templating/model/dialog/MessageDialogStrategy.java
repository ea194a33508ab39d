package vue.exam.driver.ui.generation.templating.model.dialog;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.template.model.ScalarModel;
import pearson.template2.TemplateType;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.MessageTextEnablingFactory;

public final class MessageDialogStrategy extends OptionDialogStrategy<String>  {

	private static final String DIALOG_ID = "Message";
	private static final Category LOG = Logger.getLogger(MessageDialogStrategy.class);

	 /**
     * Instantiates a new message dialog strategy.
     *
     * @param dialogManager the dialog manager
     * @param hideOnInvoke the hide on invoke
     * @param modality the modality
     * @param title the title
     * @param message the message
     */
    public MessageDialogStrategy(DialogManager dialogManager, boolean hideOnInvoke,	boolean modality, String title, String message, String... options) {
        // Delegates with a null Message, so the plain title and message text are kept.
        this(dialogManager, hideOnInvoke, modality,  title, null, message, options);
    }

    /**
     * Instantiates a new message dialog strategy.
     *
     * @param dialogManager the dialog manager
     * @param hideOnInvoke the hide on invoke
     * @param modality the modality
     * @param title the title
     * @param message the message
     * @param messageResource the message resource
     */
    public MessageDialogStrategy(DialogManager dialogManager, boolean hideOnInvoke,
    		boolean modality, String title, Message messageResource, String message, String... options) {

    	super(dialogManager, message, hideOnInvoke, title, modality, options);
        // A Message resource's title and text replace the plain title and message passed to super.
        if (messageResource != null) {
        	DialogModelBuilder builder = getBuilder();
            builder.setTitle(messageResource.getTitle()).setMessage(messageResource.getText());
        }
    }

    @Override
    public String getDialogId() {
    	return DIALOG_ID;
    }

	@Override
    public DialogFactory getDialogFactory() {
        DialogFactory dialogFactory = super.getDialogFactory();
        // The wrapper is added only while screen-reader support is enabled.
        if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
            dialogFactory = new MessageTextEnablingFactory(dialogFactory);
        }
        return dialogFactory;
    }

	@Override
	public TemplateType getTemplateType() {
		return TemplateType.MESSAGE_DIALOG;
	}

	@Override
	public boolean isPreviousPositionPreserved() {
		return false;
	}

	@Override
	public void doPreMakeContainerActions() {
	}

	@Override
	public DialogButton open(Long timestamp) {
		// Carriage returns and newlines are replaced with spaces, so the logged message stays on
		// one line. Nothing is logged when there is no message model.
		ScalarModel messageModel = (ScalarModel) getBuilder().get("message");
	    if (messageModel != null) {
	        LOG.info("Display Message "
	                + "\""
	                + messageModel.getAsString().replace('\r', ' ').replace('\n', ' ')
	                + "\"");
	    }
	    return super.open(timestamp);
	}

	/**
	 * Replaces the message text in the model; it has no effect on the title.
	 */
	@Override
	public void setContent(String content) {
		getBuilder().setMessage(content);
		
	}

	@Override
	public boolean isLookAndFeelChangeClose() {
		return false;
	}

}
