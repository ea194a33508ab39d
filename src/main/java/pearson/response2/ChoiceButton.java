/*
 * Ties one multiple choice option's input view to its associated page components and keeps
 * selection display, correct-answer display, locking and hot keys in step. createButtons builds
 * one button per option. For each, it configures the input view, registers it with the
 * accessibility relations and a ResponseFocusPolicy, and calls create to build the button and
 * paint its first border and background. It then detaches hidden buttons from the layout, and once
 * every input is known it binds the hot keys. The button is itself the Swing action for its hot
 * key: pressing the key toggles the boolean input through simulateInput. showSelected and
 * showCorrectResponse repaint the parent containers of the associated components, and release
 * unbinds the keys and drops the references.
 */
package pearson.response2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import pearson.exam.ui.AccessibilityRelationBuilder;
import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.FocusableInputView;
import pearson.exam.ui.LabelViewDescriptor;
import pearson.input.BooleanInput;
import pearson.input.InputEvent;
import pearson.input.InputListener;
import pearson.response.MultipleChoiceResponseModel;
import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.visit.Dispatcher;
import pearson.visit2.ComponentTreeWalker;
import pearson.visit2.TargetComponentVisitor;

import vue.exam.core.content.AccessMode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ZoomableBorder;
import vue.exam.core.resource.ZoomableCompoundBorder;
import vue.exam.driver.ui.controller.ControllerApi;

final class ChoiceButton extends AbstractAction implements InputControl {
	private static final long serialVersionUID = -2670801713861081498L;
	/**
	 * One border shared by the parents of all associated components; it stays null unless
	 * settings.showSelectedBorder is set, and getBorder then returns null.
	 */
	private ZoomableCompoundBorder2 border;
	private final MultipleChoiceResponse settings;
	/**
	 * Read from the input component's parent in the constructor; showSelected restores it on
	 * deselect unless the correct answer has been shown.
	 */
	private Color defaultBackground;
	/**
	 * Zero means no hot key, which is how the selectionFlag check in create treats it.
	 */
	private final char hotKey;
	FocusableInputView responseInput;
	/**
	 * Set by showCorrectResponse and never cleared; after that, deselecting paints
	 * correctBackground instead of defaultBackground.
	 */
	private boolean correctShown;
	private final String label;
	private Locale locale;
	private ExamItemComponent[] components;
	private final ControllerApi driver;
	/**
	 * Once lockControl sets this, setInput, simulateInput and re-enabling are ignored, but
	 * disabling still passes through.
	 */
	private boolean locked;
	/**
	 * Every input view created in the same createButtons call, this button's own included; it is
	 * filled only after all buttons exist.
	 */
	final Collection<FocusableInputView> groupMembers;

	private ChoiceButton(char hotKey, String label,
			FocusableInputView responseInput, ExamItemComponent[] components,
			MultipleChoiceResponse settings, ControllerApi driver, Locale locale) {
		this.hotKey = hotKey;
		this.label = label;
		this.responseInput = responseInput;
		// release clears this copy, so the array passed in by the caller is left intact.
		this.components = components.clone();
		this.settings = settings;
		this.driver = driver;
		this.locale = locale;
		// The input component must still have a parent here, so construction has to come before
		// removeFromParent detaches hidden buttons; createButtons keeps that order.
		this.defaultBackground = responseInput.getComponent().getParent()
				.getBackground();
		this.groupMembers = new HashSet<FocusableInputView>();
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		// Ignore the hot key while Alt or Ctrl is held.
		if (!driver.isBusy()
				&& (actionEvent.getModifiers() & 8) != 8
				&& (actionEvent.getModifiers() & 2) != 2) {
			// settings is passed as the listener, so the toggle is reported to the same response
			// object that listens to the input view.
			simulateInput(settings);
		}
	}

