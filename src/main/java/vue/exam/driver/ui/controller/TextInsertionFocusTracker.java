package vue.exam.driver.ui.controller;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Sets;
import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.driver.ui.dialog.OptionDialog;
import vue.exam.driver.ui.dialog.SymbolPickerDialog;
import vue.exam.driver.ui.frame.DefaultFrame;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * Focus tracker that remembers the last focused component for inserting content, e.g. via the symbol picker.
 */
public class TextInsertionFocusTracker extends WindowAdapter implements FocusListener {

    private static final Category log = Logger.getLogger(TextInsertionFocusTracker.class);
    private final DisplayStyleManager lookAndFeel;
    /**
     * Weakly held so that tracking never keeps a removed component alive; get() may return null
     * once it has been collected.
     */
    private WeakReference<JComponent> lastFocusedComponent;
    /**
     * Weak keys let registered components be collected; handlers are also held weakly, so callers
     * must keep their own reference to a handler, or it stops being found.
     */
    private final WeakHashMap<JComponent, WeakReference<TextInputHandler>> componentListeners =
            new WeakHashMap<JComponent, WeakReference<TextInputHandler>>();
    private final Set<Class> ignoredFocusClasses = Sets.newHashSet();

    public TextInsertionFocusTracker(DisplayStyleManager lookAndFeel) {
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        this.lookAndFeel = lookAndFeel;
    }

    /**
     * Begins tracking focus changes for a specified component.
     * @param component JComponent whose focus changes are tracked.
     * @param focusListener TextInputHandler associated with the component.
     */
    public void register(JComponent component, TextInputHandler focusListener) {
        // The same tracker is the listener for every registered component; registering a component
        // again replaces its handler but adds the listener a second time.
        component.addFocusListener(this);
        componentListeners.put(component, new WeakReference<TextInputHandler>(focusListener));
    }

    /**
     * Add Window Objects which should never clear the last focused component.
     * @param classes set of Classes whose objects should not clear focus when they have focus.
     */
    public void registerIgnoreFocusClasses(Set<Class> classes) {
        ignoredFocusClasses.addAll(classes);
    }

    @Override
    public void focusGained(FocusEvent event) {
        // The cast assumes this listener is only attached through register(), which accepts
        // JComponents only.
        JComponent component = (JComponent) event.getSource();
        lastFocusedComponent = new WeakReference<JComponent>(component);
    }

    @Override
    public void focusLost(FocusEvent event) {
        final Component newFocusedComponent = event.getOppositeComponent();
        // Focus that leaves to another application or to no component clears the remembered
        // target.
        if (newFocusedComponent == null) {
            lastFocusedComponent = null;
            return;
        }
        boolean symbolPickerButtonClicked = false;
        String name = newFocusedComponent.getName();
        if (name != null) {
            // Focus moving to the symbol picker button keeps the last focused component.
            symbolPickerButtonClicked = name.equals(FrameComponentTag.SYMBOL_PICKER_BUTTON.getTagName());
        }

        // Focus moving into the symbol picker dialog, or into any component inside an ignored
        // class, keeps the remembered component so a picked symbol can still be inserted there.
        if (!symbolPickerButtonClicked &&
                !hasAncestorMatching(newFocusedComponent, Predicates.instanceOf(SymbolPickerDialog.class))) {
            boolean shouldKeepFocusAnyway = false;
            for (Class badClass : ignoredFocusClasses) {
                if (hasAncestorMatching(newFocusedComponent, Predicates.instanceOf(badClass))) {
                    shouldKeepFocusAnyway = true;
                    break;
                }
            }
            if (!shouldKeepFocusAnyway) {
                lastFocusedComponent = null;
            }
        }
    }

    /**
     * Test whether or not the parent chain of this component has some ancestor
     * that matches the given filtering predicate.
     * @param component component in question
     * @param filter filter to test with
     * @return true if so, false otherwise.
     */
    private static boolean hasAncestorMatching(final Component component, final Predicate filter) {
        // Walks up the parent chain starting from the component itself, so the component matching
        // counts too.
        Component current = component;
        while (current != null) {
            if (filter.apply(current)) {
                return true;
            }
            current = current.getParent();
        }
        return false;
    }

