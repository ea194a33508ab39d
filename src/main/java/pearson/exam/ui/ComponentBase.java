package pearson.exam.ui;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.module.ComponentState;
import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

import pearson.accommodation.ColorDescriptor;
import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.state.StateChangeListener;
import vue.exam.core.content.ContentNode;

/**
 * Mostly empty implementation of {@link ExamItemComponent} providing common functionality for
 * clients. In addition to stubbing required methods, this base class ensures that the client is
 * configured before attempting to access the display component.
 */
abstract class ComponentBase implements FocusListener, ExamItemComponent
{
    /**
     * Whether the component can be reconfigured or not.
     */
    private final boolean reconfigurable;

    /**
     * Whether this component has been released or not.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Whether this component has been configured or not. A component that can be configured more
     * than once has two additional states: being configured and unconfigured.
     */
    private Boolean configured;

    /**
     * Creates a new instance of this class.
     * 
     * @param reconfigurable
     *            Whether the component can be reconfigured or not.
     */
    protected ComponentBase(boolean reconfigurable)
    {
        this.reconfigurable = reconfigurable;
    }

    /**
     * {@inheritDoc}
     *
     * @return The default value is <code>false</code>.
     * @see pearson.exam.ui.ExamItemComponent#acceptsInitialFocus()
     */
    @Override
    public boolean acceptsInitialFocus()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * @throws IllegalArgumentException
     *             if <code>descriptor</code> is null.
     * @throws IllegalStateException
     *             if this method is called before {@link #configure(ContentNode)}.
     */
    @Override
    public void apply(ColorDescriptor descriptor)
    {
        // The configuration check runs before the null check, so an unconfigured component reports
        // IllegalStateException even when the descriptor is also null.
        checkConfigured(Boolean.TRUE);
        Validator.requireNonNull("descriptor", descriptor);
        // A released component silently ignores the descriptor instead of throwing, so late
        // accommodation events after release are harmless.
        if (!released.get())
        {
            applyColor(descriptor);
        }
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * This method is final. Clients must override the method {@link #applyFont} instead.
     *
     * @throws IllegalArgumentException
     *             if <code>descriptor</code> is null.
     * @throws IllegalStateException
     *             if this method is called before {@link #configure(ContentNode)}.
     */
    @Override
    public final void apply(FontDescriptor descriptor)
    {
        checkConfigured(Boolean.TRUE);
        Validator.requireNonNull("descriptor", descriptor);
        if (!released.get())
        {
            applyFont(descriptor);
        }
    }

    
    /**
     * Same guard order as the other apply overloads: configured, then non-null, then skipped when
     * released.
     */
    @Override
    public final void apply(HighlightDecoration descriptor)
    {
        checkConfigured(Boolean.TRUE);
        Validator.requireNonNull("descriptor", descriptor);
        if (!released.get())
        {
            applyTextRun(descriptor);
        }
    }
    
    @Override
    public final void apply(ColorEvent descriptor)
    {
        checkConfigured(Boolean.TRUE);
        Validator.requireNonNull("descriptor", descriptor);
        if (!released.get())
        {
            applyColorEvent(descriptor);
        }
    }
    @Override
    public final void apply(ContentDescriptor descriptor)
    {
        checkConfigured(Boolean.TRUE);
        Validator.requireNonNull("descriptor", descriptor);
        if (!released.get())
        {
            applyContent(descriptor);
        }
    }

    /**
     * Not final and not guarded by the configuration check; subclasses may receive state at any
     * time.
     */
    @Override
    public void apply(ComponentState state)
    {
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * This method is final. Clients must override the method {@link #applyAntiAlias} instead.
     *
     * @throws IllegalArgumentException
     *             if <code>descriptor</code> is null.
     * @throws IllegalStateException
     *             if this method is called before {@link #configure(ContentNode)}.
     */
    @Override
    public final void apply(AntiAliasEvent descriptor)
    {
        checkConfigured(Boolean.TRUE);
        Validator.requireNonNull("descriptor", descriptor);
        if (!released.get())
        {
            applyAntiAlias(descriptor);
        }
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * This method is final. Clients must override the method {@link #applyScreenMedia} instead.
     *
     * @throws IllegalArgumentException
     *             if <code>descriptor</code> is null.
     * @throws IllegalStateException
     *             if this method is called before {@link #configure(ContentNode)}.
     */
    @Override
    public final void apply(ScreenMedia descriptor)
    {
        checkConfigured(Boolean.TRUE);
        Validator.requireNonNull("descriptor", descriptor);
        if (!released.get())
        {
            applyScreenMedia(descriptor);
        }
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * This method is final. Clients must override the method {@link #applyTheme} instead.
     *
     * @throws IllegalArgumentException
     *             if <code>descriptor</code> is null.
     * @throws IllegalStateException
     *             if this method is called before {@link #configure(ContentNode)}.
     */
    @Override
    public final void apply(Theme descriptor)
    {
        checkConfigured(Boolean.TRUE);
        Validator.requireNonNull("descriptor", descriptor);
        if (!released.get())
        {
            applyTheme(descriptor);
        }
    }

    /**
     * Checks whether the configuration flag has the desired value.
     *
     * @param value
     *            The value that is expected.
     * @throws IllegalStateException
     *             if configuration flag is not <code>value</code>.
     */
    protected final void checkConfigured(Boolean value)
    {
        // The expected value goes first because configured may be null before the first configure
        // or clear; calling equals on it would throw NullPointerException.
        if (!value.equals(configured))
        {
            // The message shows the actual flag first and the expected one second, for example
            // "(null, true)" when apply runs before configure.
            throw new IllegalStateException("Page component mis-configured (" + configured + ", " + value + ')');
        }
    }

    /**
     * Checks whether this component has not been released.
     *
     * @throws IllegalStateException
     *             if this component has been released.
     */
    protected void checkReleased()
    {
        if (released.get())
        {
            throw new IllegalStateException("PageComponent already released.");
        }
    }

    /**
     * {@inheritDoc}
     *
     * @implNote If this component is configured, {@link #onClear()} is called and the focus
     *           listener is removed from the display component.
     * @throws UnsupportedOperationException
     *             if {@link #isReconfigurable()} is <code>false</code>.
     * @see #onClear()
     */
    @Override
    public final void clear()
    {
        // Non-reconfigurable components can never leave the configured state except by release.
        if (!reconfigurable)
        {
            throw new UnsupportedOperationException("Not reconfigurable");
        }
        // onClear and listener removal only run for a live configured component; clearing an
        // unconfigured or released one just sets the flag.
        if (isConfigured())
        {
            onClear();
            final Component component;

            // getComponent is called while configured is still TRUE; moving the flag change above
            // this would make getComponent throw.
            if ((component = getComponent()) != null)
            {
                component.removeFocusListener(this);
            }
        }
        // Set even when nothing was configured, so the flag moves from null to FALSE after the
        // first clear.
        configured = Boolean.FALSE;
    }

    /**
     * {@inheritDoc}
     *
     * @implNote If this component is not configured, this method calls
     *           {@link #initialize(ContentNode)} once. If this component is already configured,
     *           this method has no effect.
     * @throws IllegalArgumentException
     *             if <code>node</code> is null.
     * @throws IllegalStateException
     *             if this component has been released.
     */
    @Override
    public final void configure(ContentNode node)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("Null: node");
        }
        // Released is checked before configured, so configuring a released component always throws
        // rather than being a no-op.
        if (released.get())
        {
            throw new IllegalStateException("Page component has been released");
        }
        // Repeated configure calls on an already configured component skip initialize and do not
        // add the focus listener a second time.
        if (!isConfigured())
        {
            initialize(node);
            // The flag must be TRUE before getComponent below, which checks it; if initialize
            // throws, the flag stays unset.
            configured = Boolean.TRUE;
            final Component component;

            if ((component = getComponent()) != null)
            {
                component.addFocusListener(this);
            }
        }
        configured = Boolean.TRUE;
    }

    /*
     * (non-Javadoc)
     *
     * @see pearson.exam.ui.ExamItemComponent#addPageComponentListener(pearson.state.StateChangeListener)
     */
    @Override
    public void addPageComponentListener(StateChangeListener listener)
    {
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * Unless this component has been released, this method marks the component as focused and
     * scrolls it into view.
     */
    @Override
    public void focusGained(FocusEvent event)
    {
        if (!released.get())
        {
            setFocused();
            // getComponent throws if the component was cleared, so a focus event arriving between
            // clear and listener removal would fail here.
            DisplayUtils.scrollToVisible(getComponent());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusLost(FocusEvent event)
    {
    }

    /**
     * Gets the display component of this page component.
     *
     * @return The component returned by {@link #getComponentImpl()}.
     * @throws IllegalStateException
     *             if this component has not been configured.
     */
    @Override
    public final JComponent getComponent()
    {
        // Guards every subclass access to the display component; getComponentImpl itself is never
        // checked.
        checkConfigured(Boolean.TRUE);
        return getComponentImpl();
    }

    /*
     * (non-Javadoc)
     *
     * @see pearson.exam.ui.ExamItemComponent#getComponentOrientation()
     */
    @Override
    public ComponentOrientation getComponentOrientation()
    {
        return orientation;
    }

    /**
     * Gets the set of state change listeners.
     *
     * @return The working set of {@link pearson.state.StateChangeListener StateChangeListener}s.
     */
    protected final List<StateChangeListener> getStateListeners()
    {
        return stateListeners;
    }

    /**
     * {@inheritDoc}
     *
     * @implNote This method calls {@link #onInterrupted()}.
     */
    @Override
    public void interrupt()
    {
        onInterrupted();
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * The default implementation returns <code>true</code>.
     */
    @Override
    public boolean isAccommodationSupported()
    {
        return true;
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * If this component is using screen reader support, the default implementation returns
     * <code>true</code> if this component has received focus and <code>false</code> otherwise.
     */
    @Override
    public boolean isCompletelyViewed()
    {
        // Without screen reader support the component counts as viewed immediately; with it, only
        // after focus has been gained once.
        if (ScreenReaderFocusSetup.isScreenReaderEnabled() && !focused)
        {
            return false;
        }
        return true;
    }

    /**
     * Determines whether this component is configured.
     * 
     * @return <code>true</code> if this component has been configured but not released, and
     *         <code>false</code> otherwise.
     */
    protected final boolean isConfigured()
    {
        // Released overrides the flag: a released component reports unconfigured even though
        // configured may still be TRUE.
        if (!released.get() && configured != null && configured)
        {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * The default implementation returns <code>true</code>.
     */
    @Override
    public boolean isExhibitsViewedCompletely()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     *
     * @return The default value is <code>true</code> if {@link #isFixedHeight()} and
     *         {@link #isFixedWidth()} return <code>true</code>, otherwise <code>false</code>.
     */
    @Override
    public final boolean isFixedSize()
    {
        if (isFixedHeight() && isFixedWidth())
        {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see pearson.exam.ui.ExamItemComponent#isReconfigurable()
     */
    @Override
    public final boolean isReconfigurable()
    {
        return reconfigurable;
    }

    /**
     * Determines whether this component has been released or not.
     * 
     * @return <code>true</code> if this component has been released, and <code>false</code>
     *         otherwise.
     */
    protected final boolean isReleased()
    {
        return released.get();
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * The default implementation returns <code>true</code>.
     */
    @Override
    public boolean isTimeoutAllowed()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     *
     * @throws IllegalStateException
     *             if this method is called before {@link #configure(ContentNode)}.
     */
    @Override
    public final void layoutComplete()
    {
        checkConfigured(Boolean.TRUE);
        // onLayoutComplete still runs after release, because only the configuration flag is
        // checked here.
        onLayoutComplete();
    }

    /**
     * Applies the specified content descriptor by taking the appropriate action. This is invoked
     * within the base implementation of {@link apply(ContentDescriptor)} if this component is not
     * released. The method should be overridden to provide accommodation-specific behavior.
     *
     * @implSpec The default implementation takes no action. This method must not throw any
     *           exceptions.
     * @param d
     *            A non-null content descriptor.
     * @see #apply(ContentDescriptor)
     */
    protected void applyContent(ContentDescriptor d)
    {
    }
    
    /**
     * Default takes no action; called from apply(HighlightDecoration) only when configured and not released.
     */
    protected void applyTextRun(HighlightDecoration r){}
    /**
     * Applies the specified colors by taking the appropriate action. This is invoked within the base
     * implementation of {@link apply(ColorDescriptor)} if this component is not released. The method
     * should be overridden to provide accommodation-specific behavior.
     *
     * @implSpec The default implementation takes no action. This method must not throw any
     *           exceptions.
     * @param es
     *            The set of non-null color values specified by the display style.
     * @see #apply(ColorDescriptor)
     */
    protected void applyColor(ColorDescriptor es)
    {
    }

    /**
     * Default takes no action; called from apply(ColorEvent) only when configured and not
     * released.
     */
    protected void applyColorEvent(ColorEvent f)
    {
    }
    /**
     * Applies the specified font descriptor by taking the appropriate action. This is invoked within
     * the base implementation of {@link apply(FontDescriptor)} if this component is not released.
     * The method should be overridden to provide accommodation-specific behavior.
     *
     * @implSpec The default implementation takes no action. This method must not throw any
     *           exceptions.
     * @param d
     *            A non-null font descriptor.
     * @see #apply(FontDescriptor)
     */
    protected void applyFont(FontDescriptor d)
    {
    }

    /**
     * Applies the specified display (screen) media settings by taking the appropriate action. This
     * is invoked within the base implementation of {@link apply(ScreenMedia)} if this component is
     * not released. The method should be overridden to provide accommodation-specific behavior.
     *
     * @implSpec The default implementation takes no action. This method must not throw any
     *           exceptions.
     * @param e
     *            The screen media settings.
     * @see #apply(ScreenMedia)
     */
    protected void applyScreenMedia(ScreenMedia e)
    {
    }

    /**
     * Applies the specified anti-aliasing setting by taking the appropriate action. This is invoked
     * within the base implementation of {@link apply(AntiAliasEvent)} if this component is not
     * released. The method should be overridden to provide accommodation-specific behavior.
     *
     * @implSpec The default implementation takes no action. This method must not throw any
     *           exceptions.
     * @param qq
     *            The anti-aliasing setting.
     * @see #apply(AntiAliasEvent)
     */
    protected void applyAntiAlias(AntiAliasEvent qq)
    {
    }

    /**
     * Applies the specified theme by taking the appropriate action. This is invoked within the base
     * implementation of {@link apply(Theme)} if this component is not released. The method should
     * be overridden to provide accommodation-specific behavior.
     *
     * @implSpec The default implementation takes no action. This method must not throw any
     *           exceptions.
     * @param t1
     *            The current theme.
     * @see #apply(Theme)
     */
    protected void applyTheme(Theme t1)
    {
    }

    /**
     * Performs the actual work needed to clear data previously set. This method is called within
     * {@link #clear()} while the component is still configured, before <code>configured</code> is
     * set to <code>false</code>.
     * 
     * @implSpec The default implementation takes no action. This method must not throw any
     *           exceptions.
     */
    protected void onClear()
    {
    }

    /**
     * Performs the actual work to initialize this page component. This will be called from
     * {@link #configure(ContentNode)} only if the component is not currently configured. After this
     * method returns the {@link #isConfigured()} method will return <code>true</code>.
     *
     * @param node
     *            A non-null node with configuration information.
     */
    protected abstract void initialize(ContentNode node);

    /**
     * Gets the display component. This method should be implemented to return the UI component.
     * 
     * @return The component to display for this item, if any.
     */
    protected abstract JComponent getComponentImpl();

    /**
     * Performs all work necessary to release all the resources held by this component. This
     * method is called within {@link #release()} before {@link #isReleased()} returns
     * <code>true</code>.
     * 
     * @implSpec The default implementation takes no action.
     */
    protected void performRelease()
    {
    }

    /**
     * Performs all work necessary when the page is interrupted. This method may be used to remove
     * listeners and execute other commands that must be performed before the page response handler
     * is terminated.
     * 
     * @implSpec The default implementation takes no action. This method must not throw any
     *           exceptions.
     * @see #interrupt()
     */
    protected void onInterrupted()
    {
    }

    /**
     * Performs post-layout activity.
     * 
     * @implSpec The default implementation takes no action. This method must not throw any
     *           exceptions.
     * @see #layoutComplete()
     */
    protected void onLayoutComplete()
    {
    }

    /**
     * Reverts the colors of this component to their default values.
     * 
     * @implSpec The default implementation takes no action. This method must not throw any
     *           exceptions.
     * @param es
     *            The colors that were previously set in
     *            {@link #applyColor(ColorDescriptor) applyColor}.
     */
    protected void revertColor(ColorDescriptor es)
    {
    }

    /**
     * Releases resources held by this component. This calls {@link #performRelease()} and then
     * marks the component as being released.
     * 
     * @throws IllegalStateException
     *             if this component has already been released.
     */
    @Override
    public final void release()
    {
        // performRelease runs before the flag is set, so subclasses still see isReleased() as
        // false while releasing; if it throws, the component stays unreleased and release may be
        // retried.
        checkReleased();
        performRelease();
        released.set(true);
    }

    @Override
    public void revert(ColorDescriptor es)
    {
        // Follows the same order as apply: configured, then non-null, then skipped when released.
        checkConfigured(Boolean.TRUE);
        Validator.requireNonNull("descriptor", es);
        if (!released.get())
        {
            revertColor(es);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @throws IllegalArgumentException
     *             if <code>orientation</code> is null.
     */
    @Override
    public void setComponentOrientation(ComponentOrientation orientation)
    {
        Validator.requireNonNull("orientation", orientation);
        this.orientation = orientation;
    }

    /*
     * (non-Javadoc)
     * 
     * @see pearson.exam.ui.ExamItemComponent#setFocused()
     */
    @Override
    public void setFocused()
    {
        focused = true;
    }

    /**
     * {@inheritDoc}
     *
     * @throws IllegalStateException
     *             if this method is called before {@link #configure(ContentNode)}, or with
     *             <code>true</code> after {@link #release()}.
     */
    @Override
    public final void setVisible(boolean visible)
    {
        checkConfigured(Boolean.TRUE);
        // Hiding stays allowed after release, but showing does not; a released component also
        // fails the configuration check above, since isConfigured is false.
        if (visible && released.get())
        {
            throw new IllegalStateException("Page component has been released");
        }
        getComponent().setVisible(visible);
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * The default implementation returns <code>false</code>.
     */
    @Override
    public boolean handlesScrolling()
    {
        return false;
    }

    /**
     * The orientation of this component.
     */
    private ComponentOrientation orientation = ComponentOrientation.LEFT_TO_RIGHT;

    /**
     * The set of state listeners for this component.
     */
    protected final List<StateChangeListener> stateListeners = new ArrayList<>();

    /**
     * Whether this component has received focus.
     */
    private boolean focused;
}
