package pearson.accommodation;

import com.dorlera.util.Validator;

import java.awt.Component;

import pearson.exam.ui.AntiAliasEvent;
import pearson.exam.ui.ColorEvent;
import pearson.exam.ui.ContentApplier;
import pearson.exam.ui.ContentDescriptor;
import pearson.exam.ui.FontDescriptor;
import pearson.exam.ui.ScreenMedia;
import pearson.exam.ui.HighlightDecoration;
import pearson.exam.ui.Theme;
import pearson.visit2.ComponentTreeWalker;

/**
 * Highlighter Group.
 * 
 */
final class HighlighterGroup implements ContentApplier {

	/** The {@link Highlighter}s included in this group. */
	private final Iterable<Highlighter> highlighters;

	/**
	 * Create a new HighlighterGroup.
	 * 
	 * @param c
	 *            the {@link Component} in which to search for {@link Highlighter}s.
	 */
	HighlighterGroup(final Component c) {
		Validator.requireNonNull("component", c);
		final HighlighterCollector hc = new HighlighterCollector();
		// The walker visits the whole tree under the component once; the highlighter set is fixed
		// here and later-added highlighters are never seen.
		new ComponentTreeWalker().dispatch(c, hc);
		highlighters = hc.getHighlighters();
	}

	/**
	 * Apply the color to all of the {@link Highlighter}s in this group.
	 * 
	 * @param descriptor
	 *            The color descriptor.
	 */
	@Override
    public final void apply(final ColorDescriptor descriptor) {
		Validator.requireNonNull("descriptor", descriptor);
		for (final Highlighter hl : highlighters) {
			// Each highlighter receives only the color; the descriptor itself is not passed on. An
			// empty group makes this a no-op.
			hl.apply(descriptor.getColor());
		}
	}

	/**
	 * This {@link ContentApplier} does not support font descriptor events.
	 * 
	 * @param descriptor
	 *            the event to apply.
	 */
	@Override
    public final void apply(final FontDescriptor descriptor) {}

	/**
	 * This {@link ContentApplier} does not support content descriptor events.
	 * 
	 * @param content
	 *            the event to apply.
	 */
	@Override
    public final void apply(final ContentDescriptor content) {}

	/**
	 * This {@link ContentApplier} does not support screen media events.
	 * 
	 * @param media
	 *            the event to apply.
	 */
	@Override
    public final void apply(final ScreenMedia media) {}
	
	/**
	 * This {@link ContentApplier} does not support text run descriptor events.
	 * 
	 * @param textRunDescriptor
	 *            the event to apply.
	 */
	@Override
	public final void apply(final HighlightDecoration textRunDescriptor) {}
	
	/**
	 * This {@link ContentApplier} does not support color events.
	 * 
	 * @param colorEvent
	 *            the event to apply.
	 */
	@Override
	public final void apply(final ColorEvent colorEvent) {}
	
	/**
	 * This {@link ContentApplier} does not support anti-alias events.
	 * 
	 * @param antiAliasEvent
	 *            the event to apply.
	 */
	@Override
	public final void apply(final AntiAliasEvent antiAliasEvent) {}
	
	/**
	 * This {@link ContentApplier} does not support theme events
	 * 
	 * @param theme
	 *            the event to apply.
	 */
	@Override
	public final void apply(final Theme theme) {}

	/**
	 * Revert the highlighters of this group to their default color.
	 * 
	 * @param descriptor
	 *            the color descriptor; only checked for null.
	 */
	@Override
    public final void revert(final ColorDescriptor descriptor) {
		// The descriptor is only checked for null; every highlighter reverts to its own default
		// regardless of its value.
		Validator.requireNonNull("descriptor", descriptor);
		for (final Highlighter hl : highlighters) {
			// Revert goes to all highlighters collected at construction, in the collector's
			// iteration order.
			hl.revert();
		}
	}

}