	static ChoiceButton create(MultipleChoiceResponse settings,
			ControllerApi driver, Locale locale, MultipleChoiceResponseModel model,
			Collection<FocusableInputView> inputs,
			UnboundChoiceOption choiceDefinition,
			FocusableInputView inputComponent, ExamItemComponent[] components) {
		ChoiceButton button = new ChoiceButton(choiceDefinition.getHotKey(),
				choiceDefinition.getLabel(), inputComponent, components,
				settings, driver, locale);
		// This set is shared by all buttons of one createButtons call and is copied into each
		// groupMembers later.
		inputs.add(inputComponent);
		// The starting state is the model's stored value for this label, so a revisited item shows
		// its earlier answer.
		BooleanInput input = new BooleanInput(model.getResponseValue(button
				.getLabel()));
		button.setInput(input);
		// Immutable responses start disabled here; locked is still false at this point, so the
		// call is never skipped.
		button.setInputEnabled(settings.isMutable());

		if (settings.showSelectedBorder) {
			// The border style depends on whether the choice button itself is visible.
			MaterialBorderStyle borderStyle = settings.showChoiceButton ? MaterialBorderStyle.MATERIAL_WITH_BUTTON_BORDER
					: MaterialBorderStyle.MATERIAL_WITHOUT_BUTTON_BORDER;
			ZoomableBorder radioCheckboxBorder = new ZoomableCompoundBorder(
					settings.resourceContainer.getBorderResource(
							"System.UserInterface.Responses.MultipleChoice.borders", borderStyle.getIdent()));
			ZoomableBorder correctAnswerBorder = new ZoomableCompoundBorder(
					settings.resourceContainer
							.getBorderResource(
									"System.UserInterface.Responses.MultipleChoice.borders",
									MaterialBorderStyle.CORRECT_ANSWER_MATERIAL_BORDER
											.getIdent()));

			// Both parts start with painting off; after this, showSelected and showCorrectResponse
			// drive the compound border's state.
			radioCheckboxBorder.setIsPainted(false);
			correctAnswerBorder.setIsPainted(false);

			button.border = new ZoomableCompoundBorder2(correctAnswerBorder,
					radioCheckboxBorder);
			button.border.setBackground(button.defaultBackground);

			// A single border instance goes on every row of this choice, so one state change on it
			// shows on each associated component's parent.
			for (ExamItemComponent itemComponent : components) {
				Iterable parents = getParentComponents(itemComponent);
				for (Object component : parents) {
					((JComponent) component).setBorder(button.border);
				}
			}

			// Paints the starting selection, so a stored answer appears selected at once.
			button.showSelected(input.getValue());
		}

		// Sets the response-level flag as soon as any choice has a hot key; it is never reset
		// here.
		if (!settings.selectionFlag && button.getHotKey() != 0) {
			settings.selectionFlag = true;
		}
		return button;
	}

