/*
 * Builds the controller for one multiple-choice response from a content node. The constructor
 * reads the node's attributes and resource properties and creates one UnboundChoiceOption per
 * choice, holding its value as label, its hot key, its input component index and its page
 * component indexes. onBind later replaces that array with ChoiceButtons made from the page
 * components, so methods that need real buttons first test whether options is a ChoiceButton[].
 * User clicks reach processInput and then processSelection, which apply the selection limits and
 * commit each change by option index. setCorrect, setIncorrect and forceInput drive the same
 * options for review views and forced answers.
 */
package pearson.response2;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.author.OptionFormatter;
import pearson.author.ResponseOption;
import pearson.exam.FailureHandler;
import pearson.exam.SetUtils;
import pearson.exam.ui.ExamItemComponent;
import pearson.input.BooleanInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.response.MultipleChoiceResponseModel;
import pearson.response.ResponseModel;
import pearson.screenreader.ContextHelpTarget;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableResponseCondition;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ImmutableResponseRuleSetImpl;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * Controller for multiple choice responses.
 *
 */
public final class MultipleChoiceResponse
  extends ResponseController<MultipleChoiceResponseModel>
  implements ContextHelpTarget {
  
  /** Class logger. */
  static final Category log = Logger.getLogger(MultipleChoiceResponse.class);
  
  /** Zero-length Integer array. */
  private static final Integer[] EMPTY_INDEXES = {};
  /** Zero-length option (replaces array once the response has been released). */
  private static final InputControl[] EMPTY_OPTIONS = {};
  
  /** True if choices may receive keyboard focus. */
  boolean allowChoiceFocus;
  /** Cached locale of the functional language. */
  private final Locale locale;
  /** If true, the body of the questions and/or choices support text highlighting/strike-through. */
  boolean textEffectsEnabled;
  /** Push buttons for each choice. */
  InputControl[] options;
  /** Protects options. */
  final Object lock = new Object();
  /** Dialog strategy. */
  private final MessageDialogFactory dialogStrategy;
  /** Handles errors in the response. */
  final FailureHandler errorHandler;
  /** True when a selection (fully committed) has been made. */
  boolean selectionFlag;
  /** Index of a component in the page (null if not included) that indicates a required response. */
  private Integer requiredIndicatorIndex;
  /** Component (if any) that indicates a required response. */
  private ExamItemComponent requiredIndicator;
  /** Listener for mouse clicks. */
  final RadioClickListener mouseHandler = new RadioClickListener(this);
  /** Global scoped resources. */
  final ResourceContainer resourceContainer;
  /** Listener for key events. */
  final SpaceBarListener inputHandler = new SpaceBarListener(this);
  /** True if document content may be selected by the user by selecting a material link. */
  final Boolean materialSelectable;
  /** Background color of a materialSelectable choice button that is selected. */
  Color selectedBackground;
  /** Background color of a Show Correct Response is selected. */
  Color correctBackground;
  /** True if the selected button background will change. */
  final boolean showSelectedBackground;
  /** True if the material linked button should display a mouseover border based on the state of the selection */
  final boolean showSelectedBorder;
  /** True if the choice buttons are shown. */
  boolean showChoiceButton = true;
  /** Handles attributes for all buttons in the response. */
  private final ControllerApi uiController;
  /**
   * Stays null until setFocusTraversalPolicy is called; when set, lockResponse uninstalls it and
   * moves focus away from the locked choices.
   */
  private ResponseFocusPolicy focusPolicy;
  
  /**
   * Creates a new response controller.
   *
   * @param responseIndex the (0...n) position of the response in the response set
   * @param src the source content object that defines the response
   * @param model response model for the UI controller
   * @param xactSystem transactional system for committed responses
   * @param resourceContainer resource container
   * @param uiController user-interface controller
   * @param errorHandler failure handler for error processing
   * @param dialogStrategy dialog strategy
   * @param languageCode the functional (local) language
   */
  public MultipleChoiceResponse(final int responseIndex, final ContentNode src,
    final MultipleChoiceResponseModel model, final TransactionalSystem xactSystem,
    final ResourceContainer resourceContainer, final ControllerApi uiController,
    final FailureHandler errorHandler, final MessageDialogFactory dialogStrategy,
    final LanguageCode languageCode) {
    
    // Java requires the superclass constructor to run first, so model and xactSystem reach it
    // before the null checks below.
    super(responseIndex, model, xactSystem);
    
    Validator.requireNonNull("src", src);
    // Only nodes of type MULTIPLE_CHOICE_ITEM are accepted, because the attributes read below are
    // expected on that node type.
    Validator.requireEquals("NodeType", NodeType.MULTIPLE_CHOICE_ITEM, src.getType());
    Validator.requireNonNull("model", model);
    Validator.requireNonNull("xactSystem", xactSystem);
    Validator.requireNonNull("resourceContainer", resourceContainer);
    Validator.requireNonNull("uiController", uiController);
    Validator.requireNonNull("errorHandler", errorHandler);
    Validator.requireNonNull("dialogStrategy", dialogStrategy);
    Validator.requireNonNull("languageCode", languageCode);
    
    this.resourceContainer = resourceContainer;
    this.uiController = uiController;
    this.errorHandler = errorHandler;
    this.dialogStrategy = dialogStrategy;
    // The locale is resolved once here and later passed to ChoiceButton.createButtons in onBind.
    this.locale = languageCode.getLocale();
    // May be null when the page has no required indicator; onBind then leaves requiredIndicator
    // null, and onMutableChanged skips it.
    this.requiredIndicatorIndex = (Integer) src.getAttribute(AttributeKey.REQUIRED_INDICATOR_INDEX);
    // Kept as a Boolean object rather than a primitive, so a missing attribute leaves it null
    // instead of failing the cast.
    this.materialSelectable = (Boolean) src.getAttribute(AttributeKey.RESPONSE_MATERIAL_SELECTABLE);
    
    // Boolean.valueOf(String) yields true only for "true" in any letter case, so a missing or
    // different property value turns the feature off.
    showSelectedBorder = Boolean.valueOf(resourceContainer.getPropertyResource(
      "System.UserInterface.Responses.MultipleChoice",
      "ShowSelectedMaterialBorder"));
    
    showSelectedBackground = Boolean.valueOf(resourceContainer.getPropertyResource(
      "System.UserInterface.Responses.MultipleChoice",
      "ShowSelectedMaterialBackground"));
    
    // Auto-unboxing into the primitive fields means SHOW_CHOICE_BUTTON and ALLOW_CHOICE_FOCUS must
    // be present; a null attribute throws NullPointerException here.
    showChoiceButton = (Boolean) src.getAttribute(AttributeKey.SHOW_CHOICE_BUTTON);
    allowChoiceFocus = (Boolean) src.getAttribute(AttributeKey.ALLOW_CHOICE_FOCUS);
    
    // True if either effect is enabled. Because || short-circuits, when highlighting is true the
    // strike-through attribute is never read.
    textEffectsEnabled = (Boolean) src.getAttribute(AttributeKey.TEXT_HIGHLIGHTING_ENABLED)
      || (Boolean) src.getAttribute(AttributeKey.TEXT_STRIKETHROUGH_ENABLED);
    
    // Both colors are loaded only when the selected-background property is on; otherwise
    // selectedBackground and correctBackground stay null.
    if (showSelectedBackground) {
      this.selectedBackground = resourceContainer.getColorResource("System.UserInterface.Responses.MultipleChoice.colors", "SelectedMaterialBackground", true);
      this.correctBackground = resourceContainer.getColorResource("System.UserInterface.Responses.MultipleChoice.colors", "CorrectAnswerBackground", true);
    }
    
    /*
     * Responses.
     */
    final ContentNode[] choices = (ContentNode[]) src.getAttribute(AttributeKey.RESPONSES);
    // A missing choices attribute is fatal, but an empty array passes and yields a response with
    // zero options.
    if (choices == null) {
      throw new IllegalStateException("Missing attribute (" + AttributeKey.RESPONSES + ')');
    }
    
    /*
     * See if hotkeys are enabled.
     */
    Boolean b;
    // The attribute is null-checked before unboxing, so an absent attribute counts as hotkeys
    // disabled.
    final boolean defaultHotkeysEnabled = (b=(Boolean) src.getAttribute(AttributeKey.DEFAULT_HOTKEYS_ENABLED)) != null && b.booleanValue();
    
    // Options keep the source order of choices, so option position i is the index later passed to
    // commitResponse and updateResponse.
    final List<UnboundChoiceOption> bound = new ArrayList<UnboundChoiceOption>(choices.length);
    for (final ContentNode choice : choices) {
      // The value becomes the option label that setCorrect, showCorrectResponse and forceInput
      // match case-insensitively against answers.
      final String value = (String) choice.getAttribute(AttributeKey.VALUE);
      if (value == null) {
        throw new IllegalStateException("Missing attribute (" + AttributeKey.VALUE + ')');
      }
      // determine the keyboard shortcut
      final char hotKey = createHotKey(defaultHotkeysEnabled, choice);
      Integer index = (Integer) choice.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
      if (index == null) {
        throw new IllegalStateException("Missing attribute (" + AttributeKey.INPUT_COMPONENT_INDEX + ')');
      }
      
      Validator.requireNonNull("optionNode", choice);
      // Choices without page component indexes get the shared empty array, because
      // UnboundChoiceOption reads the array's length and copies it.
      final Integer[] choiceComponentArray = (Integer[]) choice.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES);
      bound.add(new UnboundChoiceOption(hotKey, value, index,
        choiceComponentArray == null ? EMPTY_INDEXES : choiceComponentArray));
    }
    
    // The array's runtime type is UnboundChoiceOption[], which onBind's cast depends on. Until
    // onBind runs, ChoiceButton[] checks elsewhere treat the response as unbound.
    this.options = bound.toArray(new UnboundChoiceOption[bound.size()]);
  }
  
  /**
   * Determines the keyboard shortcut of a choice option: the explicit hot key if one is
   * given, otherwise the first letter of the value when default hotkeys are enabled.
   *
   * @param defaultHotkeysEnabled true if default hotkeys are enabled
   * @param optionNode the content node of the option
   * @return the shortcut, or {@code '\0'} if none
   */
  private static char createHotKey(final boolean defaultHotkeysEnabled, final ContentNode optionNode) {
    Validator.requireNonNull("optionNode", optionNode);
    final Character explicitKey = (Character) optionNode.getAttribute(AttributeKey.HOT_KEY);
    final String value = (String) optionNode.getAttribute(AttributeKey.VALUE);
    char hotKey = '\0';
    // The value is trimmed even when an explicit key exists, so VALUE must be non-null; the
    // constructor checks this before calling. An all-whitespace value with no explicit key gives
    // '\0'.
    final String trimmed = value.trim();
    if (explicitKey != null) {
      hotKey = explicitKey;
    } else if (defaultHotkeysEnabled && !trimmed.isEmpty()) {
      // Example: value "  Apple" trims to "Apple", and its lowercase first character gives the hot
      // key 'a'.
      hotKey = trimmed.toLowerCase().charAt(0);
    }
    return hotKey;
  }
  
  /**
   * Finds the first option whose components include the event source. Events from other sources
   * change nothing and return true. While the UI controller is busy, the toggle is undone and
   * false is returned; otherwise processSelection decides.
   */
  @Override
  protected boolean processInput(final InputEvent input) {
    boolean allowed = true;
    
    final ResponseModel model = getModel();
    
    synchronized (lock) {
      int idx = -1;
      
      for (int i = 0; i < options.length; i++) {
        if (options[i].containsComponent(input.getSource())) {
          idx = i;
          break;
        }
      }
      
      if (idx != -1) {
        // The event's input is assumed to be a BooleanInput; the option's new checked state is its
        // value.
        final BooleanInput bi = (BooleanInput) input.getInput();
        /*
         * Prevent selection/deselection while the UI controller is busy; the
         * option is set back to its previous state.
         */
        if (uiController.isBusy()) {
          for (int i = 0; i < options.length; i++) {
            if (i == idx) {
              // Writes the opposite of the incoming value, so an attempted selection (true) leaves
              // the option unselected (false) again.
              options[i].setInput(new BooleanInput(!bi.getValue()));
            }
          }
          allowed = false;
        } else {
          allowed = processSelection(allowed, model, idx, bi, options[idx]);
        }
      }
    }
    
    return allowed;
  }
  
  /**
   * Applies one option change and returns whether it was accepted; the incoming allowed value is
   * returned unchanged unless the selection limit refuses the change. Deselecting commits and
   * removes the selected look. With a maximum of one response, the change behaves like a radio
   * group. Otherwise the count of options currently true is compared with the maximum. For
   * example, with a maximum of 2 and three options true, the change is refused and the
   * MaxSelections dialog opens.
   */
  private boolean processSelection(boolean allowed,
      final ResponseModel model, final int idx, final BooleanInput bi,
      final InputControl cur) {
    if (!bi.getValue()) {
      log.info("Unselecting response option " + cur.getLabel() + " for response " + getName());
      commitResponse(idx, bi);
      cur.showSelected(false);
    } else if (model.getMaxResponses() == 1) {
      // Every other selected option is set false and committed before the new selection is
      // committed, so only idx remains selected afterwards.
      for (int i = 0; i < options.length; i++) {
        if (i != idx && options[i].getInput().getValue()) {
          final BooleanInput tmp = new BooleanInput(false);
          options[i].setInput(tmp);
          commitResponse(i, tmp);
          options[i].showSelected(false);
        }
      }
      
      log.info("Selecting response option " + cur.getLabel() + " for response " + getName());
      commitResponse(idx, bi);
      cur.showSelected(true);
    } else {
      final int numSelected = countSelected();
      
      if (numSelected > model.getMaxResponses()) {
        // refuse the response
        cur.setInput(new BooleanInput(false));
        cur.showSelected(false);
        allowed = false;
        
        // present the message
        dialogStrategy.makeOkInformationDialog("MaxSelections").open();
      } else {
        log.info("Selecting response option " + cur.getLabel() + " for response " + getName());
        commitResponse(idx, bi);
        cur.showSelected(true);
      }
    }
    return allowed;
  }
  
  public MouseListener getMouseListener() {
    return mouseHandler;
  }
  
  /**
   * Returns null when componentIndex is past the end or the slot was nulled by release. Otherwise
   * the option label is appended to the input's string form; for example, "1" and label "B" give
   * "1B".
   */
  @Override
  protected String inputAsString(final int componentIndex, final InputDescriptor input) {
    String ret = null;
    if (options != null && options.length > componentIndex && options[componentIndex] != null) {
      final InputControl control = options[componentIndex];
      ret = input.getInputAsString() + control.getLabel();
    }
    return ret;
  }
  
  /**
   * Does nothing until onBind has created ChoiceButtons. In single-select mode, the selected
   * button gets focus; in multi-select mode, or when nothing is selected, the first button does.
   */
  @Override
  protected void focusComponent() {
    if (!(options instanceof ChoiceButton[])) {
      return;
    }
    
    Component selected = null;
    
    if (!getModel().isMultipleResponse()) {
      for (final InputControl option : options) {
        final ChoiceButton btn = (ChoiceButton) option;
        if (((AbstractButton) btn.responseInput.getComponent()).isSelected()) {
          selected = btn.responseInput.getComponent();
          break;
        }
      }
    }
    
    if (selected == null) {
      selected = ((ChoiceButton) options[0]).responseInput.getComponent();
    }
    
    selected.requestFocus();
  }
  
  /**
   * Enables or disables every option to match mutable, and shows the required indicator only while
   * the response can still change.
   */
  @Override
  protected void onMutableChanged(final boolean mutable) {
    synchronized (lock) {
      for (final InputControl l : options) {
        l.setInputEnabled(mutable);
      }
    }
    
    if (requiredIndicator != null) {
      requiredIndicator.setVisible(mutable);
    }
  }
  
  /**
   * Counts options whose current input is true. forceInput sets the input before calling
   * processSelection, so that option is included in the count.
   */
  private int countSelected() {
    int chosen = 0;
    
    for (final InputControl l : options) {
      if (l.getInput().getValue()) {
        ++chosen;
      }
    }
    
    return chosen;
  }
  
  /**
   * Resolves the required indicator from its page index, then replaces the unbound options with
   * ChoiceButtons built from the bound components. In single-select mode each button gets focus
   * relations to its group members. The context help key is set last because setContextHelpKey
   * acts only once options is a ChoiceButton[].
   */
  @Override
  protected void onBind(final ExamItemComponent[] components) {
    if (requiredIndicatorIndex != null) {
      requiredIndicator = components[requiredIndicatorIndex];
    }
    
    synchronized (lock) {
      // The cast works only while options still holds the UnboundChoiceOption[] built by the
      // constructor.
      options = ChoiceButton.createButtons((UnboundChoiceOption[]) options, this,
          components, uiController, locale, resourceContainer);
      
      /*
       * If multiselect mode is off, add focus relations.
       */
      if (!getModel().isMultipleResponse()) {
        for (final ChoiceButton btn : Arrays.asList((ChoiceButton[]) options)) {
          btn.responseInput.addFocusRelations(ChoiceButton.groupMembersOf(btn));
        }
      }
      
    }
    
    setContextHelpKey(getModel().isMultipleResponse()
      ? "MultipleChoiceCheckBox" : "MultipleChoiceRadioButton");
  }
  
  /**
   * Releases each option and nulls its slot, then installs EMPTY_OPTIONS so later loops see zero
   * options. Any exception thrown while releasing is caught and ignored.
   */
  @Override
  public final void release() {
    try {
      synchronized (lock) {
        for (int i = 0; i < options.length; i++) {
          options[i].release();
          options[i] = null;
        }
        options = EMPTY_OPTIONS;
      }
    } catch (final Exception e) {
    }
  }
  
  @Override
  public void resetResponse() {
    log.error(getClass().getName() + ".resetResponse is not implemented");
  }
  
  /**
   * Sets the response to show the correct view.
   *
   * @param r the {@link ConditionalResponseSet} to use for determining the correct responses
   * @param forceResponse when true, if there is no correct answer specified, at least one
   * response option will be selected
   */
  @Override
  public void setCorrect(final ConditionalResponseSet r, final boolean forceResponse) {
    // A null rule set leaves the response untouched; otherwise every option is cleared before the
    // correct answers are applied.
    if (r == null) {
      return;
    }
    
    synchronized (lock) {
      clearInputs();
      
      final Iterable<? extends Iterable<ImmutableResponseOperator>> correctOperators =
          r.getAllCorrectResponseOperators(getModel());
      
      // With no correct operators, a random answer meeting the model's minimum is forced. This
      // happens only when forceResponse is true or the model says a response is always required.
      if (!correctOperators.iterator().hasNext()) {
        if (forceResponse || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
          final MultipleChoiceResponseModel model = getModel();
          this.forceInput(model.getRandomResponseMinRequired());
        }
      } else {
        // idx counts operators handled since the first response was made and caps them at the
        // maximum. For example, with a maximum of 2: operator A matches and idx becomes 1,
        // operator B makes it 2, and operator C breaks out. Later operator groups then break at
        // once, since idx stays 2.
        int idx = 0;
        boolean responded = false;
        for (final Iterable<ImmutableResponseOperator> correctOperator : correctOperators) {
          for (final ImmutableResponseOperator operator : correctOperator) {
            final MultipleChoiceResponseModel model = getModel();
            /*
             * Limit by the max number of responses allowed.
             */
            if (idx == model.getMaxResponses()) {
              break;
            }
            
            // Operators aimed at other responses are skipped; the response identifier is compared
            // without regard to case.
            if (model.getName().equalsIgnoreCase(operator.getRespident())) {
              final ResponseOperatorType type =
                operator.getResponseOperatorType();
              // An EQUAL operator quietly selects each option whose label matches the comparison
              // target. The option is committed, and responded set, only when the option is
              // unbound. In single-select mode, matching stops after the first commit.
              if (type == ResponseOperatorType.EQUAL) {
                for (int i = 0; i < options.length; ++i) {
                  if (options[i].getLabel().equalsIgnoreCase(
                    operator.getComparisonTarget())) {
                    options[i].setInput(BooleanInput.TRUE, true);
                    if (!options[i].isBound()) {
                      commitResponse(i, options[i].getInput());
                      responded = true;
                      if (!model.isMultipleResponse()) {
                        break;
                      }
                    }
                  }
                }
              } else if (type != ResponseOperatorType.TRUE) {
                throw new IllegalStateException("Can not set correct " +
                    "with response operator of " + operator.getResponseOperatorType());
              }
            }
            
            // In single-select mode, the operator loop ends as soon as one option has been
            // committed.
            if (!model.isMultipleResponse() && responded) {
              break;
            }
            
            if (responded) {
              ++idx;
            }
          }
        }
      }
    }
  }
  
  public void setFocusTraversalPolicy(final ResponseFocusPolicy focusPolicy) {
    this.focusPolicy = focusPolicy;
  }
  
  /**
   * Sets the response to show the incorrect view.
   *
   * @param r the {@link ConditionalResponseSet} to use for determining the incorrect responses
   * @param forceResponse when true, if there is no incorrect answer specified, at least one
   * response option will be selected
   */
  @Override
  public void setIncorrect(final ConditionalResponseSet r, final boolean forceResponse) {
    // Clears all options, collects the labels and flattens every correct operator into one list.
    // It then asks candidateKeys for label sets that count as incorrect and picks the largest one.
    // Only a strictly larger set replaces the current best, so on ties the first in iteration
    // order wins. Highlighting and commits run after the lock is released.
    final MultipleChoiceResponseModel model = getModel();
    final Map<InputControl, Integer> inputControlMap =
      new HashMap<InputControl, Integer>();
    synchronized (lock) {
      clearInputs();
      // Labels go into a set, so options with the same label collapse into one entry.
      final Set<String> labels = new HashSet<String>();
      for (final InputControl o : options) {
        labels.add(o.getLabel());
      }
      final String respident = model.getName();
      final Iterable<? extends Iterable<ImmutableResponseOperator>> correctOperators =
          r.getAllCorrectResponseOperators(getModel());
      
      final Collection<ImmutableResponseOperator> correctList =
          new ArrayList<ImmutableResponseOperator>();
      // A null collection of correct operators is tolerated here and simply yields an empty list.
      if (correctOperators != null) {
        for (final Iterable<ImmutableResponseOperator> iterable : correctOperators) {
          for (final ImmutableResponseOperator immutableResponseOperator : iterable) {
            correctList.add(immutableResponseOperator);
          }
        }
      }
      
      final Set<Set<String>> keySets = candidateKeys(r,
          model, labels, respident, correctList);
      
      // bestSet stays null when no candidate exists; the mapping loop below then adds nothing.
      Set<String> bestSet = null;
      int maxSize = Integer.MIN_VALUE;
      for (final Set<String> set : keySets) {
        if (set.size() > maxSize) {
          maxSize = set.size();
          bestSet = set;
        }
      }
      
      // Maps each chosen option to its position so that highlightOptions can commit by index.
      for (int i = 0; i < options.length; i++) {
        if (bestSet != null && bestSet.contains(options[i].getLabel())) {
          inputControlMap.put(options[i], i);
        }
      }
    }
    // When no incorrect set was found and forceResponse is true, a random minimum answer is forced
    // instead. If forceResponse is false, highlightOptions receives an empty map and does nothing.
    if (inputControlMap.isEmpty() && forceResponse) {
      this.forceInput(model.getRandomResponseMinRequired());
    } else {
      highlightOptions(inputControlMap);
    }
  }
  
  /**
   * Quietly sets each mapped option to true, in HashMap key order, and commits only the unbound
   * ones using their stored index.
   */
  private void highlightOptions(final Map<InputControl, Integer> inputControlMap) {
    final InputControl[] toHighlight =
      inputControlMap.keySet().toArray(new InputControl[inputControlMap.keySet().size()]);
    
    for (int i = 0; i < inputControlMap.size(); i++) {
      final InputControl control = toHighlight[i];
      control.setInput(BooleanInput.TRUE, true);
      
      final Integer index = inputControlMap.get(control);
      
      if (!control.isBound()) {
        commitResponse(index, control.getInput());
      }
    }
  }
  
  /**
   * Starts from the label subsets that SetUtils.powerSet returns for the minimum and maximum
   * response counts. It narrows them with getIncorrectKeys for non-locked operators whose response
   * identifier equals this response's, using a case-sensitive comparison. useMultiple uses integer
   * division: 4 labels with a maximum of 2 give 2, so every matching operator narrows the sets. 3
   * labels with a maximum of 2 give 1, so only the first matching operator is applied.
   */
  private static Set<Set<String>> candidateKeys(final ConditionalResponseSet r,
      final MultipleChoiceResponseModel model, final Set<String> labels, final String respident,
      final Collection<ImmutableResponseOperator> correctOperators) {
    final boolean useMultiple = labels.size() / model.getMaxResponses() > 1;
    Set<Set<String>> keySets =
      SetUtils.powerSet(labels, model.getMinResponses(),
        model.getMaxResponses());
    for (final ImmutableResponseOperator operator : correctOperators) {
      final ImmutableResponseOperator immutableResponseOperator =
        operator;
      if (immutableResponseOperator.getResponseOperatorType() ==
        ResponseOperatorType.RESPONSE_LOCKED) {
        // locked operators are skipped
      } else if (useMultiple) {
        if (immutableResponseOperator.getRespident().equals(respident)) {
          final Set<Set<String>> incorrectSets =
            r.getIncorrectKeys(immutableResponseOperator,
              new ArrayList<String>(labels), respident, 
              model.getMinResponses(), model.getMaxResponses());
          // retainAll runs on a fresh copy, so the sets returned by powerSet and getIncorrectKeys
          // are never modified.
          final Set<Set<String>> updated = new HashSet<Set<String>>(keySets);
          
          updated.retainAll(incorrectSets);
          keySets = updated;
        }
      } else {
        if (immutableResponseOperator.getRespident().equals(respident)) {
          final Set<Set<String>> incorrectSets =
            r.getIncorrectKeys(immutableResponseOperator,
              new ArrayList<String>(labels), respident, 
              model.getMinResponses(), model.getMaxResponses());
          final Set<Set<String>> updated = new HashSet<Set<String>>(keySets);
          updated.retainAll(incorrectSets);
          keySets = updated;
          break;
        }
      }
    }
    
    return keySets;
  }
  
  /**
   * Quietly sets every option to false. Only unbound options are committed here; bound options are
   * only reset on the control.
   */
  private void clearInputs() {
    for (int i = 0; i < options.length; i++) {
      options[i].setInput(BooleanInput.FALSE, true);
      
      if (!options[i].isBound()) {
        commitResponse(i, options[i].getInput());
      }
    }
  }
  
  @Override
  public void setViewMode(final AccessMode mode,
    final ConditionalResponseSet evaluator) {
    synchronized (lock) {
      for (final InputControl l : options) {
        l.setViewMode(mode);
      }
    }
  }
  
  /**
   * Gathers the operator of each correct condition, but only the first one is expanded by
   * OptionFormatter into response options. Each option whose label and response identifier match,
   * ignoring case, is marked with ChoiceButton.showCorrectResponse. The cast requires onBind to
   * have run.
   */
  @Override
  public void showCorrectResponse(final ConditionalResponseSet evaluator) {
    if (evaluator == null) {
      return;
    }
    
    final ImmutableResponseRuleSetImpl responseSet =
      new ImmutableResponseRuleSetImpl(evaluator);
    final Iterable<ImmutableResponseCondition> correctConditions =
      responseSet.getCorrectConditions();
    final List<ImmutableResponseOperator> immutableResponseOperators =
      new ArrayList<ImmutableResponseOperator>(0);
    for (final ImmutableResponseCondition conditions : correctConditions) {
      immutableResponseOperators.add(conditions.getResponseOperator());
    }
    
    final OptionFormatter formatter = new OptionFormatter();
    if (!immutableResponseOperators.isEmpty()) {
      final Iterable<ResponseOption> allResponseOptions =
        formatter.collectResponseOptions(immutableResponseOperators.get(0));
      
      synchronized (lock) {
        for (final InputControl opt : options) {
          for (final ResponseOption responseOption : allResponseOptions) {
            if (getName().equalsIgnoreCase(responseOption.getRespident()) &&
              opt.getLabel().equalsIgnoreCase(responseOption.getLabel())) {
              ((ChoiceButton) opt).showCorrectResponse();
            }
          }
        }
      }
    }
  }
  
  /**
   * Checks that i is in range and that input is non-null, then records the option's label with the
   * input's boolean value in the model. The input must be a BooleanInput.
   */
  @Override
  public void updateResponse(final int i, final InputDescriptor input) {
    synchronized (lock) {
      if (i < 0 || options.length <= i) {
        throw new IllegalArgumentException("Index out of bounds (0, "
          + (options.length - 1) + ')');
      } else if (input == null) {
        throw new IllegalArgumentException("Null: input");
      }
      getModel().setResponseValue(options[i].getLabel(),
        ((BooleanInput) input).getValue());
    }
  }
  
  @Override
  public String validateResponse() {
    return "";
  }
  
  /**
   * Returns false before onBind and after release, because EMPTY_OPTIONS is an InputControl[] and
   * fails the ChoiceButton[] test.
   */
  @Override
  public boolean isFocusedController() {
    if (options instanceof ChoiceButton[]) {
      for (final ChoiceButton opt : (ChoiceButton[]) options) {
        if (opt.responseInput.getComponent().hasFocus()) {
          return true;
        }
      }
    }
    
    return false;
  }
  
  /**
   * Simulates input from an {@code component} that may be associated
   * with the response.
   *
   * @param component the component the user has chosen to trigger a
   * selection of a children
   */
  public void simulateInput(final Component component) {
    for (final InputControl option : options) {
      if (option.containsComponent(component)) {
        option.simulateInput(this);
      }
    }
  }
  
  /**
   * Stores the key as the "ContextHelp" client property on each button's component. It has no
   * effect while the options are unbound or released.
   */
  @Override
  public void setContextHelpKey(final Object oid) {
    if (options instanceof ChoiceButton[]) {
      for (final ChoiceButton opt : (ChoiceButton[]) options) {
        opt.responseInput.getComponent().putClientProperty("ContextHelp", oid);
      }
    }
  }
  
  /**
   * Locks the response in the superclass first, then locks each option. If a focus policy was set,
   * it is uninstalled and focus is transferred away.
   */
  @Override
  public void lockResponse() {
    super.lockResponse();
    
    synchronized (lock) {
      for (final InputControl opt : options) {
        opt.lockControl();
      }
    }
    
    if (focusPolicy != null) {
      focusPolicy.uninstallPolicy();
      focusPolicy.transferFocus();
    }
  }
  
  /**
   * Clears all options and splits answer on commas. Each entry is matched to the first option with
   * that label, ignoring case. Entries are not trimmed, so "A, C" looks for " C", and entries with
   * no match are dropped. Each match goes through processSelection as if the user had chosen it.
   * For example, "A,C" with labels A to D selects positions 0 and 2.
   */
  @Override
  public void forceInput(final String answer) {
    clearInputs();
    final ResponseModel responseModel = getModel();
    
    final List<String> forcedAnswers =
      Arrays.asList(answer.split(","));
    
    final Map<Integer, InputControl> inputControlButtons =
      new HashMap<Integer, InputControl>();
    
    final MultipleChoiceResponseModel model = getModel();
    
    // A single-select response given several answers only logs an error. processSelection then
    // leaves only the last match processed, in map order, selected.
    if (!model.isMultipleResponse() && forcedAnswers.size() > 1) {
      log.error("Single select may only contain one point, but "
        + forcedAnswers + " were specified as an input for " + model.getName());
    }
    
    for (final String entry : forcedAnswers) {
      for (int i = 0; i < options.length; i++) {
        if (options[i].getLabel().equalsIgnoreCase(entry)) {
          inputControlButtons.put(i, options[i]);
          break;
        }
      }
    }
    
    if (!inputControlButtons.isEmpty()) {
      final BooleanInput bi = BooleanInput.TRUE;
      int idx = -1;
      boolean allowed = true;
      
      for (final Map.Entry<Integer, InputControl> buttonEntry : inputControlButtons.entrySet()) {
        idx = buttonEntry.getKey();
        final InputControl cur = buttonEntry.getValue();
        // The input is set before processSelection, so countSelected already sees this option as
        // selected when it checks the maximum.
        cur.setInput(bi);
        
        allowed = processSelection(allowed, responseModel, idx, bi, cur);
      }
    }
    
  }
  
}
