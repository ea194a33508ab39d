/*
 * Tracks the focused text component and swaps in its own window procedure on that component's
 * top-level window, so IME composition messages can be seen. When the focused component changes,
 * setLastFocusedTextComponent undoes everything set up for the old one: the top-level window's
 * procedure, any hooked IME window, the executor and the composition state. For a new component it
 * finds the native window by AWT class name and frame title and installs an ImeWindowCallback. The
 * package-private fields are shared with ImeWindowCallback, WindowPosCallback, ImeWindowMover and
 * ImeUiTask, with caretPosition and positionPending as the handoff between them.
 * schedulePositioning relies on the executor that setLastFocusedTextComponent creates.
 */
package pearson.ime;

import com.sun.jna.LastErrorException;
import com.sun.jna.platform.win32.BaseTSD.LONG_PTR;
import com.sun.jna.platform.win32.WinDef.HWND;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

import com.dorlera.core.ui.util.DisplayUtils;
import vue.exam.core.util.IndexedDaemonThreadFactory;
import vue.exam.driver.ui.controller.InputMethodController2;

public class RepositioningTracker implements LastFocusTracker
{
    /* Static *****************************************************************/

    final static int GWLP_WNDPROC = -4;

    final static Logger logger = Logger.getLogger (RepositioningTracker.class.getName());

    final static Win32UserLibrary user32 = Win32UserLibrary.ATHENA_INSTANCE;

    /**
     * The screen bounds are read once, when the class is initialized.
     */
    final static Rectangle screenBounds = DisplayUtils.getScreenBounds();

    /* Fields *****************************************************************/

    final InputMethodController2 host;

    private HWND hookedWindow;

    /**
     * This holds the hooked window's original procedure, to which ImeWindowCallback forwards every
     * message and which teardown restores.
     */
    LONG_PTR oldWndProc;

    /**
     * Keeping this reference stops the JNA callback from being collected while the native window
     * still calls it.
     */
    private WindowProcCallback ourCallback;

    WindowProcCallback activeCallback;

    /**
     * composing is set by the start-composition message and cleared at end of composition or on
     * teardown.
     */
    boolean composing;

    HWND imeWindow;

    private WeakReference<JTextComponent> focusedComponentRef;

    ExecutorService executor;

    /**
     * A caret point of (0, 0), or any point with a zero coordinate, is treated as unknown by
     * ImeWindowCallback and ImeWindowMover.
     */
    final Point caretPosition = new Point();

    /**
     * While this flag is true, ImeWindowMover stops waiting and WindowPosCallback blocks IME
     * window moves away from the caret.
     */
    final AtomicBoolean positionPending = new AtomicBoolean();

    /* Constructors ***********************************************************/

    public RepositioningTracker (InputMethodController2 host)
    {
        this.host = host;
    }

    /* Methods ****************************************************************/

    @Override
    public void setLastFocusedTextComponent (WeakReference<JTextComponent> reference)
    {
        JTextComponent serviceRef = focusedComponentRef == null ? null : focusedComponentRef.get();
        JTextComponent candidateRef = reference == null ? null : reference.get();

        // Components are compared with equals: the same component again, or null both times,
        // changes nothing, while a collected old component replaced by a live one does cause an
        // update.
        boolean needsUpdate = serviceRef != null ? !serviceRef.equals (candidateRef) : candidateRef != null;

        if (needsUpdate)
        {
            JTextComponent oldComponent = serviceRef;
            JTextComponent newComponent = candidateRef;

            // Teardown also runs when the old component has been collected but an executor from it
            // still exists.
            if ( (oldComponent != null) || (executor != null))
            {
                logger.info ("Removing IME hook for text component.");

                // Both values are null when the earlier FindWindow failed, and then there is no
                // procedure to restore.
                if ( (hookedWindow != null) && (oldWndProc != null))
                {
                    try
                    {
                        user32.SetWindowLong (hookedWindow, GWLP_WNDPROC, oldWndProc);
                    }
                    catch (LastErrorException e)
                    {
                        logger.debug ("Got exception while removing IME hook, which is normal if the window was closed.", e);
                    }
                }

                // The IME window, if hooked, gets its saved procedure back too.
                if (activeCallback != null)
                {
                    user32.SetWindowLong (imeWindow, GWLP_WNDPROC, ((WindowPosCallback) activeCallback).oldWndProc);
                    imeWindow = null;
                }

                // shutdownNow interrupts any ImeWindowMover still waiting on this tracker.
                executor.shutdownNow();
                executor = null;

                hookedWindow = null;
                oldWndProc = null;
                ourCallback = null;
                composing = false;
                activeCallback = null;
            }

            if (newComponent != null)
            {
                logger.info ("Creating IME hook for text component.");

                // Each newly focused component gets its own two-thread pool, which the next focus
                // change shuts down.
                executor = Executors.newFixedThreadPool (2, new IndexedDaemonThreadFactory ("IME-Runner"));

                Component destComponent = newComponent;

                Component component = destComponent;

                String windowTitle = null;

                // The title comes from the nearest JFrame ancestor; without one it stays null.
                while (component != null)
                {
                    if (component instanceof JFrame)
                    {
                        windowTitle = ((Frame) component).getTitle();

                        break;
                    }

                    component = component.getParent();
                }

                component = destComponent;

                boolean dialogMode = false;

                // Any JDialog ancestor switches the search to AWT's dialog window class.
                while (component != null)
                {
                    if (component instanceof JDialog)
                    {
                        dialogMode = true;

                        break;
                    }

                    component = component.getParent();
                }

                String className = dialogMode ? "SunAwtDialog" : "SunAwtFrame";

                // FindWindow returns the first top-level window with this class and title; a null
                // title matches any title.
                hookedWindow = user32.FindWindow (className, windowTitle);

                if (hookedWindow == null)
                {
                    logger.error ("Failed to create IME hook for text component. Could not find window handle.");
                }
                else
                {
                    // The existing procedure is read before the replacement is installed, so
                    // ImeWindowCallback can forward to it and teardown can restore it.
                    oldWndProc = new LONG_PTR (user32.GetWindowLong (hookedWindow, GWLP_WNDPROC));

                    ourCallback = new ImeWindowCallback (this);

                    user32.SetWindowLong (hookedWindow, GWLP_WNDPROC, ourCallback);
                }
            }

            // The reference is stored even when no window handle was found, so the next change
            // still compares against this component.
            focusedComponentRef = reference;

            // This runs after the reference is stored, so it sees the new component; with no new
            // component, focusedComponent returns null and nothing is scheduled.
            schedulePositioning();
        }
    }

    final JTextComponent focusedComponent()
    {
        return focusedComponentRef == null ? null : focusedComponentRef.get();
    }

    final void schedulePositioning()
    {
        JTextComponent component = focusedComponent();

        // Components that are null, collected or not valid are skipped, so no positioning task is
        // queued for them.
        if ( (component != null) && component.isValid())
        {
            executor.execute (new ImeUiTask (this));
        }
    }
}
