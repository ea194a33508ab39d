/*
 * Wraps a HighlightRadioButton as a radio-button or check-box input whose selection is reported as
 * a BooleanInput. The constructor checks its dependencies and role, builds the button, loads its
 * icons through setupIcons and registers itself as item listener, so each toggle reaches
 * itemStateChanged and goes out through notifyInput. applyInput pushes a value back into the
 * button, applyViewDescriptor sets its label, and color and theme events reload or rescale the
 * selected and unselected icons. initialize rejects content nodes that are neither RADIO_BUTTON
 * nor CHECK_BOX.
 */
package pearson.exam.ui;

import com.dorlera.util.Validator;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.accessibility.AccessibleRole;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import com.dorlera.core.ui.util.DisplayUtils;
import pearson.exam.FailureHandler;
import pearson.input.BooleanInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewModeProvider;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;

public final class ChoiceButtonComponent
  extends AbstractInputComponent
  implements ItemListener, ViewModeProvider
{
  /**
   * Read-only list of node types this component accepts, checked in initialize.
   */
  private static final Collection<NodeType> SUPPORTED_NODE_TYPES = Collections.unmodifiableCollection(Arrays.asList(new NodeType[] {vue.exam.core.content.NodeType.RADIO_BUTTON, vue.exam.core.content.NodeType.CHECK_BOX }));
  private final HighlightRadioButton toggleButton;
  private final FailureHandler errorHandler;
  private final DisplayStyleManager lookAndFeel;
  private final ResourceContainer resourceContainer;
  private ImageIcon selectedIcon;
  private final String selectedImageKey;
  private ImageIcon icon;
  private final String unselectedImageKey;
  private LabelViewDescriptor viewDescriptor;
  private AccessMode viewMode = AccessMode.CANDIDATE;
  private AccessibleRole role;

  public ChoiceButtonComponent(String selImgKey, String unselImgKey, DisplayStyleManager lnfCtrl, ResourceContainer resContainer, FailureHandler errHandler, AccessibleRole rl)
  {
    super(false);
    Validator.requireNonNull("lookAndFeel", lnfCtrl);
    Validator.requireNonNull("resourceContainer", resContainer);
    Validator.requireNonNull("errHandler", errHandler);
    // Only the two toggle roles pass. Any other role throws IllegalArgumentException, and so does
    // null, because equals(null) is false for both constants; the three null checks run first.
    if ((AccessibleRole.RADIO_BUTTON.equals(rl)) || (AccessibleRole.CHECK_BOX.equals(rl)))
    {
      this.selectedImageKey = selImgKey;
      this.unselectedImageKey = unselImgKey;
      this.lookAndFeel = lnfCtrl;
      this.resourceContainer = resContainer;
      this.errorHandler = errHandler;
      this.role = rl;
      // The button must exist before setupIcons runs, because setupIcons configures it.
      this.toggleButton = new HighlightRadioButton(this);
      setupIcons();
      this.toggleButton.setMargin(new Insets(0, 2, 0, 2));
      this.toggleButton.setLabelFont(lnfCtrl.getDefaultFont(FontCategory.TOOLTIP, 96));
      // The listener is registered after setup is complete, so from here on each selection change
      // runs itemStateChanged.
      this.toggleButton.addItemListener(this);
    }
    else {
      throw new IllegalArgumentException("Required a role of either RADIO_BUTTON or CHECK_BOX, but found: " + rl);
    }
  }

  /**
   * Loads both images from the System.UserInterface.Images group and keeps the unscaled originals
   * in icon and selectedIcon for later rescaling. It gives the button zoomed copies for the
   * enabled and disabled states, and sets the focus color, both highlight colors and the
   * accessible role.
   */
  private void setupIcons()
  {
    this.icon = this.resourceContainer.getImageResource("System.UserInterface.Images", this.unselectedImageKey);
    this.toggleButton.setIcon(this.lookAndFeel.zoomImage(this.icon));
    this.toggleButton.setDisabledIcon(this.lookAndFeel.zoomImage(this.icon));
    this.selectedIcon = this.resourceContainer.getImageResource("System.UserInterface.Images", this.selectedImageKey);
    this.toggleButton.setSelectedIcon(this.lookAndFeel.zoomImage(this.selectedIcon));
    this.toggleButton.setDisabledSelectedIcon(this.lookAndFeel.zoomImage(this.selectedIcon));
    this.toggleButton.setOpaque(false);
    this.toggleButton.setFocusColor(this.lookAndFeel.getContentColor(UIColorRole.FOCUS));
    this.toggleButton.setHighlightColor(this.lookAndFeel.getContentColor(UIColorRole.HIGHLIGHT_FOREGROUND));
    this.toggleButton.setHighlightBackgroundColor(this.lookAndFeel.getContentColor(UIColorRole.HIGHLIGHT_BACKGROUND));
    this.toggleButton.setAccessibleRole(this.role);
  }

  @Override
  public final Class<BooleanInput> getInputDescriptorClass()
  {
    return BooleanInput.class;
  }

  public final LabelViewDescriptor getViewDescriptor()
  {
    return this.viewDescriptor;
  }

  @Override
  public final AccessMode getViewMode()
  {
    return this.viewMode;
  }

  @Override
  public final boolean isFixedHeight()
  {
    return true;
  }

  @Override
  public final boolean isFixedWidth()
  {
    return true;
  }

  @Override
  public final void itemStateChanged(ItemEvent e)
  {
    try {
      // The button's state is read after the change, so the event carries the new value. Any
      // Throwable, Errors included, is passed to the error handler instead of propagating out of
      // the listener.
      notifyInput(new InputEvent(this, new BooleanInput(this.toggleButton.isSelected())));
    }
    catch (Throwable t)
    {
      errorHandler.escalateCriticalFailure(t);
    }
  }

  @Override
  protected final void applyColorEvent(ColorEvent event)
  {
    super.applyColorEvent(event);

    // Re-running setupIcons reloads the images and reapplies the look-and-feel colors, so a color
    // change also refreshes the focus and highlight colors.
    setupIcons();
  }

  @Override
  protected final void applyTheme(Theme zoomEvent)
  {
    super.applyTheme(zoomEvent);

    // The factor is applied to the stored originals, not to the icons already on the button, so
    // repeated theme events do not compound. For example, a factor of 1.5 applied twice still
    // gives 1.5 times the original size.
    double zoomFactor = zoomEvent.getZoomFactor();
    this.toggleButton.setIcon(DisplayUtils.scaleIconByFactor(this.icon, zoomFactor));

    this.toggleButton.setDisabledIcon(DisplayUtils.scaleIconByFactor(this.icon, zoomFactor));

    this.toggleButton.setSelectedIcon(DisplayUtils.scaleIconByFactor(this.selectedIcon, zoomFactor));

    this.toggleButton.setDisabledSelectedIcon(DisplayUtils.scaleIconByFactor(this.selectedIcon, zoomFactor));
  }

  @Override
  protected final void initialize(ContentNode node)
  {
    Validator.requireNonNull("Node", node);
    // getContentType must be one of the two supported types; any other type throws, with a message
    // that lists the expected types.
    if (!SUPPORTED_NODE_TYPES.contains(node.getContentType()))
      throw new IllegalArgumentException("Illegal value. Name: NodeType. Expected: " + Arrays.toString(SUPPORTED_NODE_TYPES.toArray()) + ". Actual: " + node.getContentType() + '.');
  }

  @Override
  protected final JComponent getComponentImpl()
  {
    return this.toggleButton;
  }

  @Override
  protected final InputDescriptor currentInput()
  {
    // Built fresh from the live button state, matching the value itemStateChanged would report.
    return new BooleanInput(this.toggleButton.isSelected());
  }

  @Override
  protected final void onHighlightChanged(boolean on)
  {
    super.onHighlightChanged(on);
    this.toggleButton.setHighlighted(on);
  }

  @Override
  protected final void applyInput(InputDescriptor descriptor, boolean isSuppressed)
  {
    // Detach the listener so that setting the selection does not fire an input event.
    if (!isSuppressed) {
      this.toggleButton.removeItemListener(this);
    }
    this.toggleButton.setSelected(((BooleanInput)descriptor).getValue());
    // The listener is re-added only in the case where it was removed, so it is never registered
    // twice and no event is doubled.
    if (!isSuppressed)
      this.toggleButton.addItemListener(this);
  }

  @Override
  protected final void applyInputEnabled(boolean isEnabled)
  {
    this.toggleButton.setEnabled(isEnabled);
  }

  /**
   * The descriptor must be a LabelViewDescriptor; its label becomes the button text.
   */
  @Override
  protected final void applyViewDescriptor(ViewDescriptor descriptor)
  {
    Validator.requireNonNull("viewDescriptor", descriptor);
    // Stored so that getViewDescriptor returns the last applied descriptor; a descriptor of
    // another type fails the cast with ClassCastException.
    this.viewDescriptor = ((LabelViewDescriptor)descriptor);
    this.toggleButton.setLabel(this.viewDescriptor.getLabel());
  }

  @Override
  protected final void applyViewMode(AccessMode mode) { Validator.requireNonNull("viewMode", mode);
    // viewMode stays CANDIDATE until this is called; a null mode is rejected.
    this.viewMode = mode;
  }

  public final void setVisible(Boolean b) {
    // The Boolean is unboxed, so a null argument throws NullPointerException.
    this.toggleButton.setVisible(b.booleanValue());
  }
}
