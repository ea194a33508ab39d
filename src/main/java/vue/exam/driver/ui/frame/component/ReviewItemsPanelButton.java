package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import vue.exam.driver.ui.generation.templating.model.review.ReviewButtonDisplayPolicy;

public class ReviewItemsPanelButton extends PanelButton {
	
	/**
	 * The default applies until setDisplayPolicy is called, so getDisplayPolicy never returns
	 * null.
	 */
	private ReviewButtonDisplayPolicy displayPolicy = ReviewButtonDisplayPolicy.NO_ITEMS_REQUIRED;
	
	/**
	 * Assigns a non-null {@link ReviewButtonDisplayPolicy} to this button. The
	 * default for this button is 
	 * {@link ReviewButtonDisplayPolicy#NO_ITEMS_REQUIRED}. 
	 * 
	 * @param value must not be {@code null}
	 */
	public void setDisplayPolicy(final ReviewButtonDisplayPolicy value) {
		Validator.requireNonNull("value", value);
		this.displayPolicy = value;
	}
	
	/**
	 * Always returns a non-null value; returns the current 
	 * {@link ReviewButtonDisplayPolicy} in effect.
	 */
	public ReviewButtonDisplayPolicy getDisplayPolicy() {
		return displayPolicy;
	}
}
