package pearson.swing2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JTextPane;

/**
 * A text pane with optional anti-aliasing and a focus border chosen by a
 * focus indicator policy.
 *
 */
public class FocusableTextPane extends JTextPane implements FocusTarget {

	/**
	 * A flag to tell whether we should attempt anti-aliasing.
	 */
	private boolean antiAliasing;

	/**
	 * The strategy that is used for the focus border.
	 */
	private FocusBorderStrategy focusBorderStrategy;

	/**
	 * @return {@code this}
	 */
	@Override
	public JComponent getComponent() {
		// The pane is its own focus target component.
		return this;
	}

	/**
	 * Returns the focus border strategy, {@code null} until a focus indicator
	 * policy is set.
	 *
	 * @return the focus border strategy
	 */
	public FocusBorderStrategy getFocusBorderStrategy() {
		return focusBorderStrategy;
	}

	/**
	 * Paints this text pane.
	 *
	 * @param g
	 *          the graphic
	 */
	@Override
	public void paintComponent(Graphics g) {
		// The hint is set on the graphics passed in, before super paints, so the text drawn by
		// super uses it. The cast throws ClassCastException if a plain Graphics is passed.
		if (antiAliasing) {
			final Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		}
		// Called in both cases, so turning anti-aliasing off still paints normally.
		super.paintComponent(g);
	}

	/**
	 * Turns anti-aliasing on or off.
	 *
	 * @param antiAlias
	 *          a value that indicates if anti-aliasing is requested
	 */
	public void setAntiAliasingEnabled(boolean antiAlias) {
		// No repaint is requested here. The change shows at the next paint.
		antiAliasing = antiAlias;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFocusBorderStrategy(FocusBorderStrategy strategy) {
		this.focusBorderStrategy = strategy;
	}

	/**
	 * Installs a focus border strategy that matches the policy.
	 *
	 * @param policy
	 *          the focus indicator policy
	 */
	public void setFocusIndicatorPolicy(FocusVisibilityPolicy policy) {
		// The installer chooses the strategy, so this pane does not keep the policy itself.
		FocusBorderInstaller.install(this, policy);
	}
}
