/*
 * Controls the delivery frame's mouse cursor and the busy and executing flags. makeDeliveryFrame
 * fetches the frame from the bean factory, and the cursor methods rely on it. Each cursor change
 * is queued to the Swing event thread as a small Runnable that reads currentCursor or the shared
 * empty cursor. busy starts true and executing false. While the cursor is hidden, setBusy only
 * updates currentCursor, and showMouseCursor clears the hidden flag and queues CursorUpdateTask.
 */
package vue.exam.driver.ui.controller;

import com.dorlera.util.Validator;

import java.awt.Cursor;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

import pearson.exam.ui.ResponseResourceManager;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.init.SystemComponentKey;
import vue.exam.driver.ui.frame.DeliveryFrame;

public final class DefaultUIController implements BeanFactoryAware, ControllerApi {

	private static final Logger logger = Logger.getLogger(DefaultUIController.class);
	
	/**
	 * Built once when the class loads from a blank 16x16 image; HideCursorRunnable applies it.
	 */
	static final Cursor emptyCursor = createEmptyCursor();
	
	private static final Cursor busyCursor = new Cursor(Cursor.WAIT_CURSOR);
	private static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	
	private BeanFactory beanFactory;
	/**
	 * Atomic flags so other threads see current values; busy starts true.
	 */
	private AtomicBoolean busy;
	private AtomicBoolean executing;
	
	DeliveryFrame deliveryFrame;

	/**
	 * While true, setBusy records the new cursor without applying it to the frame.
	 */
	private boolean cursorHidden;

	final ResponseResourceManager pcFactory;
	/**
	 * Cursor the frame should show while the pointer is visible; ShowCursorRunnable reads it on
	 * the event thread.
	 */
	Cursor currentCursor;

	private final DisplayStyleManager lookAndFeelController;

	/**
	 * container is validated but not stored.
	 */
	public DefaultUIController(ResourceContainer container, ResponseResourceManager pcFactory, DisplayStyleManager lookAndFeelController) {
		this.busy = new AtomicBoolean(true);
		this.executing = new AtomicBoolean(false);
		this.currentCursor = defaultCursor;
		
		Validator.requireNonNull("container", container);
		Validator.requireNonNull("pcFactory", pcFactory);
		Validator.requireNonNull("lookAndFeel", lookAndFeelController);
		this.pcFactory = pcFactory;
		this.lookAndFeelController = lookAndFeelController;
	}

	public static Cursor createEmptyCursor() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs = ge.getDefaultScreenDevice();
		GraphicsConfiguration gc = gs.getDefaultConfiguration();
		// BITMASK transparency, with the hotspot at the image's top-left corner.
		BufferedImage cursorImage = gc.createCompatibleImage(16, 16, Transparency.BITMASK);
		return (Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, new Point(0, 0), ""));
	}

	@Override
	public final String expandSubstitutions(String message, Object... keyAndValues) {
		Validator.requireNonNull("message", (Object) message);
		Validator.requireNonNull("keyAndValues", (Object) keyAndValues);
		// Arguments alternate key and value, so an odd count is rejected. Every occurrence of each
		// key is replaced, in argument order, so later keys also see text inserted by earlier
		// values. For example, "Hi NAME" with ("NAME", "Ann") becomes "Hi Ann".
		if ((keyAndValues.length % 2) != 0) {
			throw new IllegalArgumentException("keyAndValues contain a equal number of key and value replacements.");
		}
		String s = message;
		for (int i = 0; i < keyAndValues.length; i += 2) {
			Object key = keyAndValues[i];
			if (!(key instanceof String)) {
				throw new IllegalArgumentException("keyAndValues item " + i + " is a key and must be a String, not: " + key);
			}
			s = s.replace(key.toString(), keyAndValues[i + 1].toString());
		}
		return s;
	}

	@Override
	public final DisplayStyleManager getLookAndFeelController() {
		return lookAndFeelController;
	}

	@Override
	public final void hideMouseCursor() {
		cursorHidden = true;
		// The frame's current cursor is saved for ShowCursorRunnable; makeDeliveryFrame must have
		// run first.
		currentCursor = deliveryFrame.getFrame().getCursor();
		SwingUtilities.invokeLater(new HideCursorRunnable(this));
	}

	@Override
	public final boolean isExecuting() {
		return executing.get();
	}
	
	@Override
	public final boolean isBusy() {
		// While executing, this reports true regardless of busy.
		if(isExecuting()){
			return executing.get();
		}
		
		return busy.get();
	}

	@Override
	public final void makeDeliveryFrame() {
		// One frame per controller, and setBeanFactory must have been called first.
		if (deliveryFrame != null) {
			throw new IllegalStateException("Delivery Frame already constructed");
		}
		deliveryFrame = (DeliveryFrame) beanFactory.getBean(SystemComponentKey.DELIVERY_FRAME.getName());
	}

	@Override
	public final void release() {
		// Runs on the event thread: it releases the frame first, if one was made, then the
		// response resource manager.
		SwingUtilities.invokeLater(new ReleaseRunnable(this));
	}
	
	@Override
	public final void setExecuting(boolean executing) {
		if (this.executing.get() != executing){
			this.executing.set(executing);
		}
	}
	
	public final void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	@Override
	public final void setBusy(boolean busy) {
		if(logger.isDebugEnabled()) { logger.debug("DefaultUIController busy: " + busy + " previously: " + this.busy.get()); }
		// Only a real change swaps currentCursor between wait and default, and the frame is
		// updated only while the pointer is not hidden.
		if (this.busy.get() != busy){
			this.busy.set(busy);
			currentCursor = busy ? busyCursor : defaultCursor;
			if (!cursorHidden) {
				SwingUtilities.invokeLater(new ShowCursorRunnable(this));
			}
		}
	}
	
	@Override
	public final void showMouseCursor() {
		cursorHidden = false;
		SwingUtilities.invokeLater(new CursorUpdateTask(this));
	}
}
