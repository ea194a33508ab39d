/*
 * Window descriptor for the scratch pad. It reports a fixed SUPPORT_TOOL window type and takes
 * both its decoration and its title from the decoration object given at construction, which must
 * not be null.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import pearson.window.WindowType;
import pearson.window.AbstractManagedWindow;

import vue.exam.core.resource.NativeFrameDecoration;

/**
 * A descriptor that uses the given native frame decoration.
 */
public class ScratchPadWindowDescriptor extends AbstractManagedWindow 
{
	private final NativeFrameDecoration nativeFrameDecoration;
	
	public ScratchPadWindowDescriptor
			(final NativeFrameDecoration nativeFrameDecoration) 
	{
		super();
		Validator.requireNonNull
				("nativeFrameDecoration", nativeFrameDecoration);
		this.nativeFrameDecoration = nativeFrameDecoration;
	}

	@Override
	protected final NativeFrameDecoration performGetNativeFrameDecoration() 
	{
		return nativeFrameDecoration;
	}

	@Override
	protected final String performGetTitle() 
	{
		// The title is read from the decoration on every call, never cached.
		return nativeFrameDecoration.getTitle();
	}

	@Override
	protected final WindowType performGetWindowType() 
	{
		return WindowType.SUPPORT_TOOL;
	}

}
