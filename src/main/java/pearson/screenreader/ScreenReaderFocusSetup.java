package pearson.screenreader;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.LayoutFocusTraversalPolicy;

import vue.exam.driver.ui.frame.component.AccessibleFrameComponent;
import vue.exam.driver.ui.frame.component.ApplicationButtonsPanel;

/**
 * Screen Reader focus policy setup. If currently executing in a context where a
 * screen reader is expected the focus policy is installed on the parent frame.
 * In addition the application buttons panel is provided with focus policy
 * information.
 * 
 */
public final class ScreenReaderFocusSetup {
	public static final String CONTEXT_HELP = "ContextHelp";

	private final AccessibleFocusOrderPolicy focusPolicy;
	private final AccessibleFrameComponent firstFrameComponent;
	private final AccessibleFrameComponent lastFrameComponent;

	/**
	 * Constuctor
	 * 
	 * @param applicationButtonsPanel
	 *          the application button panel object for the frame.
	 * @param focusPolicy
	 *          focus policy for the interface components in preferred focus
	 *          allocation sequence.
	 * @param firstFrameComponent
	 *          the first component in the focus allocation sequence.
	 * @param lastButtonComponent
	 *          the component set as preceding component of the application
	 *          buttons panel.
	 * @param frame
	 *          the application frame.
	 * @param lastFrameComponent
	 *          the last component in the focus allocation sequence.
	 * @param messageBuffer
	 *          the message buffer that buffers simulated announcements that are
	 *          sent to the Screen Reader.
	 * @param frameComponents
	 *          frame components for which a message pump must be created for
	 *          flushing accessibility messages to the {@link MessageBuffer}
	 */
	public ScreenReaderFocusSetup(
			@Nonnull final ApplicationButtonsPanel applicationButtonsPanel,
			@Nonnull final AccessibleFocusOrderPolicy focusPolicy,
			@Nonnull final AccessibleFrameComponent firstFrameComponent,
			@Nonnull final AccessibleFrameComponent lastButtonComponent,
			@Nonnull final JFrame frame,
			@Nonnull final AccessibleFrameComponent lastFrameComponent,
			@Nonnull MessageBuffer messageBuffer,
			@Nonnull List<AccessibleFrameComponent> frameComponents) {

		this.focusPolicy = focusPolicy;
		this.firstFrameComponent = firstFrameComponent;
		this.lastFrameComponent = lastFrameComponent;

		// Without a screen reader, nothing is installed; the fields are still set so
		// getFirstFocusableDriverComponent works.
		if (isScreenReaderEnabled()) {

			// The frame becomes its own focus cycle root so traversal stays within focusPolicy's
			// list.
			frame.setFocusCycleRoot(true);
			frame.setFocusTraversalPolicyProvider(true);
			frame.setFocusTraversalPolicy(focusPolicy);

			// add the specialized focus policy for the first and last components
			// within a frame by delegation between component and parent policy
			installCycleRoot(focusPolicy, firstFrameComponent.getFocusComponent());
			// First and last components get a delegating policy so that Tab leaving their contents
			// returns to focusPolicy instead of cycling inside them.
			installCycleRoot(focusPolicy, lastFrameComponent.getFocusComponent());

			// The buttons panel is given focusPolicy and its preceding component to link into the
			// same order.
			applicationButtonsPanel.setPrecedingComponent(lastButtonComponent);
			applicationButtonsPanel.setFocusPolicy(focusPolicy);

			attachMessagePump(frameComponents, messageBuffer);
		}
	}

	private static void installCycleRoot(@Nonnull AccessibleFocusOrderPolicy parentFFocusPolicy, @Nonnull Container cycleRoot) {
		// LayoutFocusTraversalPolicy orders inside the component; focusPolicy handles moves across
		// its boundary.
		cycleRoot.setFocusTraversalPolicy(new DelegatingFocusTraversalPolicy(cycleRoot,
				new LayoutFocusTraversalPolicy(), parentFFocusPolicy));
		cycleRoot.setFocusTraversalPolicyProvider(true);
		cycleRoot.setFocusCycleRoot(true);
	}

	/**
	 * Attach a message pump to each frame component.
	 */
	private static void attachMessagePump(
			@Nonnull List<AccessibleFrameComponent> frameComponents,
			@Nonnull MessageBuffer messageBuffer) {
		for (AccessibleFrameComponent frameComponent : frameComponents) {
			frameComponent.setMessagePump(messageBuffer);
		}
	}

	/**
	 * returns <code>true</code> if a screen reader is currently in use
	 */
	public static boolean isScreenReaderEnabled() {
		// Only the exact text "true" (ignoring case) enables it; a missing property means
		// disabled.
		return Boolean.valueOf(System.getProperty("javax.accessibility.screen_reader_present"));
	}

	/**
	 * Allocate a component that can participate in focus cycle.
	 * 
	 * @return the first component in the framework that can participate in focus
	 *         allocation and that is neither the first nor the last frame
	 *         component.
	 */
	@Nullable
	@SuppressWarnings("unused")
	public final JComponent getFirstFocusableDriverComponent() {

		List<JComponent> focusComponents = new ArrayList<>();
		focusComponents.addAll(focusPolicy.getFocusComponents());
		// The first and last frame components are excluded, so only components between them are
		// considered.
		focusComponents.remove(firstFrameComponent.getFocusComponent());
		focusComponents.remove(lastFrameComponent.getFocusComponent());
		return focusComponents.stream().filter(e -> AccessibleFocusOrderPolicy.isFocusable(e)).findFirst().orElse(null);
	}

}
