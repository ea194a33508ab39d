package pearson.exam.ui;

import com.dorlera.core.ui.util.RenderTarget;

/**
 * 
 * {@link ResponseMarker} that means the {@link RenderTarget} on a component has
 * changed.
 */
public class ScreenMedia implements ResponseMarker {

	/**
	 * 
	 * @param t
	 * to set as the render target; {@link RenderTarget#DEFAULT_SCREEN} if null.
	 */
	public ScreenMedia(final RenderTarget t) {
		// A null target is replaced here, so getMedia never returns null.
		this.media = t == null ? RenderTarget.DEFAULT_SCREEN : t;
	}

	/**
	 * 
	 * @return The new {@link RenderTarget}.
	 */
	public RenderTarget getMedia() {
		return this.media;
	}

	private final RenderTarget media;
}
