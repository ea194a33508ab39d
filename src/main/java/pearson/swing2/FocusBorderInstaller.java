package pearson.swing2;

import java.awt.event.FocusListener;

import javax.swing.JComponent;

/**
 * A facility to install a focus border strategy in a target object.
 *
 */
public final class FocusBorderInstaller {

  /**
   * Installs a strategy chosen from the policy and the
   * {@code javax.accessibility.screen_reader_present} property. The target
   * takes the strategy's border, focus listener and focusability.
   *
   * @param focusTarget the target for the strategy
   * @param policy the focus indicator policy
   */
  public static void install(FocusTarget focusTarget,
      FocusVisibilityPolicy policy) {
    // The policy may be null, in which case neither condition matches and the no-border strategy
    // is chosen.
    final FocusVisibilityPolicy visibilityPolicy = policy;

    // Boolean.valueOf gives false for a missing property, so the absence of the property counts as
    // no screen reader.
    final boolean screenReaderPresent = Boolean.valueOf(
        System.getProperty("javax.accessibility.screen_reader_present"))
        .booleanValue();
    // True in two cases only: a screen reader is present with SHOW_WHEN_ACCESSIBLE, or no screen
    // reader is present with SHOW_WHEN_NOT_ACCESSIBLE.
    final boolean useCalculatedBorder = screenReaderPresent
        && FocusVisibilityPolicy.SHOW_WHEN_ACCESSIBLE.equals(visibilityPolicy)
        || !screenReaderPresent
        && FocusVisibilityPolicy.SHOW_WHEN_NOT_ACCESSIBLE
            .equals(visibilityPolicy);
    final FocusBorderStrategy strategy = useCalculatedBorder ? new FocusRingBorder(
        focusTarget, policy)
        : new NoFocusBorderStrategy(focusTarget);

    // The target holds the strategy so it can be reached later, for example to set the focus
    // color.
    focusTarget.setFocusBorderStrategy(strategy);
    // The cast requires that the target itself is a JComponent, not just something that returns
    // one.
    focusTarget.getComponent().setBorder(
        strategy.getBorder((JComponent) focusTarget));
    // A strategy installed before is replaced, so its listener is removed first.
    for (FocusListener listener : focusTarget.getComponent().getFocusListeners()) {
      if (listener instanceof FocusBorderStrategy) {
        focusTarget.getComponent().removeFocusListener(listener);
      }
    }
    focusTarget.getComponent().addFocusListener(strategy);
    focusTarget.getComponent().setFocusable(strategy.isFocusable());
  }
}
