package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.util.Date;

import javax.swing.InputMap;
import javax.swing.KeyStroke;

import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.swing2.MnemonicButton;

/**
* A button of an option dialog that registers itself with its enclosing
* {@code DialogOptionsHost}.
*/
public class OptionDialogButton extends MnemonicButton {

    /** Construct the button */
    public OptionDialogButton() {
        // Disable the space key bindings when no screen reader is in use
        if (!ScreenReaderFocusSetup.isScreenReaderEnabled()) {
            KeyStroke press = KeyStroke.getKeyStroke("pressed SPACE");
            KeyStroke release = KeyStroke.getKeyStroke("released SPACE");
            InputMap inputMap = getInputMap();
            inputMap.put(press, "none");
            inputMap.put(release, "none");
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Registration happens only once the button is in a displayable hierarchy, so its host
        // panel can be found. A button outside any such panel throws here.
        final DialogOptionsHost panel = DialogOptionsHost.findPanelInAncestry(this);
        
        if (panel == null) {
            throw new IllegalStateException(
                    "OptionDialogButtons must have an OptionDialogPanel in their ancestry.");
        }

        registerWithPanel(panel);
    }

    /**
     * Stores this button in the panel's structure.<br>
     * Default-marked buttons are treated as the default for the button panel.<br>
     * All other button options are treated as non-default. <br>
     *
     * @param panel the panel
     */
    protected void registerWithPanel(DialogOptionsHost panel) {
        Validator.requireNonNull("panel", panel);
        // The component name comes from the action command. It must be set before registration so
        // the panel sees it.
        setName("optionDialog_" + model.getActionCommand());

        // setDefault has to be called before the button is added to the hierarchy, because the
        // flag is read only here.
        if (defaultButton) {
            panel.registerDefaultButton(this);
            // Request focus on the button in non-screen reader use-cases
            if (!ScreenReaderFocusSetup.isScreenReaderEnabled()) {
                requestFocusInWindow();
            }
            FocusRequester focusListener = new FocusRequester(this);
            panel.addFocusListener(focusListener);

            // Watch the enclosing dialog with a listener that knows the panel and the focus listener
            RestorableDialog2 dialog = DialogFinder.findDialogInAncestry(this);
            // The window listener is given the panel and the focus requester, so it can remove the
            // focus listener when the dialog closes.
            dialog.addWindowListener(new FocusCleanupAdapter(this, panel, focusListener, dialog));
        } else {
            panel.registerButton(this);
        }

    }

    public void setAccessibleDescription(String desc) {
        getAccessibleContext().setAccessibleDescription(desc);
    }
    
    public void setDefault(boolean isDefault){
        defaultButton = isDefault;
    }

    /** Flag indicating whether this is the default button of the panel */
    private boolean defaultButton;

    /** Time at which this button was created. */
    @SuppressWarnings("unused")
    private Date creationTime = new Date();
}
