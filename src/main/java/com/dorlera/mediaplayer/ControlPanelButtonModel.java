package com.dorlera.mediaplayer;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Encapsulates the view and model concepts of a single <em>command button</em>
 * on a {@link MediaPlayerControlPanel}.
 */
public final class ControlPanelButtonModel<T extends AbstractButton>
{
  /**
   * The component displayed by this model to the user.
   */
  private final T component;

  /**
   * @param component the {@link AbstractButton} instance that is encapsulated
   *          by this model.
   * @param name the name given to the component.
   */
  ControlPanelButtonModel(T component, String name)
  {
    // The constructor sets the name and makes the button visible. A model starts available
    // whatever state the button had before.
    this.component = component;
    this.component.setName(name);
    this.component.setVisible(true);
  }

  /**
   * Associates {@code listener} with the adapted {@link AbstractButton} as an
   * {@link ActionListener}.
   *
   * @param listener will be notified when the button is actuated.
   */
  public final void addActionListener(ActionListener listener)
  {
    // Adding the same listener twice makes Swing notify it twice per press.
    this.component.addActionListener(listener);
  }

  /**
   * @return the button encapsulated by <em>this</em> model.
   */
  public final T getComponent()
  {
    return component;
  }

  /**
   * @return whether the button displayed by this adapter is visible.
   */
  public final boolean isAvailable()
  {
    // Reads the live visibility, so a direct setVisible call on the component shows up here too.
    return this.component.isVisible();
  }

  /**
   * Disassociates {@code listener} with the adapted {@link AbstractButton} as
   * an {@link ActionListener}.
   *
   * @param listener will not receive notifications for end user actuation for
   *          the adapted button that result in state changes.
   */
  public final void removeActionListener(ActionListener listener)
  {
    this.component.removeActionListener(listener);
  }

  /**
   * @param flag if {@code true}, the button displayed by this adapter will be
   *          <em>visible</em>.
   */
  public final ControlPanelButtonModel<T> setAvailable(boolean flag)
  {
    // Hiding the button with false also makes isAvailable give false.
    this.component.setVisible(flag);
    return this;
  }

  /**
   * Sets the {@link AbstractButton button}'s <strong>icons</strong> to
   * {@code released} and {@code rollover}.
   *
   * @param released if the button is <em>not</em> in a <em>selected</em> state.
   * @param rollover if the button is in a <em>cursor-hover</em> state.
   * @return <em>this</em> so that invocations may be chained with minimal
   *         intermediate statements.
   */
  public final ControlPanelButtonModel<T> setIcons(Icon released, Icon rollover)
  {
    // Selected icons are not touched. They keep whatever was set before.
    this.component.setIcon(released);
    this.component.setRolloverIcon(rollover);
    return this;
  }

  /**
   * Sets the {@link AbstractButton button}'s icons to {@code normal},
   * {@code selected} and
   * {@code rollover}.
   *
   * @param normal if the button is <em>not</em> in a <em>selected</em> state.
   * @param selected if the button is in a <em>selected</em> state.
   * @param rollover if the button is in a <em>cursor-hover</em> state, whether
   *          selected or not.
   * @return <em>this</em> so that invocations may be chained with minimal
   *         intermediate statements.
   */
  public final ControlPanelButtonModel<T> setIcons(Icon normal, Icon selected, Icon rollover)
  {
    this.component.setIcon(normal);
    // The same rollover icon is used for hover when selected and when not, so hover looks alike in
    // both states.
    this.component.setRolloverIcon(rollover);
    this.component.setSelectedIcon(selected);
    this.component.setRolloverSelectedIcon(rollover);
    return this;
  }

  /**
   * Sets the {@link AbstractButton#setText(String) visual} and
   * {@link AbstractButton#setToolTipText(String) tool} text for the button
   * displayed by this adapter.
   *
   * @param actionLabel identifies the button to the end user.
   * @param tooltip describes the role the button plays in the UI.
   * @return <em>this</em> so that invocations may be chained with minimal
   *         intermediate statements.
   */
  public final ControlPanelButtonModel<T> setText(String actionLabel, String tooltip)
  {
    this.component.setText(actionLabel);
    this.component.setToolTipText(tooltip);
    return this;
  }
}
