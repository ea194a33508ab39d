/*
 * Defines the help dialog as a tabbed dialog whose default button is Close and whose window size
 * comes from the help window resource. Its factory wraps the parent factory in HelpDialogFactory,
 * which sizes the dialog from the sequencer's current item and installs a display-wait listener.
 * open() blocks on that listener for at most 100 seconds after the parent opens the dialog.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import javax.swing.JDialog;

import pearson.componenttags.DialogConfiguration;
import pearson.template2.TemplateType;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DisplayWaitListener;

public final class HelpDialogStrategy extends TabbedDialogStrategy {
    private static final String DIALOG_ID = "Help";
    /**
     * This is the limit passed to waitForDisplay; open() returns after it even if the dialog has
     * not appeared.
     */
    private static final int MAX_TIME_TO_WAIT_IN_SECONDS = 100;
    /**
     * HelpDialogFactory sets this for each dialog it makes, and open() clears it after waiting, so
     * it is null between opens.
     */
    DisplayWaitListener windowDisplayedListener;

    final Window windowResource;
    final Sequencer sequencer;

    public HelpDialogStrategy(DialogManager dialogManager, DialogConfiguration templateModelFactory,
            ResourceContainer resourceContainer, Sequencer sequencer) {

        super(dialogManager, false, templateModelFactory);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        getBuilder().registerDefaultButtonID(DialogButton.CLOSE.name());
        // HelpDialogFactory also reads this resource to fill in a rubric side that the current
        // item leaves out.
        this.windowResource = resourceContainer.getWindowResource("System.UserInterface.Windows", "Help");
        setWindowDimensions(windowResource);
        this.sequencer = sequencer;
    }

    @Override
    public DialogFactory getDialogFactory() {
        // Each call wraps a new parent factory, so the sizing and listener setup run for every
        // dialog made.
        return new HelpDialogFactory(this, super.getDialogFactory());
    }

    @Override
    public String getDialogId() {
        return DIALOG_ID;
    }

    @Override
    public TemplateType getTemplateType() {
        return TemplateType.HELP_DIALOG;
    }

    @Override
    public boolean isPreviousPositionPreserved() {
        return false;
    }

    @Override
    public void addBindings(final JDialog dialog) {
        super.addBindings(dialog);
        // Adds the tab-to-search-panel bindings on top of the parent's bindings.
        bindTabsToSearchPanel(dialog);
    }

    @Override
    public DialogButton open() {
        super.open();
        // This dereferences the listener without a check, so the factory's make() must already
        // have run during super.open().
        windowDisplayedListener.waitForDisplay(MAX_TIME_TO_WAIT_IN_SECONDS);
        windowDisplayedListener = null;
        // This always returns null and does not report which button closed the dialog.
        return null;
    }

    @Override
    public boolean isLookAndFeelChangeClose() {
        return true;
    }

}
