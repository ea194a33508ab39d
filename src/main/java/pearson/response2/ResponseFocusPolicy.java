/*
 * Focus traversal policy for one multiple choice response that moves focus only among the choice
 * input components, in the order their groups were added. Callers add each group with
 * addResponseGroup and then call installPolicy. installPolicy finds a container shared by every
 * input and associated component and makes it the policy provider. With a screen reader and a
 * single-answer response, choice inputs lose their Tab traversal keys and key listeners, arrow
 * keys step between choices, and Tab or Shift+Tab leaves the group through shared exit actions.
 * Traversal does not wrap: past either end the policy returns null.
 */
package pearson.response2;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.FocusableInputView;
import pearson.screenreader.ScreenReaderFocusSetup;

public class ResponseFocusPolicy extends FocusTraversalPolicy {

    /**
     * Choice inputs only, in the order added; this list alone drives traversal and the preferred
     * component.
     */
    private final LinkedList<Component> responseComponents;
    /**
     * Inputs plus associated components; used only to find the common container.
     */
    private final Set<Component> allComponents;
    final MultipleChoiceResponse context;
    /**
     * False when context is null; keys are rebound only when this is false and a screen reader is
     * enabled.
     */
    private final boolean multipleResponse;
    /**
     * Per-policy actions that hold this instance, while the exit actions below are static and
     * shared by all policies.
     */
    private final Action nextAction;
    private final Action previousAction;

    private static final Action exitForwardAction;
    private static final Action exitBackwardAction;

    static {
        exitForwardAction = new FocusLastComponentAction();
        exitBackwardAction = new FocusCycleBackwardAction();
    }

    public ResponseFocusPolicy(MultipleChoiceResponse context) {
        responseComponents = new LinkedList<Component>();
        allComponents = new HashSet<Component>();
        nextAction = new FocusAdvanceAction(this);
        previousAction = new FocusPreviousAction(this);

        this.context = context;
        multipleResponse = context != null && context.getModel().isMultipleResponse();
    }

    /**
     * Adds a response group to the policy. The inputComponent is the component that handles response
     * selection; associatedPageComponents are the components displayed with it.
     *
     * @param inputComponent           component that selects the response -- radio button, for example
     * @param associatedPageComponents components to display with/as part of the response -- text string, for example.
     */
    public ResponseFocusPolicy addResponseGroup(FocusableInputView inputComponent, ExamItemComponent[] associatedPageComponents) {
        if (inputComponent == null) {
            throw new IllegalArgumentException("Null: inputComponent");
        }
        if (associatedPageComponents == null) {
            throw new IllegalArgumentException("Null: associatedPageComponents");
        }

        JComponent mainComp = inputComponent.getComponent();
        responseComponents.add(mainComp);
        allComponents.add(mainComp);
        // Only single-answer responses under a screen reader get arrow-key stepping. Tab and
        // Ctrl+Tab forward, and Shift+Tab and Ctrl+Shift+Tab backward, go to the exit actions in
        // the WHEN_FOCUSED map, since removeTraversalKeys takes them out of focus traversal.
        if (!multipleResponse && ScreenReaderFocusSetup.isScreenReaderEnabled()) {
            removeTraversalKeys(mainComp);
            mainComp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "FocusNextAction");
            mainComp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "FocusNextAction");
            mainComp.getActionMap().put("FocusNextAction", nextAction);

