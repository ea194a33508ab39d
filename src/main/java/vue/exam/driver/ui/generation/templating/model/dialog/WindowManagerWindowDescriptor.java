package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import pearson.window.AbstractManagedWindow;
import pearson.window.WindowType;

import vue.exam.core.resource.NativeFrameDecoration;

/**
 * A {@link ConfigurableWindow} with a {@link NativeFrameDecoration}.
 */
public class WindowManagerWindowDescriptor extends AbstractManagedWindow {

	/**
	 * The frame decoration.
	 */
	private final NativeFrameDecoration nativeFrameDecoration;
	
	/**
	 * Creates a new instance.
	 * @param nativeFrameDecoration the decorations used when this 
	 * descriptor is used to configure a window.
	 */
	public WindowManagerWindowDescriptor(NativeFrameDecoration nativeFrameDecoration) {
		
		// The title is read from this decoration on every request, so it must not be null.
		Validator.requireNonNull("nativeFrameDecoration", nativeFrameDecoration);
		
		this.nativeFrameDecoration = nativeFrameDecoration;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	protected final NativeFrameDecoration performGetNativeFrameDecoration() {
		return this.nativeFrameDecoration;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	protected final String performGetTitle() {
		// The title always comes from the frame decoration, never from a separate field.
		return this.nativeFrameDecoration.getTitle();
	}

	/**
	 * {@inheritDoc} - Returns {@link WindowType#WINDOW_MANAGER}.
	 */
	@Override
	protected final WindowType performGetWindowType() {
		return WindowType.WINDOW_MANAGER;
	}
}
