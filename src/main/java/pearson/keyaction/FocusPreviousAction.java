package pearson.keyaction;

import java.awt.Component;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.KeyStroke;

import vue.exam.driver.ui.frame.component.AccessibleFrameComponent;

/** Moves the focus to the component that comes before the frame component's focus component. */
public final class FocusPreviousAction extends BaseAction
{
    /**
     * Captures the frame component's focus component once, so later changes to the frame's focus
     * component are not followed.
     */
    public FocusPreviousAction(@Nonnull FocusTraversalPolicy focusPolicy,@Nonnull  AccessibleFrameComponent component)
    {
        this.focusPolicy = focusPolicy;
        this.focusComponent = component.getFocusComponent();
    }

    @Override
    public final void actionPerformed(@Nullable ActionEvent e)
    {
        // The focus component's focus cycle root ancestor is passed as the container; a null
        // result would fail on the next line.
        Component c = focusPolicy.getComponentBefore(focusComponent.getFocusCycleRootAncestor(), focusComponent);

        c.requestFocus();
    }


    private final FocusTraversalPolicy focusPolicy;
    private final Component focusComponent;
    private static final long serialVersionUID = -178279549131311366L;

    @SuppressWarnings( "MagicConstant" )
    @Nonnull
    @Override
    public final KeyStroke getKeystroke()
    {
        // Bound to Ctrl+E.
        return KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_DOWN_MASK);
    }
}
