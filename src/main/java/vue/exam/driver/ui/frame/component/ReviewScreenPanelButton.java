package vue.exam.driver.ui.frame.component;

public final class ReviewScreenPanelButton extends PanelButton {
	/**
	 * Defaults to false, so the button is hidden whenever it is unavailable until this is set.
	 */
	private boolean alwaysVisible;

	/**
	 * Specifies whether or not this button should be displayed on the frame if 
	 * the state of the {@link DeliveryStateMachine} would otherwise render it
	 * unavailable. 
	 * If {@code alwaysVisible} is {@code true}, then if the button would not
	 * otherwise be available then it is present but disabled.
	 */
	public final void setAlwaysVisible(final boolean alwaysVisible) {
		this.alwaysVisible = alwaysVisible;
	}
	
	public final boolean isAlwaysVisible() {
		return alwaysVisible;
	}
}
