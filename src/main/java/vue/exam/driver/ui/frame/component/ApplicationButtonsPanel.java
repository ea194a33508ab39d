package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.block.ToolbarLayout;
import pearson.response.Item;
import pearson.screenreader.AccessibleFocusOrderPolicy;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.providers.appstore.ApplicationButton;
import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.ApplicationLifecycle;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.proto.PrototypeHoldingPanel;

/**
 * Panel of application launch buttons rebuilt from the current item's applications; it is not a
 * command, so name and perform always throw.
 */
public class ApplicationButtonsPanel implements MediatedFrameComponent {

  private static final FrameComponentTag TAG = FrameComponentTag.APPLICATION_BUTTONS_PANEL;

  static final Category LOG = Logger.getLogger(ApplicationButtonsPanel.class);

  /**
   * Shared empty source used when there is no current item.
   */
  private static final Iterable<Application> emptyApplications = new HashSet<Application>(0);

  /**
   * Parameter type arrays used when PrototypePropertyListener looks up setters by reflection.
   */
  static final Class<?>[] colorParamTypes = {Color.class};

  static final Class<?>[] iconParamTypes = {Icon.class};

  static final Class<?>[] fontParamTypes = {Font.class};

  /**
   * List of the buttons used to launch the applications.
   */
  private final List<ApplicationButton> buttons = new ArrayList<>(10);

  private final Sequencer sequencer;

  private ControllerApi uiController;

  private final DisplayStyleManager lafController;

  private final MouseListener mouseListener;

  /** the holding panel used to present the application buttons.*/
  private PrototypeHoldingPanel<ApplicationButton> holdingPanel = new PrototypeHoldingPanel<>();

  @Nonnull private final ApplicationLifecycle appController;

  @Nonnull private final CommandExecutor commandExecutor;

  private final Set<KeyStroke> keyStrokes;

  private AccessibleFocusOrderPolicy focusPolicy;

  private AccessibleFrameComponent precedingComponent;

  /**
   * <p>Creates the panel with all configuration points. The holding panel gets
   * an {@link ToolbarLayout} layout, and property changes of the application
   * button are passed on to every button of this panel.</p>
   *
   * @param rnrController    Instance of the {@link CommandExecutor} used to run the
   *                         commands of the buttons.
   * @param appController    The {@link ApplicationLifecycle} used by the buttons.
   * @param sequencer        Instance of the {@link Sequencer} that supplies the current item.
   * @param mouseListener    Instance of the mouse listener for the buttons.
   * @param uiController     Instance of the {@link ControllerApi}.
   * @param lafController    Instance of the {@link DisplayStyleManager} used to manage
   *                         changes to the look and feel of the controls.
   * @param applicationButton Instance of the {@link FrameComponent} whose property
   *                         changes are applied to the buttons.
   * @param keyStrokes       Set of existing KeyStrokes that can be appended by individual components if necessary.
   */
  public ApplicationButtonsPanel(@Nonnull final CommandExecutor rnrController,
                                 @Nonnull final ApplicationLifecycle appController,
                                 @Nonnull final Sequencer sequencer,
                                 @Nonnull final MouseListener mouseListener, @Nonnull final ControllerApi uiController,
                                 @Nonnull final DisplayStyleManager lafController,
                                 @Nonnull FrameComponent applicationButton,
                                 @Nonnull final Set<KeyStroke> keyStrokes) {

    Validator.requireNonNull("executor", rnrController);
    Validator.requireNonNull("appController", appController);
    Validator.requireNonNull("sequencer", sequencer);
    Validator.requireNonNull("mouseListener", mouseListener);
    Validator.requireNonNull("uiController", uiController);
    Validator.requireNonNull("lafController", lafController);
    Validator.requireNonNull("applicationButton", applicationButton);


    this.commandExecutor = rnrController;
    this.appController = appController;
    this.mouseListener = mouseListener;
    this.sequencer = sequencer;
    this.uiController = uiController;
    this.lafController = lafController;

    // Not checked for null and handed unchanged to the refresher.
    this.keyStrokes = keyStrokes;

    // The holding panel uses a ToolbarLayout layout.
    this.holdingPanel.setLayout(new ToolbarLayout(3, 5, 2));

    // The buttons are copied from the prototype button's view, and later changes to it are
    // copied onto every button in the list.
    this.holdingPanel.setPrototype(applicationButton.getView());
    applicationButton.getView().addPropertyChangeListener(new PrototypePropertyListener(this.buttons));

  }

  /**
   * Has no component name; calling this always throws.
   */
  @Override public String getComponentName() { throw new IllegalStateException("Unsupported Operation.");}

  @Override public String getTagName() {
    return TAG.getTagName();
  }

  @Override public JComponent getView() {
    return this.holdingPanel;
  }

  @Override public boolean isAccommodationComponent() { return false; }

  @Override public void perform() {
    throw new IllegalStateException("Unsupported Operation.");
  }

  /**
   * Focus policy and preceding component are read when availability is updated, so set them before
   * then to take effect.
   */
  public void setFocusPolicy(AccessibleFocusOrderPolicy policy) {
    this.focusPolicy = policy;
  }

  public void setPrecedingComponent(AccessibleFrameComponent component) {
    precedingComponent = component;
  }

  /**
   * Refreshes the buttons on the event thread from the applications that the
   * current item offers, or from none if there is no current item.
   */
  @Override
  public void updateAvailability(DeliveryStateMachine previousMachine,
                              DeliveryStateMachine currentMachine) {

    // The machine arguments are not used; only the current item matters.
    final Item currentItem = sequencer.getCurrentItem();

    final Iterable<Application> applications = (currentItem == null) ?
            emptyApplications : currentItem.getAvailableApplications();

    // Built on the event thread because it changes Swing components.
    DisplayUtils.runOnEventThread(new PrototypeButtonRefresher(applications, buttons, holdingPanel,
            commandExecutor, appController, mouseListener, uiController, lafController, focusPolicy, this.precedingComponent, keyStrokes));
  }

  @Override public boolean isEnabled() {
    return true;
  }
}
