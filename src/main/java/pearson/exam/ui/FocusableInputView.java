package pearson.exam.ui;

import java.util.Collection;

import javax.annotation.Nonnull;

import pearson.input.InputDescriptor;
import pearson.input.InputListener;
import vue.exam.core.content.AccessMode;

/**
 * Interface for components which receive input and can handle keyboard focus.
 *
 */
public interface FocusableInputView extends ExamItemComponent {

    /**
     * Adds a collection of <code>InputView</code>s that may receive focus relative to the currently
     * selected <code>InputView</code>.
     *
     * @param inputViews
     *         A collection of non-null <code>InputView</code>'s.
     */
    public void addFocusRelations(@Nonnull Collection<FocusableInputView> inputViews);

    /**
     * Adds the specified InputListener to receive callbacks on user input.
     *
     * @param listener
     *         A non-null <code>InputListener</code> instance.
     */
    public void addInputListener(InputListener listener);

    /**
     * Returns the input for this <code>InputBlock</code>.
     *
     * @return The input for this <code>InputBlock</code>.
     */
    public InputDescriptor getInput();

    /**
     * Returns the Class of InputDescriptor which this InputView can display.
     *
     * @return The Class of InputDescriptor which this InputView can display.
     */
    public Class getInputDescriptorClass();

    /**
     * Removes the specified InputListener from receiving callbacks on user input.
     *
     * @param listener
     *         A non-null <code>InputListener</code> instance.
     */
    public void removeInputListener(InputListener listener);

    /**
     * Sets whether the <code>InputView</code> can receive incoming focus.
     *
     * @param acceptFocus
     *         If <code>true</code>, the <code>InputView</code> implementation will configure itself to
     *         receive incoming focus. When <code>false</code>, the <code>InputView</code> implementation
     *         will configure itself to pass over tab navigation.
     */
    public void setAcceptFocus(boolean acceptFocus);

    /**
     * Sets whether the <code>InputView</code> is highlighted. The exact behavior of this method depends
     * on the implementation.
     *
     * @param highlighted
     *         If <code>true</code>, the <code>InputView</code> should be highlighted. Otherwise, the
     *         <code>InputView</code> should be rendered normally.
     */
    public void setHighlighted(boolean highlighted);

    /**
     * Sets the activity level for this <code>InputBlock</code>. If <code>true</code>, the
     * <code>InputBlock</code> will configure its <code>Component</code> to receive user input. If
     * <code>false</code>, the <code>InputBlock</code> will configure its <code>Component</code> to
     * disallow user input.
     *
     * @param enabled
     *         The activity level for this <code>InputBlock</code>.
     */
    public void setInputEnabled(boolean enabled);

    /**
     * Sets a <code>ViewDescriptor</code> for this block.
     *
     * @param view
     *         A non-null <code>ViewDescriptor</code> instance.
     */
    public void setViewDescriptor(ViewDescriptor view);

    /**
     * Set view mode on this view. This allows this view to change behavior based on the current
     * presentation mode.
     *
     * @param viewMode
     *         The current presentation mode of the application. This value must not be null.
     */
    public void setViewMode(AccessMode viewMode);

    /**
     * Sets the current <code>InputBlock</code>'s input.
     *
     * @param input
     *         A non-null <code>InputDescriptor</code> instance.
     */
    public void setInput(InputDescriptor input);

    /**
     * Sets the current <code>InputBlock</code>'s input, and specifies whether the input handled by the
     * block is interactive.
     *
     * @param input
     *         A non-null <code>InputDescriptor</code> instance.
     * @param requireEdit
     *         Whether or not the block should be configured in interactive/editable mode.
     */
    public void setInput(InputDescriptor input, boolean requireEdit);

}