	@Override
	public final boolean containsComponent(Object component) {
		if (component == null) {
			return false;
		}
		// The input view or its Swing component match directly. Otherwise each associated item is
		// compared itself, and then its component tree is searched with a fresh visitor.
		if (!(component.equals(responseInput) || component.equals(responseInput
				.getComponent()))) {
			Dispatcher dispatcher = new ComponentTreeWalker();
			ExamItemComponent[] items;
			int j = (items = components).length;
			for (int i = 0; i < j; i++) {
				ExamItemComponent element = items[i];
				if (component.equals(element)) {
					return true;
				}
				TargetComponentVisitor visitor = new TargetComponentVisitor(
						component);
				dispatcher.dispatch(element.getComponent(), visitor);
				if (visitor.foundComponent()) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public final ZoomableBorder getBorder() {
		return border;
	}

	@Override
	public final char getHotKey() {
		return hotKey;
	}

	@Override
	public final BooleanInput getInput() {
		return (BooleanInput) responseInput.getInput();
	}

	@Override
	public final String getLabel() {
		return label;
	}

	private static Iterable<JComponent> getParentComponents(
			ExamItemComponent component) {
		// Returns one element: the component's parent, or the component itself when it has no
		// parent. Backgrounds and borders therefore land on the row container.
		Collection<JComponent> parents = new ArrayList<JComponent>(1);
		JComponent cmp = component.getComponent();
		parents.add(cmp.getParent() == null ? cmp : (JComponent) cmp
				.getParent());
		return parents;
	}

	@Override
	public final boolean isBound() {
		return true;
	}

	static synchronized void removeFromParent(boolean showChoiceButton,
			Component component) {
		// Nothing is removed while choice buttons are shown. Otherwise the button leaves its
		// container, and a container left empty is removed from its own parent, one level only;
		// the component must have a parent.
		if (!showChoiceButton) {
			Container parent = component.getParent();
			parent.remove(component);
			if (parent.getComponentCount() == 0 && (parent.getParent() != null)) {
				parent.getParent().remove(parent);
			}
		}
	}

	@Override
	public final void release() {
		// Rebuilds the same lower and upper case keystrokes that createButtons bound; input map
		// condition 2 is WHEN_IN_FOCUSED_WINDOW.
		String strKey = String.valueOf(this.getHotKey());
		KeyStroke key = KeyStroke.getKeyStroke(strKey.toLowerCase(this.locale)
				.toCharArray()[0]);
		KeyStroke key2 = KeyStroke.getKeyStroke(strKey.toUpperCase(this.locale)
				.toCharArray()[0]);
		InputMap map = this.responseInput.getComponent().getInputMap(2);
		map.remove(key);
		map.remove(key2);
		ActionMap map1 = responseInput.getComponent().getActionMap();
		map1.remove("lowerCaseAction");
		map1.remove("upperCaseAction");

		// After this the button holds no components, so any later call that reaches responseInput
		// or components fails.
		Arrays.fill(this.components, null);
		this.responseInput = null;
		this.components = null;
	}

	@Override
	public final void lockControl() {
		locked = true;
		responseInput.setInputEnabled(false);
	}

	@Override
	public final void setInput(BooleanInput input) {
		if (locked) {
			return;
		}
		responseInput.setInput(input);
	}

	@Override
	public final void setInput(BooleanInput input, boolean isolated) {
		if (locked) {
			return;
		}
		responseInput.setInput(input, isolated);
	}

	@Override
	public final void setInputEnabled(boolean enabled) {
		if (locked && enabled) {
			return;
		}
		responseInput.setInputEnabled(enabled);
	}

	@Override
	public final void setViewMode(AccessMode mode) {
		responseInput.setViewMode(mode);
	}

	public final void showCorrectResponse() {
		// When the button is visible and backgrounds are not coloured, the input view's own
		// highlight marks the correct answer.
		if (settings.showChoiceButton && !settings.showSelectedBackground) {
			responseInput.setHighlighted(true);
		}
		correctShown = true;
		// Without the border option, only the highlight and correctShown change; the background
		// waits for the next showSelected.
		if (settings.showSelectedBorder) {
			border.setHighlighted(true);
			ExamItemComponent[] items;
			int j = (items = components).length;
			for (int i = 0; i < j; i++) {
				ExamItemComponent element = items[i];
				Iterable parents = getParentComponents(element);
				for (Iterator iterator = parents.iterator(); iterator
						.hasNext();) {
					Component component = (Component) iterator.next();
					if (correctShown && settings.showSelectedBackground
							&& settings.showChoiceButton) {
						component.setBackground(settings.correctBackground);
					}
					component.repaint();
				}
			}
		}
	}

	@Override
	public final void showSelected(boolean selected) {
		if (settings.showSelectedBorder) {
			border.setSelected(selected);
		}
		// The background is chosen in priority order: selected, then correct shown, then default.
		// For example, after showCorrectResponse, deselecting paints correctBackground. The
		// repaint runs even when backgrounds are off, so the shared border redraws.
		for (ExamItemComponent component : components) {
			Iterable parentIterator = getParentComponents(component);
			for (Object parent : parentIterator) {
				Component component2 = (Component) parent;
				if (settings.showSelectedBackground) {
					component2
							.setBackground(selected ? settings.selectedBackground
									: correctShown ? settings.correctBackground
											: defaultBackground);
				}
				component2.repaint();
			}
		}
	}

	@Override
	public final void simulateInput(InputListener listener) {
 		if (locked) return;
		// Focus moves to the input first, then the value is flipped, for example from false to
		// true. The listener gets an event carrying the value read back after setInput.
		responseInput.getComponent().requestFocus();
		BooleanInput input = getInput();

		setInput(new BooleanInput(!input.getValue()));
		listener.inputChanged(new InputEvent(responseInput, getInput()));
	}

	// Builds a button for each choice, binds its hot keys and installs the
	// focus policy when the choice buttons are shown.
	static ChoiceButton[] createButtons(UnboundChoiceOption[] options,
			MultipleChoiceResponse settings, ExamItemComponent[] itemComponents,
			ControllerApi driver, Locale locale, ResourceContainer container) {
		// One model serves every button and decides each starting value in create.
		ChoiceButton[] buttons = new ChoiceButton[options.length];
		MultipleChoiceResponseModel model = settings.getModel();
		AccessibilityRelationBuilder relations = new AccessibilityRelationBuilder();
		ResponseFocusPolicy focusPolicy = new ResponseFocusPolicy(settings);
		HashSet<FocusableInputView> inputs = new HashSet<FocusableInputView>();
		for (int i = 0; i < buttons.length; i++) {
			UnboundChoiceOption option = options[i];
			// getIndex and getComponentIndexes must be valid indexes into itemComponents; the
			// input index must point to a FocusableInputView whose component is an AbstractButton.
			FocusableInputView inputComponent = (FocusableInputView) itemComponents[option
					.getIndex()];
			int[] indices = option.getComponentIndexes();
			ExamItemComponent[] associated = new ExamItemComponent[indices.length];
			inputComponent.addInputListener(settings);
			inputComponent.setInput(option.getInput());
			inputComponent.setViewDescriptor(new LabelViewDescriptor(option
					.getLabel()));
			inputComponent.setVisible(settings.showChoiceButton);
			inputComponent.setAcceptFocus(settings.allowChoiceFocus);
			AbstractButton button = (AbstractButton) inputComponent
					.getComponent();
			button.getAccessibleContext().setAccessibleDescription(
					option.getLabel());
			for (int j = 0; j < indices.length; j++) {
				associated[j] = itemComponents[indices[j]];
				// With materialSelectable, the response's mouse and key handlers also listen on
				// each associated component.
				if (settings.materialSelectable) {
					associated[j].getComponent().addMouseListener(
							settings.mouseHandler);
					associated[j].getComponent().addKeyListener(
							settings.inputHandler);
				}
				// Under a screen reader the associated components are marked with setFocused and
				// then made unfocusable, which leaves the input view as the only focus stop.
				if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
					associated[j].setFocused();
					associated[j].getComponent().setFocusable(false);
				}
			}
			// The order of registration here sets the focus traversal order of the choices.
			relations.addButtonGroupMember(inputComponent, associated);
			focusPolicy.addResponseGroup(inputComponent, associated);
			buttons[i] = create(settings, driver, locale, model, inputs,
					option, inputComponent, associated);
			// Detaching comes after create so the constructor could still read the parent
			// background; off the event thread it is queued with invokeLater.
			boolean showChoiceButton = settings.showChoiceButton;
			if (SwingUtilities.isEventDispatchThread()) {
				removeFromParent(showChoiceButton, button);
			} else {
				SwingUtilities.invokeLater(new RemoveFromParentTask(
						showChoiceButton, button));
			}
		}
		// This runs as a second pass because inputs is complete only after every button has been
		// created, so each button then gets the full group.
		for (ChoiceButton choice : buttons) {
			String strKey = String.valueOf(choice.getHotKey());
			// Both cases of the hot key are bound, for example 'b' and 'B', as typed keystrokes in
			// the focused-window map, each with this button as its action.
			KeyStroke key = KeyStroke.getKeyStroke(strKey.toLowerCase(locale)
					.toCharArray()[0]);
			KeyStroke key2 = KeyStroke.getKeyStroke(strKey.toUpperCase(locale)
					.toCharArray()[0]);
			InputMap map = choice.responseInput.getComponent().getInputMap(2);
			map.put(key, "lowerCaseAction");
			map.put(key2, "upperCaseAction");
			ActionMap map1 = choice.responseInput.getComponent().getActionMap();
			map1.put("lowerCaseAction", choice);
			map1.put("upperCaseAction", choice);
			relations.buildRelationSet(choice.responseInput, container,
					model.isMultipleResponse());
			choice.groupMembers.addAll(inputs);
		}
		if (settings.showChoiceButton) {
			focusPolicy.installPolicy();
		}
		return buttons;
	}

	static Collection<FocusableInputView> groupMembersOf(ChoiceButton button) {
		return button.groupMembers;
	}
}
