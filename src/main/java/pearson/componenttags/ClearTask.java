/*
 * Builds the toggle bar used for section review. Each newInstance() makes a new ToggleBar for the
 * UI controller and attaches a review-selection listener for the sequencer's current review
 * descriptor. It also adds hover and focus handling for the bar's hyperlinks and a hyperlink
 * action listener. The constructor registers a ToggleBarConverter with SwiXML's shared
 * ConverterLibrary, so values of the converter's target type can be converted when tags are
 * parsed. Setter lookup goes to a DefaultFactory for ToggleBar, and the overloads that take
 * constructor arguments throw instead of building.
 */
package pearson.componenttags;

import com.dorlera.util.Validator;

import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.ConverterLibrary;
import org.swixml.DefaultFactory;
import org.swixml.Factory;

import pearson.converters.ToggleBarConverter;

import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.frame.ReviewSelectionListenerFactory;
import vue.exam.driver.ui.frame.component.FrameComponentTag;
import vue.exam.driver.ui.frame.component.HyperlinkHoverListener;
import vue.exam.driver.ui.frame.component.proto.ToggleBar;

/**
 * Creates the toggle bar and wires its review and hyperlink listeners.<P>
 */
public class ClearTask implements AbstractOrderingStrategy {
	/**
	 * Computed once when the class loads, so every instance reports the same tag name.
	 */
	private static final String tagName = FrameComponentTag.TOGGLE_BAR
			.getTagName();
	private final ReviewSelectionListenerFactory reviewSelectionListenerFactory;
	private final Factory factory;
	private final Sequencer sequencer;
	private final HyperlinkHoverListener hyperlinkHoverListener;
	private final ControllerApi uiController;

	public ClearTask(
			final ReviewSelectionListenerFactory reviewSelectionListenerFactory,
			final Sequencer sequencer,
			final HyperlinkHoverListener hyperlinkHoverListener,
			final ControllerApi uiController) {
		Validator.requireNonNull("action", reviewSelectionListenerFactory);

		Validator.requireNonNull("sequencer", sequencer);

		Validator.requireNonNull("textDecorationListener",
				hyperlinkHoverListener);

		Validator.requireNonNull("uiController", uiController);

		this.reviewSelectionListenerFactory = reviewSelectionListenerFactory;
		this.sequencer = sequencer;
		this.hyperlinkHoverListener = hyperlinkHoverListener;
		this.uiController = uiController;
		final ToggleBarConverter toggleBarConverter = new ToggleBarConverter();
		// The library is global, so once any ClearTask has been constructed the converter is
		// available to all SwiXML parsing, not just to this factory's tags.
		ConverterLibrary.getInstance().register(toggleBarConverter.convertsTo(), toggleBarConverter);
		this.factory = new DefaultFactory(ToggleBar.class);
	}

	public Method getSetter(final Class type) {
		return this.factory.getSetter(type);
	}

	public Method getSetter(final String name) {
		return this.factory.getSetter(name);
	}

	public Collection getSetters() {
		return this.factory.getSetters();
	}

	public String getTagName() {
		return tagName;
	}

	public Class getTemplate() {
		return this.factory.getTemplate();
	}

	public Method guessSetter(final String name) {
		return this.factory.guessSetter(name);
	}

	public Object newInstance() {
		final ToggleBar reviewSectionsPanel = new ToggleBar(this.uiController);
		// The review descriptor is read from the sequencer when the bar is built, so each toggle
		// bar's listener is tied to the descriptor that was current at creation, not to later
		// ones.
		reviewSectionsPanel
				.addToggleButtonActionListener(this.reviewSelectionListenerFactory
						.makeReviewSelectionListener(this.sequencer
								.getReviewDescriptor()));
		// One hover listener object serves as both the mouse and the focus listener, so pointer
		// hover and keyboard focus on hyperlinks go through the same instance.
		reviewSectionsPanel.addHyperlinkMouseListener(this.hyperlinkHoverListener);
		reviewSectionsPanel.addHyperlinkFocusListener(this.hyperlinkHoverListener);
		reviewSectionsPanel.addHyperlinkActionListener(this.reviewSelectionListenerFactory
						.makeHyperLinkListener());
		return reviewSectionsPanel;
	}

	/**
	 * Only the no-argument form is supported; callers that pass constructor arguments get an
	 * UnsupportedOperationException instead of a bar.
	 */
	public Object newInstance(final Object postConstructParam) {
		throw new UnsupportedOperationException(
				"There is no one-arg constructor for ToggleBar");
	}

	public Object newInstance(final Object[] postConstructParams) {
		throw new UnsupportedOperationException(
				"There is no multi-arg constructor for ToggleBar");
	}
}
