package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import pearson.window.AbstractManagedWindow;
import pearson.window.WindowProperty;
import pearson.window.WindowType;

import vue.exam.core.resource.NativeFrameDecoration;

/**
 * A descriptor for a browser window. The title of the window is updated when
 * a title property change is received.
 */
public class BrowserWindowDescriptor
extends AbstractManagedWindow
implements PropertyChangeListener {

	/** the native descriptor. */
	private final NativeFrameDecoration nativeFrameDecoration;

	/** title of the window (maybe updated dynamically). */
	private String title;
	
	/**
	 * Creates a new descriptor object.
	 * 
	 * @param descriptor the native window descriptor
	 */
	public BrowserWindowDescriptor(
			final NativeFrameDecoration descriptor
	) {
		// The title is read from the decoration right away, so a null decoration would fail on the
		// next line anyway; this check gives a named error instead.
		Validator.requireNonNull("nativeFrameDecoration", descriptor);
		
		this.nativeFrameDecoration = descriptor;
		
		//initialize the default title
		this.title = this.nativeFrameDecoration.getTitle();
	}
	
	/*
	 * Gets the title of the window.
	 * 
	 * @return the title
	 */
	@Override
	protected final String performGetTitle() {
		return this.title;
	}

	/* 
	 * Specifies how to respond to notifications. 
	 * 
	 * @param evt the event
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// Only title changes are handled; every other property event is ignored.
		if (WindowProperty.TITLE.getPropertyName().equals(evt.getPropertyName())) {
			// toString on the new value means a TITLE event with a null new value throws a
			// NullPointerException.
			this.title = evt.getNewValue().toString();
			
			//now interested parties are notified that the title has updated
			final PropertyChangeSupport support;
			// Support may be null, in which case the title is still updated but no one is
			// notified.
			if ((support = this.getPropertyChangeSupport()) != null)
			{
				// The incoming old and new values are passed on as they are, not the stored title.
				support.firePropertyChange(
					WindowProperty.TITLE.getPropertyName(), 
					evt.getOldValue(), 
					evt.getNewValue()
				);
			}
		}	
	}

	/* 
	 * Gets the object encapsulating frame characteristics.
	 * 
	 * @return the frame decorations.
	 */
	@Override
	protected final NativeFrameDecoration performGetNativeFrameDecoration() {
		return this.nativeFrameDecoration;
	}

	/* 
	 * Describes the type of window.
	 * 
	 * @return the type of this window
	 */
	@Override
	protected final WindowType performGetWindowType() {
		return WindowType.BROWSER;
	}
}