            mainComp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "FocusPrevAction");
            mainComp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "FocusPrevAction");
            mainComp.getActionMap().put("FocusPrevAction", previousAction);

            mainComp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "ExitCycleForwardAction");
            mainComp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK), "ExitCycleForwardAction");
            mainComp.getActionMap().put("ExitCycleForwardAction", exitForwardAction);

            mainComp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK), "ExitCycleBackwardAction");
            mainComp.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK), "ExitCycleBackwardAction");
            mainComp.getActionMap().put("ExitCycleBackwardAction", exitBackwardAction);
        }

        // Associated components are stripped the same way but get no bindings; key listeners added
        // to them earlier, such as the input handler createButtons attaches, are removed too.
        for (ExamItemComponent comp : associatedPageComponents) {
            JComponent actualComp = comp.getComponent();
            allComponents.add(actualComp);
            if (!multipleResponse && ScreenReaderFocusSetup.isScreenReaderEnabled()) {
                removeTraversalKeys(actualComp);
            }
        }

        // Returning this allows chained calls.
        return this;
    }

    private static void removeTraversalKeys(Component actualComp) {
        // Every key listener is dropped, not only focus-related ones.
        Arrays.stream(actualComp.getKeyListeners()).forEach(actualComp::removeKeyListener);

        // remove the tab and ctrl-tab traversal keys in both directions
        HashSet<AWTKeyStroke> keySet = new HashSet<AWTKeyStroke>(actualComp.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
        KeyStroke ctrlKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK);
        // The key sets are copied before editing because getFocusTraversalKeys returns an
        // unmodifiable set; only the Tab variants are taken out, and any other traversal keys are
        // kept.
        Set<AWTKeyStroke> victims = new HashSet<AWTKeyStroke>(keySet);
        victims.remove(keyStroke);
        victims.remove(ctrlKeyStroke);
        actualComp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, victims);

        HashSet<AWTKeyStroke> backkeySet = new HashSet<AWTKeyStroke>(actualComp.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK);
        ctrlKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
        victims = new HashSet<AWTKeyStroke>(backkeySet);
        victims.remove(keyStroke);
        victims.remove(ctrlKeyStroke);
        actualComp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, victims);
    }

    /**
     * Returns input when it equals or contains compare, and compare when it contains input;
     * otherwise it retries with compare's parent. Only compare's side climbs, and the result is
     * null if either argument is null or the root is passed. Example: C's parent D and A are both
     * children of E; commonAncestor(A, C) fails at C and at D, then E contains A, so E is
     * returned.
     */
    protected static Container commonAncestor(Container input, Container compare) {
        Container common = null;
        if (input != null && compare != null) {
            if (input.equals(compare)) {
                common = input;
            } else if (input.equals(compare.getParent())) {
                common = input;
            } else if (input.isAncestorOf(compare)) {
                common = input;
            } else if (compare.isAncestorOf(input)) {
                common = compare;
            } else {
                common = commonAncestor(input, compare.getParent());
            }
        }
        return common;
    }

    /**
     * Folds the parents of all components through commonAncestor. Any null step, such as a
     * component without a parent or trees with no shared container, throws IllegalStateException;
     * with no groups added it returns null.
     */
    private Container commonContainer() {
        Container theContainer = null;
        for (Component c : allComponents) {
            if (theContainer == null) {
                theContainer = c.getParent();
            } else {
                theContainer = commonAncestor(theContainer, c.getParent());
            }
            if (theContainer == null) {
                String msg = "There is no common container for the multiple choice response components.";
                throw new IllegalStateException(msg);
            }
        }
        return theContainer;
    }

    // Since this container is common to the pieces of the multiple choice
    // response it becomes the policy provider, and a focus cycle root when
    // the screen reader is enabled
    public void installPolicy() {
        // Nothing is installed for a locked response; context must be non-null here.
        if (context.isResponseLocked()) {
            return;
        }
        Container theContainer = commonContainer();
        if (!multipleResponse && ScreenReaderFocusSetup.isScreenReaderEnabled()) {
            // Only the screen-reader single-answer mode makes the container a cycle root, matching
            // the Tab exit bindings.
            theContainer.setFocusCycleRoot(true);
        }
        theContainer.setName("Multiple Choice Policy Provider Panel");
        theContainer.setFocusTraversalPolicyProvider(true);
        // do NOT set focus traversal keys
        theContainer.setFocusTraversalPolicy(this);
        context.setFocusTraversalPolicy(this);
    }

    /**
     * Clears the cycle root, provider and policy whatever installPolicy set, then moves focus on
     * from the container.
     */
    public void uninstallPolicy() {
        Container theContainer = commonContainer();
        theContainer.setFocusCycleRoot(false);
        theContainer.setFocusTraversalPolicyProvider(false);
        theContainer.setFocusTraversalPolicy(null);
        theContainer.transferFocus();
    }

    public void transferFocus() {
        Container theContainer = commonContainer();
        theContainer.transferFocus();
    }

    @Override
    public Component getComponentAfter(Container aContainer, Component aComponent) {
        // indexOf gives -1 for a component not in the list, so index becomes 0 and fails the index
        // > 0 check. After the last of three choices, index is 3 and also yields null.
        int index = responseComponents.indexOf(aComponent);
        index++;
        Component result;
        if (index > 0 && index < responseComponents.size()) {
            result = responseComponents.get(index);
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public Component getComponentBefore(Container aContainer, Component aComponent) {
        // An unknown component gives -2 and the first choice gives -1, and both yield null.
        int index = responseComponents.indexOf(aComponent);
        index--;
        Component result;
        if (index >= 0 && index < responseComponents.size()) {
            result = responseComponents.get(index);
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public Component getFirstComponent(Container aContainer) {
        // LinkedList throws NoSuchElementException here when no group was added.
        return responseComponents.getFirst();
    }

    @Override
    public Component getLastComponent(Container aContainer) {
        // A choice that is off (as on the review of final answers) is not offered, so focus passes the response.
        Component last = responseComponents.getLast();
        return last.isEnabled() ? last : null;
    }

    @Override
    public Component getDefaultComponent(Container aContainer) {
        // A disabled first choice yields null.
        Component first = getFirstComponent(aContainer);
        return first.isEnabled() ? first : null;
    }

    /**
     * Outside screen-reader single-answer mode this is always null. Otherwise it is the first
     * selected choice, or the first choice when none is selected; each response component must be
     * an AbstractButton for the cast.
     */
    public Component getPreferredFocusComponent() {
        Component preferredFocusComponent = null;
        if (!multipleResponse && ScreenReaderFocusSetup.isScreenReaderEnabled()) {
            for (Component component : responseComponents) {
                if (((AbstractButton) component).isSelected()) {
                    preferredFocusComponent = component;
                    break;
                }
            }
            if (preferredFocusComponent == null) {
                preferredFocusComponent = responseComponents.getFirst();
            }
        }
        return preferredFocusComponent;
    }
}
