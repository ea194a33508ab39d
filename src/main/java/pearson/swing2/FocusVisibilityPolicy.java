package pearson.swing2;

public enum FocusVisibilityPolicy {
    /**
     * Under this value, FocusRingBorder never reports the component as focusable.
     */
    SHOW_DEFAULT,
    SHOW_WHEN_ACCESSIBLE,  // show the focus indicator when assistive technology is in use
    SHOW_WHEN_NOT_ACCESSIBLE // hide the focus indicator when assistive technology is in use
}
