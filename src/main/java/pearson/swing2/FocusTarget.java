package pearson.swing2;

import javax.swing.JComponent;

/**
 * Objects that implement this interface are classes that can accept a {@link
 * FocusBorderStrategy}.
 */
public interface FocusTarget {
    /**
     * @return the {@link JComponent} that represents this object.  May be
     * <code>this</code>.
     */
    JComponent getComponent();

    /**
     * @param focusBorderStrategy How this object should react to focus events.
     */
    void setFocusBorderStrategy(FocusBorderStrategy focusBorderStrategy);
}
