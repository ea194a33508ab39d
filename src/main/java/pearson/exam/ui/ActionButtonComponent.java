/*
 * Wraps a MnemonicButton as an exam input component. Each time the button fires, actionPerformed
 * tells the registered input listeners with a BooleanInput of true. The button font is built from
 * the small default font in bold: initialize scales it by the controller's selected zoom factor,
 * and later theme changes rescale it by the theme's zoom factor.
 */
package pearson.exam.ui;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import pearson.exam.FailureHandler;
import pearson.input.BooleanInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.swing2.MnemonicButton;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;

/**
 * An EXAM component that exposes an action-triggering button.
 */
public final class ActionButtonComponent
        extends AbstractInputComponent
        implements ActionListener {

    /**
     * The component corresponding to the button.
     */
    private final MnemonicButton button = new MnemonicButton();

    /**
     * Manager of the EXAM processor&apos;s display.
     */
    private final DisplayStyleManager controller;

    /**
     * Handles failures raised while processing button actions.
     *
     */
    private final FailureHandler errorHandler;

    /**
     * Constructs a basic action button.
     *
     * @param lookAndFeel  an object controlling the appearance of content delivered by the driver.
     * @param errorHandler handles exceptions thrown during processing of the exam.
     */
    public ActionButtonComponent(final DisplayStyleManager lookAndFeel,
                                 final FailureHandler errorHandler) {

        // Passing false means the component does not accept user focus.
        super(false);
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        Validator.requireNonNull("errorHandler", errorHandler);
        this.controller = lookAndFeel;
        this.errorHandler = errorHandler;
        // Button actions arrive at actionPerformed only through this registration.
        button.addActionListener(this);
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {

        // Any Throwable from a listener goes to the failure handler instead of propagating out of
        // the button's event handling.
        try {
            notifyInput(new InputEvent(this, new BooleanInput(true)));
        } catch (final Throwable thrown) {
            errorHandler.escalateCriticalFailure(thrown);
        }
    }

    @Override
    public final Class<BooleanInput> getInputDescriptorClass() {
        return BooleanInput.class;
    }

    @Override
    public final boolean isFixedHeight() {
        return true;
    }

    @Override
    public final boolean isFixedWidth() {
        return true;
    }

    @Override
    protected final void applyColorEvent(final ColorEvent appearance) {
        super.applyColorEvent(appearance);
        // Swing components keep their UI delegate until updateUI is called, so the button only
        // picks up the new colors after this call.
        button.updateUI();
    }

    @Override
    protected final void applyAntiAlias(final AntiAliasEvent evt) {
        super.applyAntiAlias(evt);
        button.setAntiAliasingEnabled(evt.isAntiAliasingUsed());
    }

    @Override
    protected final void applyTheme(final Theme theme) {

        super.applyTheme(theme);
        // Same base font lookup as in initialize, so a theme change rebuilds the font the same way
        // before rescaling.
        final Font baseFont = controller.getDefaultFont(FontCategory.SMALL, 96);
        // Only the style changes: the name and point size of the base font are kept, so zoom
        // scaling below is the only size change.
        final Font derived = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());

        // The theme's zoom factor replaces the controller's selected zoom used during initialize.
        button.setFont(DisplayUtils.scaleFont(derived, theme.getZoomFactor()));
    }

    @Override
    protected final void initialize(final ContentNode node) {

        Validator.requireNonNull("Node", node);
        // Any node whose content type is not BUTTON is rejected before the font is set.
        Validator.requireEquals("NodeType", NodeType.BUTTON, node.getContentType());

        final Font baseFont = controller.getDefaultFont(FontCategory.SMALL, 96);
        final Font derived = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());

        button.setFont(DisplayUtils.scaleFont(derived, this.controller.getSelectedZoomFactor().getFactor()));
    }

    @Override
    protected final JComponent getComponentImpl() {
        return button;
    }

    @Override
    protected final InputDescriptor currentInput() {
        // The value is constant: it does not record whether or how often the button was pressed.
        return new BooleanInput(true);
    }

    @Override
    protected final void applyInput(final InputDescriptor value, final boolean silent) {
        if (!silent) {
            button.removeActionListener(this);
        }
        button.doClick();
        if (!silent) {
            button.addActionListener(this);
        }
    }

    @Override
    protected final void applyInputEnabled(final boolean enabled) {
        // Disabling the button stops user clicks from reaching actionPerformed.
        this.button.setEnabled(enabled);
    }

    @Override
    protected final void applyViewDescriptor(final ViewDescriptor descriptor) {
        // The value of descriptor is ignored.
    }

    @Override
    protected final void applyViewMode(final AccessMode accessMode) {
        // The value of accessMode is ignored.
    }
}
