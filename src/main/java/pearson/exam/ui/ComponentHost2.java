/*
 * Single-line text response component that builds an anti-aliased text field over its own
 * ValidatingDocument and reports the typed text as a TextInput. initialize must run first, since
 * only it creates textField and most other methods use that field. Document changes go to a
 * TextChangeListener, which applyInput detaches while it rewrites the text unless disable is set.
 * Validation listeners and the validator are delegated to the document. Externally inserted text
 * goes through the TextInsertionFocusTracker only while the field is enabled and editable.
 */
package pearson.exam.ui;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

import pearson.input.InputDescriptor;
import pearson.input.TextInput;
import pearson.response2.TextAlignment;
import pearson.swing2.AntiAliasTextField;
import pearson.validation2.ResponseValidator;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.controller.InputMethodStatus;
import vue.exam.driver.ui.controller.TextInputHandler;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;
import vue.exam.driver.ui.controller.UIColorRole;

public class ComponentHost2 extends AbstractInputComponent
    implements ValidatedInput, TextInputHandler
{
    private static final Logger LOG = Logger.getLogger(ComponentHost2.class);
    /**
     * One shared instance, bound to Ctrl+Shift+O in each field's own input map.
     */
    private static final Object placeholderAction = new NoOpAction();

    // /////////////////////////////////////////////////////////////////////////
    // Fields
    // /////////////////////////////////////////////////////////////////////////

    private Font baseFont;
    private final DisplayStyleManager lookAndFeel;
    private final ResourceContainer resources;
    /**
     * Null until the first initialize call creates it; later calls reuse the same field.
     */
    private AntiAliasTextField textField;
    private final DocumentListener documentListener;
    /**
     * Owned by this component and set as the text field's document in initialize.
     */
    private final ValidatingDocument document = new ValidatingDocument();
    private TextInsertionFocusTracker inputController;
    /**
     * False after construction and after setInitialFocus, which makes the next focusGained skip
     * super.focusGained; set true at the end of every focusGained.
     */
    private boolean focusGainedOnce;
    /**
     * The text field is registered with this controller once, when it is created.
     */
    final InputMethodController2 inputContextController;

    // /////////////////////////////////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////////////////////////////////

    public ComponentHost2(DisplayStyleManager lookAndFeel, ResourceContainer resourceContainer,
        TextInsertionFocusTracker controller, InputMethodController2 icontextController)
    {
        super(false);

        Validator.requireNonNull("lookAndFeel", lookAndFeel); //$NON-NLS-1$
        Validator.requireNonNull("resourceContainer", resourceContainer); //$NON-NLS-1$
        Validator.requireNonNull("inputContextController", icontextController); //$NON-NLS-1$

        this.lookAndFeel = lookAndFeel;
        resources = resourceContainer;
        // Attached at construction, before any text field exists; applyInput detaches and
        // reattaches this same instance.
        documentListener = new TextChangeListener(this);
        document.addDocumentListener(documentListener);

        inputController = controller;

        inputContextController = icontextController;
    }

    @Override
    public boolean acceptsInitialFocus()
    {
        // Initial focus is accepted only when a screen reader is enabled.
        return pearson.screenreader.ScreenReaderFocusSetup.isScreenReaderEnabled();
    }

    public void applyComponentOrientation(ComponentOrientation orientation)
    {
        setComponentOrientation(orientation);
        // Throws if called before initialize has created the text field.
        textField.applyComponentOrientation(orientation);
    }

    /**
     * Default content colors go on first, then the highlight pair; the second setSelectedTextColor
     * call replaces the first, so selected text uses the highlight foreground.
     */
    private void applyColors()
    {
        Color bg = lookAndFeel.getDefaultContentBackgroundColor();
        Color fg = lookAndFeel.getDefaultContentTextColor();

        textField.setBackground(bg);
        textField.setCaretColor(fg);
        textField.setForeground(fg);
        textField.setSelectedTextColor(fg);

        // Highlight colors
        textField.setSelectionColor(lookAndFeel.getSecondaryColor(UIColorRole.HIGHLIGHT_BACKGROUND));
        textField.setSelectedTextColor(lookAndFeel.getSecondaryColor(UIColorRole.HIGHLIGHT_FOREGROUND));
    }

    @Override
    public void focusGained(FocusEvent e)
    {
        // The first focus gain after construction or after setInitialFocus is not forwarded to
        // super; later ones are.
        if (focusGainedOnce) super.focusGained(e);

        // Disable focus on any focus cycle roots
        Container focusRoot = KeyboardFocusManager.getCurrentKeyboardFocusManager().getCurrentFocusCycleRoot();
        // Without a screen reader the current focus cycle root stops being one, letting focus
        // traverse past its boundary; focusLost sets the then-current root back.
        if (focusRoot != null && !pearson.screenreader.ScreenReaderFocusSetup.isScreenReaderEnabled())
            focusRoot.setFocusCycleRoot(false);

        setFocused();
        focusGainedOnce = true;
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        // Restore focus on focus cycle roots
        Container focusRoot = KeyboardFocusManager.getCurrentKeyboardFocusManager().getCurrentFocusCycleRoot();
        // Runs whether or not a screen reader is on, so the root ends as a focus cycle root after
        // any focus loss.
        if (focusRoot != null) focusRoot.setFocusCycleRoot(true);
    }

    @Override
    public Class<TextInput> getInputDescriptorClass()
    {
        return TextInput.class;
    }

    @Override
    public InputMethodStatus handleTextInsertionEvent(String sequence)
    {
        // Only the field's enabled and editable state decides; otherwise nothing is inserted and
        // ERROR_INPUT_DISABLED is returned.
        if (isInputEnabled(textField))
            return inputController.insertTextIntoTextComponent(sequence, textField);
        else
            return InputMethodStatus.ERROR_INPUT_DISABLED;
    }

    @Override
    public boolean isFixedHeight()
    {
        return true;
    }

    @Override
    public boolean isFixedWidth()
    {
        return true;
    }

    @Override
    public boolean isInputEnabled(JComponent component)
    {
        // Only this component's own text field qualifies; textField must already exist, or equals
        // throws NullPointerException.
        boolean valuesMatch = this.textField.equals(component);
        if (valuesMatch && textField.isEnabled() && textField.isEditable()) return true;
        return false;
    }

    @Override
    protected final void applyColorEvent(ColorEvent e)
    {
        super.applyColorEvent(e);
        applyColors();
    }

    @Override
    protected final void applyFont(FontDescriptor font)
    {
        super.applyFont(font);

        int intendedDpi = 96;

        // baseFont is kept unzoomed at the 96 DPI reference so applyTheme can rescale from it.
        baseFont = DisplayUtils.scaleFontForDpi(font.getFont(), intendedDpi);
        textField.setFont(lookAndFeel.zoomFont(baseFont));
    }

    @Override
    protected final void applyAntiAlias(AntiAliasEvent me)
    {
        super.applyAntiAlias(me);
        textField.setAntiAliasingEnabled(me.isAntiAliasingUsed());
    }

    @Override
    protected final void applyTheme(Theme theme)
    {
        super.applyTheme(theme);
        // Starts from baseFont each time, so one zoom factor is not applied on top of an earlier
        // one.
        textField.setFont(DisplayUtils.scaleFont(baseFont, theme.getZoomFactor()));
    }

    @Override
    protected final void initialize(ContentNode node)
    {
        Validator.requireNonNull("node", node); //$NON-NLS-1$
        // Only TEXT_FIELD nodes pass; any other node type fails this check.
        Validator.requireEquals("NodeType", NodeType.TEXT_FIELD, node.getContentType()); //$NON-NLS-1$

        // The field, its key bindings and its controller registration are built once; later calls
        // only restyle and reconfigure it.
        if (textField == null)
        {
            textField = new InputContextHost(this);
            textField.setDocument(document);
            textField.setInputVerifier(new TextFieldVerifier());
            // A binding in the field's own map takes precedence over the same keystroke in its
            // parent maps.
            textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
                placeholderAction);

            // Remove the Ctrl+H key shortcut if a screen reader is enabled
            if (pearson.screenreader.ScreenReaderFocusSetup.isScreenReaderEnabled())
            {
                InputMap currentMap = textField.getInputMap();
                // InputMap lookups fall back to parent maps, so Ctrl+H is removed at every level,
                // including inherited defaults.
                while (currentMap != null)
                {
                    currentMap.remove(KeyStroke.getKeyStroke("ctrl pressed H")); //$NON-NLS-1$
                    currentMap = currentMap.getParent();
                }
            }

            inputContextController.registerTextComponent(textField);
        }

        textField.setAntiAliasingEnabled(lookAndFeel.isTextAntiAliasingEnabled());

        ResourceContainer resources = this.resources;
        String propID = resources.getPropertyResource(
            "System.UserInterface.Responses.ShortResponse", "FontReference"); //$NON-NLS-1$ //$NON-NLS-2$

        FontCategory category = FontCategory.forName(propID);
        // An unknown category name in the resource property stops initialization with
        // IllegalArgumentException.
        if (category == null) throw new IllegalArgumentException(
            new StringBuilder("No such font category: ").append(propID).toString()); //$NON-NLS-1$

        // Default text box font from the configured font category
        int intendedDpi = 96;
        // baseFont stays unzoomed; only the font the field displays carries the current zoom.
        baseFont = lookAndFeel.getDefaultFont(category, intendedDpi);
        textField.setFont(lookAndFeel.zoomFont(baseFont));

        // Default text alignment -- use item's definition if it exists
        String alignment = (String) node.getAttribute(AttributeKey.TEXT_ALIGNMENT);
        // A missing or empty item attribute falls back to the shared ShortResponse TextAlignment
        // property.
        if (alignment == null || alignment.length() <= 0)
            alignment = resources.getPropertyResource(
                "System.UserInterface.Responses.ShortResponse", "TextAlignment"); //$NON-NLS-1$ //$NON-NLS-2$

        int jAlignment = TextAlignment.fromString(alignment).getAlignmentValue();

        textField.setHorizontalAlignment(jAlignment);
        // TEXT_FIELD_SIZE must be an Integer; a missing attribute throws NullPointerException on
        // unboxing.
        textField.setColumns(((Integer) node.getAttribute(AttributeKey.TEXT_FIELD_SIZE))
                .intValue());

        applyColors();

        // Accessible description for the text field
        textField.getAccessibleContext().setAccessibleDescription(
            this.resources.getPropertyResource(
                "System.UserInterface.AccessibleDescriptions", "TextField")); //$NON-NLS-1$ //$NON-NLS-2$

        // Called on every initialize, not only when the field is first created.
        inputController.register(textField, this);

        textField.addInputMethodListener(new InputMethodLogger());
    }

    @Override
    protected final JComponent getComponentImpl()
    {
        return textField;
    }

    @Override
    protected final InputDescriptor currentInput()
    {
        // Each call returns a new TextInput holding the field's current text.
        return new TextInput(textField.getText());
    }

    @Override
    protected final void applyInput(InputDescriptor input, boolean disable)
    {
        Validator.requireNonNull("input", input); //$NON-NLS-1$

        // Unless disable is true, the listener is detached so the remove and insert below are not
        // delivered to it.
        if (!disable) document.removeDocumentListener(documentListener);

        try
        {
            // Clearing first, then inserting at offset 0, leaves the document holding exactly the
            // input's text.
            if (document.getLength() > 0) document.remove(0, document.getLength());

            // The input must be a TextInput; any other descriptor throws ClassCastException.
            TextInput textInput = (TextInput) input;
            String currentText = textInput.getText();
            document.insertString(0, currentText, null);
        }
        catch (BadLocationException ble)
        {}

        // Reattached under the same condition that detached it, keeping exactly one registration.
        if (!disable) document.addDocumentListener(documentListener);
    }

    @Override
    protected final void applyInputEnabled(boolean enabled)
    {
        textField.setEnabled(enabled);
        // Colors are reapplied each time the enabled state changes.
        applyColors();
    }

    @Override
    protected final void applyViewDescriptor(ViewDescriptor descriptor)
    {
        // Do nothing (don't change appearance)
    }

    @Override
    protected final void applyViewMode(AccessMode mode)
    {
        // Do nothing -- changing access mode does not affect this component
    }

    @Override
    public boolean setInitialFocus()
    {
        // Swing delivers the resulting focus event later, after focusGainedOnce is cleared below,
        // so that event skips super.focusGained.
        boolean result = textField.requestFocusInWindow();

        // Place insertion point at beginning
        textField.getCaret().setDot(0);
        focusGainedOnce = false;

        return result;
    }

    @Override
    public void addValidationListener(ValidationListener listener)
    {
        // Listeners and the validator are held by the document, not by this component.
        document.addValidationListener(listener);
    }

    @Override
    public void removeValidationListener(ValidationListener listener)
    {
        document.removeValidationListener(listener);
    }

    @Override
    public void setInputValidator(@Nullable ResponseValidator validator)
    {
        document.setInputValidator(validator);
    }

    @Override
    public void handleInputEvent(pearson.input.InputEvent event)
    {
        // Forwarded unchanged to notifyInput.
        notifyInput(event);
    }
}