    /**
     * @return the last JComponent to have gained focus.
     */
    public JComponent getLastFocusedComponent() {
        if (lastFocusedComponent == null) {
            return null;
        }
        return lastFocusedComponent.get();
    }

    /**
     * Inserts text into a JTextComponent.
     * @param text text to be inserted.
     * @param textComponent JTextComponent into which the text will be inserted.
     */
    public InputMethodStatus insertTextIntoTextComponent(String text, JTextComponent textComponent) {
        Document document = textComponent.getDocument();
        int caretPosition = textComponent.getCaretPosition();
        SimpleAttributeSet attributeSet = new SimpleAttributeSet();

        // Insert the text with the text entry font family.
        Font textFont = lookAndFeel.getDefaultFont(FontCategory.TEXT_ENTRY);
        StyleConstants.setFontFamily(attributeSet, textFont.getFamily());

        try {
            // On a bad caret position the error is only logged, and SUCCESS is still returned
            // below.
            document.insertString(caretPosition, text, attributeSet);
        } catch (BadLocationException e) {
            log.error("An error occurred while trying to insert a symbol: " + e.getMessage());
        }

        // Remove the inserted attributes from the editor's input attributes so later typing uses normal styling.
        if (textComponent instanceof JEditorPane) {
            JEditorPane editorPane = (JEditorPane) textComponent;
            // The cast assumes every JEditorPane passed in uses a StyledEditorKit; any other kit
            // throws ClassCastException.
            StyledEditorKit kit = (StyledEditorKit) editorPane.getEditorKit();
            kit.getInputAttributes().removeAttributes(attributeSet);
        }

        // Returns focus to the text component, which in turn updates the remembered component
        // through focusGained.
        textComponent.requestFocus();

        return InputMethodStatus.SUCCESS;
    }

    /**
     * Checks whether the input method for a component is enabled. The input method is considered enabled
     * if the component is registered and its handler signals, for the component registered,
     * that the input is currently enabled.
     * @param component component to be checked.
     * @return {@code true} if the input method is enabled; {@code false} otherwise.
     */
    public boolean isInputEnabled(JComponent component) {
        WeakReference<TextInputHandler> listenerReference = componentListeners.get(component);
        TextInputHandler textInputHandler = (listenerReference == null) ? null : listenerReference.get();
        return ((textInputHandler != null) && textInputHandler.isInputEnabled(component));
    }

    /**
     * Notifies the TextInputHandler associated with the last-focused component that the input
     * method was used with a specified value.
     * @param result value to be inserted.
     * @return Status of the insertion. Returns {@link InputMethodStatus#ERROR_NO_TEXT_COMPONENT} if no
     * handler is registered for the last-focused component.
     */
    public InputMethodStatus notifyLastFocusedListener(String result) {
        // A null last component or an unregistered one both end in ERROR_NO_TEXT_COMPONENT.
        WeakReference<TextInputHandler> listenerReference = componentListeners.get(getLastFocusedComponent());
        TextInputHandler textInputHandler = (listenerReference == null) ? null : listenerReference.get();
        if (textInputHandler != null) {
            return textInputHandler.handleTextInsertionEvent(result);
        } else {
            return InputMethodStatus.ERROR_NO_TEXT_COMPONENT;
        }
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        Object source = e.getSource();
        // Only focus leaving the symbol picker dialog is handled; other windows never change the
        // remembered component here.
        if (source instanceof SymbolPickerDialog) {
            Window window = e.getOppositeWindow();
            boolean buttonClicked;
            if (window instanceof OptionDialog || window instanceof DefaultFrame) {
                // Focus moved to a dialog or the main frame; keep the last focused component.
                buttonClicked = false;
            } else {
                // Focus going to any other window clears the remembered component, unless the
                // picker itself sits inside a registered component.
                buttonClicked = true;
                for (JComponent component : componentListeners.keySet()) {
                    if (hasAncestorMatching((Component) source, Predicates.equalTo((Component) component))) {
                        buttonClicked = false;
                        break;
                    }
                }
            }
            if (buttonClicked) {
                lastFocusedComponent = null;
            }
        }
    }
}
