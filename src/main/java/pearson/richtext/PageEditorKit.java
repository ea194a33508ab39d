package pearson.richtext;

import com.dorlera.util.Validator;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

import pearson.exam.ui.PageHost;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

public final class PageEditorKit extends StyledEditorKit {
	private final ExamViewFactory viewFactory;

	/**
	 * Constructs a {@code PageEditorKit} for a {@code PageComponentLocator}.
	 * 
	 * @param pageComponentLocator
	 *            the page component locator. Required.
	 */
	public PageEditorKit(final PageHost pageComponentLocator, final DisplayStyleManager displayStyleManager,
			final ResourceContainer resourceContainer) {
		// Only the page host is checked for null; the style manager and resource container go to
		// the factory as given.
		Validator.requireNonNull("pageComponentLocator", pageComponentLocator);
		viewFactory = new ExamViewFactory(pageComponentLocator, displayStyleManager, resourceContainer);
	}

	/**
	 * The factory used to create the views, an instance of
	 * {@link ExamViewFactory}.
	 */
	@Override
	public final ViewFactory getViewFactory() {
		return viewFactory;
	}

	/**
	 * Sets the page component indices for the page being rendered. The array
	 * is copied before it is handed to the {@link ExamViewFactory}.
	 * 
	 * @param indices
	 *            the array of indices. Required.
	 */
	public final void setPageComponentIndices(final Integer[] indices) {
		Validator.requireNonNull("pageComponentIndices", (Object) indices);
		// Copies the array so later changes the caller makes to it do not reach the factory; only
		// the array itself is copied, and the Integer elements are shared.
		Integer[] newIndices = new Integer[indices.length];
		System.arraycopy(indices, 0, newIndices, 0, indices.length);
		viewFactory.setPageComponentIndices(newIndices);
	}
}
