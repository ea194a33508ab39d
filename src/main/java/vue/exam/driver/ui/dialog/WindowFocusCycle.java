/*
 * Keeps an ordered list of windows and binds F8 and Shift+F8 on a parent component to actions
 * created for each window. add installs both bindings in the parent's focused-window input map and
 * appends the window, while remove drops the bindings and the window. focusNextWindow and
 * focusPreviousWindow find the given window in the list and step one place, wrapping at either end
 * and beeping when they wrap. They then bring the target to the front through focusWindow. A
 * read-write lock guards the list: add and remove take the write lock, and the two stepping
 * methods share the read lock.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.Nonnull;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public final class WindowFocusCycle {
	static final Category logger = Logger.getLogger(WindowFocusCycle.class);

	/**
	 * F8 without modifiers is bound to the next-component action key and Shift+F8 to the previous
	 * one; the getters return these same instances.
	 */
	private final KeyStroke nextWindowKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0);
	private final KeyStroke prevWindowKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F8, KeyEvent.SHIFT_DOWN_MASK);
	
	/**
	 * The windows part of the cycle...
	 */
	final List<Window> windows = new ArrayList<Window>();

	/**
	 * Provides thread safety for the list of windows in the cycle
	 */
	final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * Both action keys are fixed strings, so a second add on the same parent replaces its entries.
	 * The window is appended even if it is already listed, and indexOf later finds only its first
	 * position.
	 */
	public final void add(@Nonnull final Window window, @Nonnull final JComponent parent)
	{
		try
		{
			lock.writeLock().lock();

			InputMap inputMap = parent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			ActionMap actionMap = parent.getActionMap();
			inputMap.put(nextWindowKeyStroke, "__FOCUS_NEXT_COMPONENT");
			actionMap.put("__FOCUS_NEXT_COMPONENT", new RemoveFocusAction(this, window));

			final InputMap prevInputMap = parent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			final ActionMap prevActionMap = parent.getActionMap();
			prevInputMap.put(prevWindowKeyStroke, "__FOCUS_PREV_COMPONENT");
			prevActionMap.put("__FOCUS_PREV_COMPONENT", new WindowCloseAction(this, window));
			windows.add(window);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	/**
	 * An invalid or non-displayable window is only logged at debug level; toFront is still called
	 * on it.
	 */
	static void focusWindow(@Nonnull final Window window)
	{
		if (!window.isValid() || !window.isDisplayable())
		{
			if (logger.isDebugEnabled())
			{
				logger.debug(
						String.format("Attempt to focus an invalid or non displayable window valid: %s, displayable: %s, %s",
								window.isValid(), window.isDisplayable(), window));
			}
		}

		window.toFront();
	}

	public final KeyStroke getNextWindowKeyStroke()
	{
		return nextWindowKeyStroke;
	}

	public final KeyStroke getPrevWindowKeyStroke()
	{
		return prevWindowKeyStroke;
	}

	/**
	 * Bindings are removed by keystroke and action key whatever window they were made for, and
	 * only the first occurrence of the window leaves the list.
	 */
	public final void remove(final Window window, final JComponent parent)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug(String.format("Removing window: %s", window));
		}
		
		try
		{
			lock.writeLock().lock();
			
			final InputMap inputMap = parent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			final ActionMap actionMap = parent.getActionMap();
			inputMap.remove(nextWindowKeyStroke);
			actionMap.remove("__FOCUS_NEXT_COMPONENT");

			inputMap.remove(prevWindowKeyStroke);
			actionMap.remove("__FOCUS_PREV_COMPONENT");
			
			windows.remove(window);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	/**
	 * Brings the window following the supplied one in the cycle to the front,
	 * beeping when the cycle wraps around.
	 */
	static void focusNextWindow(final WindowFocusCycle cycle, final Window window)
	{
		try
		{
			cycle.lock.readLock().lock();

			// An unlisted window is logged and a RuntimeException propagates; the finally block
			// still releases the read lock.
			final int index = cycle.windows.indexOf(window);
			if (index == -1)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug(String.format("Unrecognized Window in F8 cycle: %s. Expecting one of %s", window,
							cycle.windows));
				}
				throw new RuntimeException(String.format("Unable to determine previous focusable window from: %s.",
						window));
			}

			// The modulo wraps the last entry to the first: with three windows, index 2 gives (2 +
			// 1) % 3 = 0, which beeps. With one window, next is always 0, so it beeps and
			// refocuses that window.
			final int next = (index + 1) % cycle.windows.size();
			if (next == 0)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Focusable windows wrapped");
				}
				window.getToolkit().beep();
			}

			focusWindow(cycle.windows.get(next));
		}
		finally
		{
			cycle.lock.readLock().unlock();
		}
	}

	/**
	 * Brings the window preceding the supplied one in the cycle to the front,
	 * beeping when the cycle wraps around.
	 */
	static void focusPreviousWindow(final WindowFocusCycle cycle, final Window window)
	{
		try
		{
			cycle.lock.readLock().lock();

			final int index = cycle.windows.indexOf(window);
			if (index == -1)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug(String.format("Unrecognized Window in F8 cycle: %s. Expecting one of %s", window,
							cycle.windows));
				}
				throw new RuntimeException(String.format("Unable to determine previous focusable window from: %s.",
						window));
			}

			// Index 0 wraps to the last entry: with three windows, previous is 2 and it beeps. A
			// single window gives previous 0, which equals size - 1, so that also beeps.
			final int previous = index - 1 < 0 ? cycle.windows.size() - 1 : index - 1;
			if (previous == cycle.windows.size() - 1)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Focusable windows wrapped");
				}
				window.getToolkit().beep();
			}

			focusWindow(cycle.windows.get(previous));
		}
		finally
		{
			cycle.lock.readLock().unlock();
		}
	}
}
