package vue.exam.driver.ui.components.legacyexternalitem.commands;

import java.util.Map;
import java.util.UUID;

import pearson.template2.TemplateType;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.DefaultButton;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.MessageIcon;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.MessageStyle;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.generation.templating.model.dialog.OptionDialogStrategy;

/**
 * Show a Legacy External Item "Message Dialog"
 */
final class ExternalMessageDialogStrategy extends OptionDialogStrategy<String>
    {
// Fields =============================================================================================================

    /** each of these dialogs gets its own unique ID */
    private final String dialogId = "External Message Dialog" + UUID.randomUUID();

    /**
     * Kept so the decorator can check isCancellable() when the dialog is built.
     */
    final  MessageStyle                     messageStyle;
    final  ShowMessageCommandImpl           commandImpl;
           /**
            * Only read through wasCancelled(); nothing here sets it, so it stays false unless code
            * elsewhere in this package assigns it.
            */
           boolean                          cancelled;


// Constructors =======================================================================================================

    /**
     * Create a new ExternalMessageDialogStrategy instance.
     */
    ExternalMessageDialogStrategy
    (
        final ShowMessageCommandImpl           cmd,
        final DialogManager                    manager,
        final boolean                          doTrapClosing,
        final boolean                          isExpectedClose,
        final MessageStyle                     messageStyle,
        final DefaultButton                    buttonChooser,
        final String                           title,
        final String                           message,
        final MessageIcon                      icon
    )
        {
        // The base class must be constructed before getBuilder() is used below.
        super(manager, doTrapClosing, isExpectedClose);
        this.commandImpl = cmd;
        this.messageStyle = messageStyle;

        // populate the builder with button specifications
        Map<DialogButton, ?> buttonSpecs = messageStyle.getButtonSpecs();
        // A style with no button specs adds no buttons and registers no default ID.
        if (!buttonSpecs.isEmpty())
            {
            // add the buttons, marking the default one
            DialogButton[] pscs = buttonSpecs.keySet().toArray(new DialogButton[buttonSpecs.size()]);
            // The default is chosen from the style's button order, so it can differ from the key
            // order of the map being iterated.
            String defID = buttonChooser.getDefaultButton(messageStyle.getButtonOrder());
            for (DialogButton pscButton : pscs)
                {
                // Matching ignores case, so an ID of "ok" marks the OK button; if no name matches,
                // no button is marked default.
                boolean isDefault = pscButton.name().equalsIgnoreCase(defID);
                this.getBuilder().addButton(pscButton, isDefault);
                }
            // The ID is registered even when it matched no button.
            this.getBuilder().registerDefaultButtonID(defID);
            }

        // set the title, message, and icon
        this.getBuilder().setTitle(title);
        this.getBuilder().setMessage(message);
        // The icon key is joined to a fixed resource prefix, so getResourceKey() must return the
        // key suffix only.
        this.getBuilder().setIcon("System.UserInterface.Images." + icon.getResourceKey());
        }


// Public Methods =====================================================================================================

    /**
     * Wrap the configured DialogFactory to perform additional processing.
     *
     * @return  the wrapping DialogFactory.
     */
    @Override
    public final DialogFactory getDialogFactory()
        {
        DialogFactory dialogFactory = super.getDialogFactory();
        // Every call returns a new decorator, so the ESC binding and one-shot listener are added
        // to each dialog it makes.
        return new DialogFactoryDecorator(this, dialogFactory);
        }
    

// Abstract Implementations ===========================================================================================
        
    @Override
    public final String getDialogId()
        {
        // Random per instance, so two dialogs open together never share an ID.
        return this.dialogId;
        }

    @Override
    public final TemplateType getTemplateType()
        {
        return TemplateType.MESSAGE_DIALOG;
        }

    /**
     * Returns false, ensuring any previous position is discarded.
     *
     * @return  false
     */
    @Override
    public final boolean isPreviousPositionPreserved()
        {
        // Each message dialog opens at its default position, not where an earlier one was left.
        return false;
        }
    
    /**
     * A no-op.
     */
    @Override
    public final void doPreMakeContainerActions()
        {
        // no-op
        }
    

// Inherited Implementations ==========================================================================================

    @Override
    public final void setContent(final String content)
        {
        // Content comes only from the message given to the constructor; any call here throws.
        throw new UnsupportedOperationException();
        }


// Getter / Setter Methods ============================================================================================

    /**
     * Return true if the dialog was cancelled.
     *
     * @return  true if the dialog was cancelled.
     */
    public final boolean wasCancelled()
        {
        return cancelled;
        }

    }// end class ExternalMessageDialogStrategy
