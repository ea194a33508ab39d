/*
 * Toolbar button that opens a strikethrough popup menu just under itself, and shows itself only
 * when the current item allows text strikethrough. A click goes through the inherited
 * ToolBarComponent.actionPerformed, which submits this object to the executor as its own command;
 * execute then places the lazily built StrikethroughMenu below the button. The menu reads the
 * button's resources, style manager and text-direction fields, so the constructor sets them before
 * any menu exists. Visibility changes from isComponentAvailable are queued on the event thread.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import javax.swing.JPopupMenu;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.response.Item;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.State;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.MarkupRegionController;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/** 
 * The StrikethroughButton is a ToolBarButton that is displayed in the toolbar of a TestFrame and
 * displays a popup menu when clicked.
 */
public final class StrikethroughButton extends ToolBarButton implements FrameComponentCommand {

  static final Category log = Logger.getLogger(StrikethroughButton.class);
  
  private static final FrameComponentTag tag = FrameComponentTag.STRIKETHROUGH_BUTTON;

  final boolean leftToRight;
  private JPopupMenu strikethroughMenu;
  final DisplayStyleManager lafController;
  final ResourceContainer resources;
  /* pp */ final MarkupRegionController uiMarkupController;

  /**
   * Creates the button.
   * @param executor the Executor
   * @param sequencer
   * @param resourceContainer
   * @param uiMarkupController
   * @param displayStyleManager
   * @param languageCodeFactory
   */
  public StrikethroughButton(CommandExecutor executor,
      Sequencer sequencer,
      ResourceContainer resourceContainer,
      MarkupRegionController uiMarkupController,
      DisplayStyleManager displayStyleManager,
      LanguageCodeFactory languageCodeFactory) {
    super(executor, sequencer, tag.getTagName(), "Strikethrough");
    Validator.requireNonNull("sequencer", sequencer);
    Validator.requireNonNull("resourceContainer", resourceContainer);
    Validator.requireNonNull("uiMarkupController", uiMarkupController);
    this.resources = resourceContainer;
    this.uiMarkupController = uiMarkupController;
    this.lafController = displayStyleManager;
    // Text direction is read once, at construction; the menu uses it to switch itself to
    // right-to-left orientation.
    this.leftToRight = languageCodeFactory.getValue().isLeftToRight();
  }

  @Override
  public final void execute() {
    // The popup is placed with setLocation in screen coordinates, so the button's position on
    // screen is needed; getLocationOnScreen throws if the button is not showing.
    double x = this.getComponent().getLocationOnScreen().getX();
    double y = this.getComponent().getLocationOnScreen().getY();
    int height = this.getComponent().getHeight();
    // The menu is built on first use and then reused, so its items and look-and-feel listener
    // registrations are set up only once.
    if (this.strikethroughMenu == null) {
      this.strikethroughMenu = new StrikethroughMenu(this);
    }
    this.strikethroughMenu.setLocation((int) x, (int) y + height); // Drop under the button
    this.strikethroughMenu.setInvoker(this.getComponent());
    this.strikethroughMenu.setVisible(true);
  }

  @Override
  protected final FrameComponentCommand getCommand() {
    return this;
  }

  @Override
  public final String getComponentName() {
    return this.getComponent().getName();
  }

  // FrameComponent
  @Override
  public final String getTagName() {
    return tag.getTagName();
  }

  /**
   * Returns true if strikethrough is allowed for the current item, and shows or hides the
   * button accordingly.
   */
  @Override
  public final boolean isComponentAvailable(State state) {
    Validator.requireNonNull("state", state);
    boolean result = false;
    Item item = null;
    // With no sequencer or no current item, the result stays false and the button is hidden.
    if (this.getSequencer() != null) {
      item = this.getSequencer().getCurrentItem();
    }
    if (item != null && item.isTextStrikethroughAllowed()) {
      result = true;
    }
    // The visibility change is queued on the event thread, but the boolean goes back to the caller
    // at once; ToolBarComponent stores it for isEnabled.
    DisplayUtils.runOnEventThread(new UpdateVisibility(this.getComponent(), result));
    return result;
  }
  
  /**
   * Runs {@link #execute()} directly.
   */
  @Override
  public final void perform() {
    this.execute();
  }
}
