package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.KeyEvent;

import pearson.accommodations.ColorToggleButton;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/**
 * Base class for toolbar flag toggles that acts as its own command and builds accessible
 * announcements.
 */
public abstract class FlagButton extends ToolBarButton implements FrameComponentCommand {

    private ResourceContainer resourceContainer;

    /**
     * Base FlagButton constructor.
     *
     * @param commandExecutor supports delivery of commands to interested
     * parties.
     * @param sequencer supports flag operations.
     * @param compName supports retrieval of correspondent component.
     * @param accessibleName descriptive name of this component.
     * @param container resolves string resources. May not be null.
     */
    protected FlagButton(CommandExecutor commandExecutor, Sequencer sequencer, String compName, String accessibleName, ResourceContainer container) {

        super(commandExecutor, sequencer, compName, accessibleName);
        Validator.requireNonNull("resourceContainer", container);
        this.resourceContainer = container;
    }

    /**
     * Returns the name of the underlying component.
     *
     * @return a non-zero-length String.
     */
    @Override
    public String getComponentName() {
        return this.getComponent().getName();
    }
    
    @Override
    protected final FrameComponentCommand getCommand() {
        return this;
    }

    /**
     * Builds the text returned by the underlying <code>ColorToggleButton</code>
     * accessible context, which is prepended with the appropriate key
     * modifiers.
     *
     * @param button provides the name; may not be null.
     * @param keyName provides the key stroke representation to be appended.
     * @return the accessible text. This will not be null or zero-length.
     */
    protected final String buildAccessibleText(ColorToggleButton button, String keyName) {

        final String buttonText = this.resourceContainer.getPropertyResource("System.UserInterface.AssistiveTechnology", "Button");
        // The text starts with a period and spaces so it can be appended after a status message as
        // a separate sentence.
        final StringBuilder builder = new StringBuilder(".  ");
        builder.append(button.getAccessibleContext().getAccessibleDescription()).append(" ");
        builder.append(button.getText()).append(buttonText).append(".  ");
        // This appends the Alt modifier text and the plus key text, then the mnemonic key name,
        // for example something like "Alt+F".
        builder.append(java.awt.event.KeyEvent.getKeyModifiersText(java.awt.event.InputEvent.ALT_MASK)).append(java.awt.event.KeyEvent.getKeyText(java.awt.event.KeyEvent.VK_PLUS));
        builder.append(keyName);
        return builder.toString();
    }

    /**
     * Getter accessor. Cannot be null.
     *
     * @return a <code>ResourceContainer</code>;
     */
    protected final ResourceContainer getResourceContainer() {
        return resourceContainer;
    }
}
