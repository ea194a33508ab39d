/*
 * Builds the comment text area. Each newInstance call, whatever its argument, creates a new
 * TextInputField wired to the sequencer, the transactional system, the input-method controller and
 * the focus tracker, and names it after the tag. The text direction is read once from the language
 * code at construction and passed to every field. Setter lookup and the template class come from a
 * DefaultFactory for TextInputField.
 */
package pearson.componenttags;

import com.dorlera.util.Validator;

import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;
import vue.exam.driver.ui.dialog.TextInputField;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

import pearson.transaction.TransactionalSystem;

public class CommentTextAreaFactory implements AbstractOrderingStrategy {
	private final Factory factory;
	private final Sequencer sequencer;
	private final TransactionalSystem transactionalSystem;
	private final TextInsertionFocusTracker errorHandler;
	private final InputMethodController2 inputContextController;
	private final boolean leftToRight;

	public CommentTextAreaFactory(
			final Sequencer sequencer,
			final TransactionalSystem transactionalSystem,
			final TextInsertionFocusTracker errorHandler,
			final LanguageCodeFactory languageCode,
			final InputMethodController2 inputContextController) {
		this.factory = new DefaultFactory(TextInputField.class);
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("transactionalSystem", transactionalSystem);
		Validator.requireNonNull("inputContextController",
				inputContextController);
		this.sequencer = sequencer;
		this.transactionalSystem = transactionalSystem;
		// The focus tracker is stored without a check, so a null value is passed unchanged to each
		// TextInputField.
		this.errorHandler = errorHandler;
		this.inputContextController = inputContextController;
		// languageCode is dereferenced directly, so it must be non-null. The direction flag is
		// fixed for this factory's lifetime, so fields built later still use the direction that
		// was read here.
		this.leftToRight = languageCode.getValue().isLeftToRight();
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
		return FrameComponentTag.COMMENT_TEXT_AREA.getTagName();
	}

	public Class getTemplate() {
		return this.factory.getTemplate();
	}

	public Method guessSetter(final String name) {
		return this.factory.guessSetter(name);
	}

	private TextInputField createCommentTextArea() {
		// Argument order follows the TextInputField constructor: sequencer, transactional system,
		// direction flag, input-method controller, then focus tracker.
		final TextInputField commentTextPane = new TextInputField(this.sequencer,
				this.transactionalSystem, this.leftToRight, this.inputContextController,
				this.errorHandler);
		commentTextPane.setName(getTagName());
		return commentTextPane;
	}

	public Object newInstance() {
		return createCommentTextArea();
	}

	public Object newInstance(final Object postConstructParam) {
		return createCommentTextArea();
	}

	public Object newInstance(final Object[] postConstructParams) {
		return createCommentTextArea();
	}
}
