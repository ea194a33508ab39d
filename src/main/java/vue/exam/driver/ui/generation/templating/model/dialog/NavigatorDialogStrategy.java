/*
 * Describes the navigator dialog for the dialog manager. The factory reads this strategy's
 * package-visible fields to build a modal NavigatorDialog. The constructor rejects null
 * collaborators and fixes the text direction once from the language code. open() registers the
 * strategy with the manager and returns null, so it reports no button. Closing happens through
 * close() or through the listener that the factory attaches. getBuilder is unsupported, and
 * getModel wraps an internal builder that this class never fills.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import freemarker.template.TemplateModel;

import javax.swing.JDialog;

import pearson.template2.TemplateType;
import pearson.window.ConfigurableWindow;

import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;

public final class NavigatorDialogStrategy implements DialogStrategy {

    ////////// Fields needed by the navigator dialog factory
    final boolean leftToRight;
    /**
     * These fields are package-visible because NavigatorDialogFactory passes them straight to the
     * NavigatorDialog constructor.
     */
    final DisplayStyleManager lookAndFeel;
    final ResourceContainer resourceContainer;

    final ControllerApi controller;
    final DeliveryStateMachine navStateMachine;
    final Sequencer sequencer;

    ////////// Fields needed for DialogStrategy
    private static final String DIALOG_ID = "Navigator";
    private final DialogManager dialogManager;
    
    /**
     * This builder is the only model state, and getModel wraps it in a new DialogModel on each
     * call.
     */
    private final DialogModelBuilder data = new DialogModelBuilder();

   
    public NavigatorDialogStrategy(DialogManager dialogManager, Sequencer sequencer, ControllerApi controller,
            DisplayStyleManager lookAndFeel, ResourceContainer resourceContainer, DeliveryStateMachine navStateMachine, 
            LanguageCodeFactory languageCodeFactory) {

        // Every argument is checked here, so the factory can use the fields without null checks.
        Validator.requireNonNull("dialogManager", dialogManager);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("controller", controller);
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("navStateMachine", navStateMachine);
        Validator.requireNonNull("languageCodeFactory", languageCodeFactory);
        this.dialogManager = dialogManager;
        this.sequencer = sequencer;
        this.controller = controller;
        this.lookAndFeel = lookAndFeel;
        this.resourceContainer = resourceContainer;
        this.navStateMachine = navStateMachine;
        // The direction is read once, so a later language change does not affect this strategy.
        leftToRight = languageCodeFactory.getValue().isLeftToRight();
    }

    @Override
    public boolean allowsFocusSwitching() {
        // The manager is told not to switch focus away from this dialog.
        return false;
    }

    @Override
    public void addBindings(JDialog dialog) {
    }

    @Override
    public void close() {
        // This uses the same id as the factory's DialogClosedListener, so both close paths reach
        // the same entry.
        dialogManager.closeDialog(DIALOG_ID);
    }

    @Override
    public DialogModelBuilder getBuilder() {
        // Callers that expect a dialog builder must handle this exception for the navigator
        // dialog.
        throw new UnsupportedOperationException();
    }

    @Override
    public DialogFactory getDialogFactory() {
        return new NavigatorDialogFactory(this);
    }

    @Override
    public String getDialogId() {
        return DIALOG_ID;
    }

    @Override
    public TemplateModel getModel() {
        return new DialogModel(data);
    }

    @Override
    public TemplateType getTemplateType() {
        return TemplateType.NAVIGATOR;
    }

    @Override
    public ConfigurableWindow getWindowDescriptor() {
        // This returns no window descriptor, so the size and placement come from the factory's
        // centring.
        return null;
    }

    @Override
    public boolean isPreviousPositionPreserved() {
        return false;
    }

    @Override
    public void doPreMakeContainerActions() {
    }

    @Override
    public DialogButton open() {
        // The timestamp is created only to satisfy the overload; open(Long) ignores it.
        return open(System.currentTimeMillis());
    }

    @Override
    public DialogButton open(Long timestamp) {
        // The dialog manager drives creation through getDialogFactory and this strategy.
        dialogManager.openDialog(this, false, false);
        // This returns null for every open, so callers cannot learn which option closed the
        // dialog.
        return null;
    }

    @Override
    public boolean isLookAndFeelChangeClose() {
        return false;
    }
}
