/*
 * A read-only Swing text pane that shows a StyledHtmlDocument and carries markup on it. Highlights
 * go through the Swing Highlighter, with one cached painter per color, while strikethroughs are
 * written into the document as character attributes. Display settings, events and slice lookup are
 * forwarded to a TextNodeView delegate, which also drives sizing. configure() must run before user
 * markup: it installs the controller, a selection caret and the mouse listener, and records the
 * strikethroughs already in the content so that later removals can restore them. release() undoes
 * the listener registration.
 */
package pearson.exam.ui;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.exam.driver.ui.swing.text.StyledHtmlDocument;
import com.dorlera.exam.mathequation.MathRenderer;
import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.exam.module.ui.markup.MarkupController;
import com.dorlera.exam.module.ui.markup.MarkupRegion;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

import pearson.print.SliceFinder;
import pearson.markup.SelectionCaret;
import pearson.accommodation.ColorDescriptor;
import pearson.swing2.FocusVisibilityPolicy;
import pearson.swing2.FocusableTextPane;
import pearson.swing2.HiddenCaret;
import vue.exam.core.resource.ResourceContainer;

/** A markup capable text pane showing the contents of a {@link StyledHtmlDocument}.
 */
public final class MarkupTextPane extends FocusableTextPane implements MarkupComponent,
		SliceFinder, ContentApplier {

	/**
	 * Messages from this pane are filed under the TextNodeView logger category.
	 */
	private static final Logger log = Logger.getLogger( TextNodeView.class );

	private final ResourceContainer resources;
	private CaretMouseListener mouseHandler;
	/**
	 * Stays null until configure() fills it, and removeStrikethrough reapplies from it, so
	 * strikethrough removal needs configure() to have run first.
	 */
	private Set<MarkupRegion> authoredStrikethroughs;

	private MarkupController markupController;
	/**
	 * Set only by configure(), and checked by release() so listeners are removed only if they were
	 * added.
	 */
	private boolean configured;
	/**
	 * Keyed by color so each color reuses one painter; changeHighlight and removeHighlight find
	 * highlights by comparing painters by identity, which works only because of this reuse.
	 */
	private Map<Color, Highlighter.HighlightPainter> painters;
	/**
	 * Receives every apply/revert call and supplies the fixed-size flags, minimum sizes and media
	 * used by getPreferredSize.
	 */
	private TextNodeView delegate;

	MarkupTextPane(@NotNull final TextNodeView reader,
			@NotNull final ResourceContainer resources) {
		super();
		
		this.delegate = reader;
		this.resources = resources;
		this.painters = new HashMap<>();

		this.setAutoscrolls(false);
		this.setOpaque(false);
		this.setEnabled(true);
		this.setEditable(false);
		// This caret stays in place until configure() swaps in a SelectionCaret.
		this.setCaret(new HiddenCaret());
		this.setFocusIndicatorPolicy(FocusVisibilityPolicy.SHOW_WHEN_ACCESSIBLE);
		// apply the current focus highlighting color to the focus border
		this.findCurrentHighlight();
		// clear out the key bindings
		this.setKeymap(null);
	}

	//
	// MARKUP COMPONENT
	//

	@Override
	public final void addHighlight(final Color color, final MarkupRegion region) {
		Validator.requireNonNull("color", color);
		Validator.requireNonNull("region", region);

		Highlighter h = this.getHighlighter();
		// The painter comes from the shared cache, so the highlight can later be matched by
		// identity when changed or removed.
		Highlighter.HighlightPainter hp = this.painterFor(color);
		try {
			h.addHighlight(region.getStart(), region.getEnd(), hp);
		} catch (BadLocationException e) {
			// Offsets outside the document are only logged, and the highlight is skipped.
			log.error("Error adding a highlight: ", e);
		}
	}

	@Override
	public final void addStrikethrough(final MarkupRegion region) {
		Validator.requireNonNull("region", region);

		// The document must be a StyledHtmlDocument, otherwise the cast throws ClassCastException.
		StyledHtmlDocument htmlDoc = (StyledHtmlDocument) this.getDocument();
		SimpleAttributeSet sas = new SimpleAttributeSet();
		// set it true for adding the strikethrough text format
		StyleConstants.setStrikeThrough(sas, true);
		// The span length is end minus start, so region 10..15 strikes 5 characters; passing false
		// merges with the existing attributes instead of replacing them.
		htmlDoc.setCharacterAttributes(region.getStart(), region.getEnd()
				- region.getStart(), sas, false);
	}

	@Override
	public final void apply(final ColorDescriptor descriptor) {
		this.delegate.apply(descriptor);
	}

	@Override
	public final void apply(final FontDescriptor descriptor) {
		Validator.requireNonNull("descriptor", descriptor);
		this.delegate.apply(descriptor);
	}

	@Override
	public final void apply(final ContentDescriptor descriptor) {
		Validator.requireNonNull("descriptor", descriptor);
		this.delegate.apply(descriptor);
	}

	@Override
	public final void apply(final ScreenMedia screenMedia) {
		Validator.requireNonNull("descriptor", screenMedia);
		this.delegate.apply(screenMedia);
	}

	@Override
	public final void apply(final HighlightDecoration styledString) {
		Validator.requireNonNull("descriptor", styledString);
		this.delegate.apply(styledString);
	}

	@Override
	public final void apply(final ColorEvent event) {
		Validator.requireNonNull("descriptor", event);
		this.delegate.apply(event);
		// After the delegate applies the color event, the focus border color is fetched again from
		// the resources.
		this.findCurrentHighlight();
	}

	@Override
	public final void apply(final AntiAliasEvent event) {
		Validator.requireNonNull("descriptor", event);
		this.delegate.apply(event);
	}

	@Override
	public final void apply(final Theme theme) {
		Validator.requireNonNull("descriptor", theme);
		this.delegate.apply(theme);
	}

	/**
	 * Refetch the focus highlighting color from UI skin and then set the focus
	 * border to that color
	 */
	private void findCurrentHighlight() {
		// Does nothing when no focus border strategy is installed.
		if (this.getFocusBorderStrategy() != null) {
			this.getFocusBorderStrategy().setFocusColor(
					this.resources.getColorResource(
							"System.UserInterface.Colors.Secondary", "Border",
							true));
		}
	}

	@Override
	public final void changeHighlight(final Color color,
			final MarkupRegion oldRegion, final MarkupRegion newRegion) {
		Validator.requireNonNull("color", color);
		Validator.requireNonNull("oldRegion", oldRegion);
		Validator.requireNonNull("newRegion", newRegion);

		Highlighter h = this.getHighlighter();
		Highlighter.HighlightPainter hp = this.painterFor(color);

		// Scans linearly, and only the first highlight whose painter and exact start and end
		// offsets match oldRegion is moved; if nothing matches, nothing changes.
		Highlighter.Highlight[] highlights = h.getHighlights();
		for (Highlighter.Highlight hi : highlights) {
			if ((hi.getPainter() == hp)
					&& (hi.getStartOffset() == oldRegion.getStart())
					&& (hi.getEndOffset() == oldRegion.getEnd())) {
				try {
					h.changeHighlight(hi, newRegion.getStart(),
							newRegion.getEnd());
				} catch (BadLocationException e) {
					log.error("Error changing a highlight: ", e);
				}
				return;
			}
		}
	}

	@Override
	public final void changeStrikethrough(final MarkupRegion oldRegion,
			final MarkupRegion newRegion) {
		// s and f become the start and end of the span that a shrink leaves uncovered.
		int s = 0;
		int f = 0;

		Validator.requireNonNull("oldRegion", oldRegion);
		Validator.requireNonNull("newRegion", newRegion);
		// A region that grows or moves is cleared whole and struck again at its new span.
		boolean shrinks = ((oldRegion.getStart() == newRegion.getStart())
				&& (newRegion.getEnd() <= oldRegion.getEnd()))
				|| ((oldRegion.getEnd() == newRegion.getEnd())
				&& (newRegion.getStart() >= oldRegion.getStart()));
		// Growth or a move, such as 10..20 becoming 5..20, is handled as a full removal followed
		// by a fresh strike.
		if (!shrinks) {
			this.removeStrikethrough(oldRegion);
			this.addStrikethrough(newRegion);
			return;
		}
		// When the start is kept, the cut is at the tail: old 10..20 becoming 10..15 gives s=15,
		// f=20. When the end is kept, the cut is at the head: old 10..20 becoming 14..20 gives
		// s=10, f=14. Identical regions give an empty span, such as 20..20.
		if (oldRegion.getStart() == newRegion.getStart()) {
			s = newRegion.getEnd();
		} else {
			s = oldRegion.getStart();
		}
		if (oldRegion.getStart() == newRegion.getStart()) {
			f = oldRegion.getEnd();
		} else {
			f = newRegion.getStart();
		}

		// creating a new region and removing the strikethrough
		MarkupRegion region = new MarkupRegion(s, f);
		// removeStrikethrough also reapplies the authored strikethroughs, so authored text inside
		// the cleared span stays struck.
		this.removeStrikethrough(region);
	}

	@Override
	public final void configure(final MarkupController controller,
			final Color selectionColor, final boolean displayHighlightMenu,
			final boolean displayHighlightDialog) {
		Validator.requireNonNull("markupController", controller);
		Validator.requireNonNull("selectionColor", selectionColor);

		this.markupController = controller;

		this.configured = true;

		this.setCaret(new SelectionCaret(this.resources));
		// A new set is made on each configure(), so reconfiguring rescans the document instead of
		// adding duplicates.
		this.authoredStrikethroughs = new HashSet<>();

		// store the strikethroughs authored in the content file as a set
		this.recordAuthoredStrikethroughs();

		// One listener object handles both clicks and drags; release() removes both registrations.
		this.mouseHandler = new CaretMouseListener(this);
		this.addMouseListener(this.mouseHandler);
		this.addMouseMotionListener(this.mouseHandler);
	}

	/**
	 * Walks every offset from 0 to the document length inclusive. Here s is only an in-run flag
	 * and f is the start of the run. For example, with characters 3..5 struck, i=3 opens the run
	 * with f=3, and i=6 is not struck, so it closes region 3..6. A run that reaches the end is
	 * closed at i equal to the length.
	 */
	private void recordAuthoredStrikethroughs() {
		int s = 0;
		int f = 0;

		StyledHtmlDocument document = (StyledHtmlDocument) this.getDocument();
		for (int i = 0; i <= document.getLength(); i++) {
			Element element = document.getCharacterElement(i);
			AttributeSet sas = element.getAttributes();

			if ((StyleConstants.isStrikeThrough(sas) && (s == 0))) {
				s = 1;
				f = i;
			} else if ((!StyleConstants.isStrikeThrough(sas) && (s != 0))
					|| (StyleConstants.isStrikeThrough(sas) && (i == document
							.getLength()))) {
				s = 0;
				MarkupRegion mr = new MarkupRegion(f, i);
				this.authoredStrikethroughs.add(mr);
			}
		}

	}

	@Override
	public final Integer findSlice(final int x, final int y) {
		// The delegate resolves the slice from pane coordinates.
		return this.delegate.findSlice(x, y);
	}

	@Override
	public final Insets getInsets() {
		// Zero insets are reported, so no border space is reserved around the text in layout.
		return DisplayUtils.ZERO_INSETS;
	}

	public final MarkupController getMarkupController() {
		return this.markupController;
	}

	/**
	 * Creates painters lazily; because the map uses Color equality, equal colors passed as
	 * separate objects still share one painter.
	 */
	private Highlighter.HighlightPainter painterFor(final Color color) {
		Validator.requireNonNull("color", color);

		Highlighter.HighlightPainter hp = this.painters.get(color);
		if (hp == null) {
			hp = new DefaultHighlighter.DefaultHighlightPainter(color);
			this.painters.put(color, hp);
		}
		return hp;
	}

	@Override
	public final Dimension getPreferredSize() {
		Dimension size;
		// A fixed-size delegate takes its minimum width and height as they are, with no scaling or
		// parent clamp.
		if (this.delegate.isFixedSize()) {
			size = new Dimension(this.delegate.getMinimumWidth(),
					this.delegate.getMinimumHeight());
		} else {
			final Component parent = this.getParent();

			// First, start from the minimum size of the UI
			size = new Dimension(this.getUI().getMinimumSize(this));

			// see if the parent reference is available or not and check the
			// apparent
			// width(of the viewport) is less than width of the text pane
			if ((parent != null)
					&& (parent.getWidth() < (int) size.getWidth())) {
				size.setSize(parent.getWidth(), size.height);
			}

			// The ratio of media DPI to default screen DPI; for example, a media DPI of 144
			// against a screen DPI of 96 gives 1.5, so a minimum width of 400 becomes 600.
			double scale = this.delegate.getStyledTextDocument().getMedia()
					.getDpi()
					/ (1.0 * RenderTarget.DEFAULT_SCREEN.getDpi());

			// Fixed dimensions skip scaling, and Math.max keeps a scaled dimension at least 1
			// pixel.
			int media_width = this.delegate.isFixedWidth() ? this.delegate
					.getMinimumWidth() : Math.max(1,
					(int) (this.delegate.getMinimumWidth() * scale));
			int media_height = this.delegate.isFixedHeight() ? this.delegate
					.getMinimumHeight() : Math.max(1,
					(int) (this.delegate.getMinimumHeight() * scale));

			int incompatibilityHeightDiff = 0;

			// The font height adjustment is added only on screen, not when printing, and only when
			// the UI height exceeds 5 pixels.
			if ((!this.delegate.getStyledTextDocument().getMedia().isPrinting())
					&& (size.height > 5)) {
				incompatibilityHeightDiff = FontHeightAdjuster
						.getHeightAdjustment(this.delegate
								.getStyledTextDocument());
			}

			// choose which one is bigger of minimum width and preferred width
			size.setSize(
					Math.max(media_width, size.width),
					Math.max(media_height, size.height
							+ incompatibilityHeightDiff));

		}

		// The size then grows further if any embedded math renderer needs more room.
		size = MarkupTextPane.fitChildren(this, size);

		// Tell the containers that our size may have changed
		this.invalidate();

		return size;
	}

	/**
	 * Searches the whole component tree depth-first and only ever enlarges the size. It works on a
	 * copy so the caller's Dimension stays untouched. A MathRenderer that is also a Container is
	 * both measured and searched.
	 */
	public static Dimension fitChildren(final Container start,
			final Dimension startSize) {
		Dimension size = new Dimension(startSize.width, startSize.height);
		for (Component c : start.getComponents()) {
			if (c instanceof MathRenderer) {
				Dimension child = c.getMinimumSize();
				if (child.width > size.width) {
					size.width = child.width;
				}
				if (child.height > size.height) {
					size.height = child.height;
				}
			}
			if (c instanceof Container) {
				size = fitChildren((Container) c, size);
			}
		}

		return size;
	}

	@Override
	public final boolean getScrollableTracksViewportWidth() {
		// Tracking the viewport width makes the text wrap to the scroll pane instead of scrolling
		// sideways.
		return true;
	}

	/** Reapply the strikethrough text which are authored in the content file */
	public final void reapplyAuthoredStrikethrough() {
		// Only adds the strike attribute back for each recorded region; it never clears anything.
		Iterator<MarkupRegion> iter = this.authoredStrikethroughs.iterator();
		while (iter.hasNext()) {
			MarkupRegion region = iter.next();
			StyledHtmlDocument htmlDoc = (StyledHtmlDocument) this
					.getDocument();
			SimpleAttributeSet sas = new SimpleAttributeSet();
			StyleConstants.setStrikeThrough(sas, true);
			// Here f is the region length, not an end offset.
			int f = region.getEnd() - region.getStart();
			htmlDoc.setCharacterAttributes(region.getStart(), f, sas, false);
		}
	}

	@Override
	public final void release() {
		if (this.configured) {
			this.removeMouseListener(this.mouseHandler);
			this.removeMouseMotionListener(this.mouseHandler);
		}
	}

	@Override
	public final void removeExistingSelection() {
		// setDot moves the mark as well, so this collapses any selection to offset 0.
		this.getCaret().setDot(0);
	}

	@Override
	public final void removeHighlight(final Color color,
			final MarkupRegion region) {
		Validator.requireNonNull("color", color);
		Validator.requireNonNull("region", region);

		Highlighter h = this.getHighlighter();
		Highlighter.HighlightPainter hp = this.painterFor(color);

		// Only the first highlight with the same painter and exact offsets is removed; a region
		// that does not match exactly leaves every highlight in place.
		Highlighter.Highlight[] highlights = h.getHighlights();
		for (Highlighter.Highlight hi : highlights) {
			if ((hi.getPainter() == hp)
					&& (hi.getStartOffset() == region.getStart())
					&& (hi.getEndOffset() == region.getEnd())) {
				h.removeHighlight(hi);
				return;
			}
		}
	}

	@Override
	public final void removeStrikethrough(final MarkupRegion region) {
		Validator.requireNonNull("region", region);

		StyledHtmlDocument htmlDoc = (StyledHtmlDocument) this.getDocument();
		SimpleAttributeSet sas = new SimpleAttributeSet();
		// set it false for removing the strikethrough text format
		StyleConstants.setStrikeThrough(sas, false);
		// This clears the strike on the whole span, including authored text, which the next step
		// restores.
		htmlDoc.setCharacterAttributes(region.getStart(), region.getEnd()
				- region.getStart(), sas, false);

		// reapply the authored strikethrough
		this.reapplyAuthoredStrikethrough();
	}

	@Override
	public final void revert(final ColorDescriptor descriptor) {
		// Reverting is left entirely to the delegate.
		this.delegate.revert(descriptor);
	}
}
