/*
 * Builds the scratch pad text area. Each newInstance call, whatever its argument, creates a new
 * ScratchPadTextPane and names it after the tag. The pane is wired to the sequencer, transactional
 * system, resource container, failure handler, input-method controller and focus tracker. The text
 * direction is read once from the language code at construction and shared by every pane. Setter
 * lookup and the template class go to a DefaultFactory for ScratchPadTextPane.
 */
package pearson.componenttags;

import com.dorlera.util.Validator;

import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import pearson.exam.FailureHandler;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;
import vue.exam.driver.ui.dialog.ScratchPadTextPane;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

public class ScratchPadFactory implements AbstractOrderingStrategy {
	private final Factory factory;
	private final Sequencer sequencer;
	private final TransactionalSystem transactionalSystem;
	private final FailureHandler errorHandler;
	private final ResourceContainer resourceContainer;
	private final TextInsertionFocusTracker controller;
	private final InputMethodController2 inputContextController;
	private final boolean leftToRight;

	public ScratchPadFactory(
			final Sequencer sequencer,
			final TransactionalSystem transactionalSystem,
			final ResourceContainer resourceContainer,
			final FailureHandler errorHandler,
			final TextInsertionFocusTracker controller,
			final LanguageCodeFactory languageCodeFactory,
			final InputMethodController2 inputContextController) {
		this.factory = new DefaultFactory(ScratchPadTextPane.class);
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("transactionalSystem", transactionalSystem);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("errorHandler", errorHandler);
		Validator.requireNonNull("inputContextController",
				inputContextController);
		this.sequencer = sequencer;
		this.transactionalSystem = transactionalSystem;
		this.resourceContainer = resourceContainer;
		this.errorHandler = errorHandler;
		// The focus tracker is the one dependency stored without a check, so a null value reaches
		// each pane unchanged.
		this.controller = controller;
		this.inputContextController = inputContextController;
		// languageCodeFactory is dereferenced here, so it must be non-null. The direction is fixed
		// for the factory's lifetime, so every pane it builds uses the same value.
		this.leftToRight = languageCodeFactory.getValue().isLeftToRight();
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
		return FrameComponentTag.SCRATCH_PAD_TEXT_AREA.getTagName();
	}

	public Class getTemplate() {
		return this.factory.getTemplate();
	}

	public Method guessSetter(final String name) {
		return this.factory.guessSetter(name);
	}

	private ScratchPadTextPane createScratchPadTextArea() {
		// Argument order follows the ScratchPadTextPane constructor, not the field order: the
		// direction flag comes after the failure handler, and the focus tracker comes last.
		final ScratchPadTextPane scratchPadTextPane = new ScratchPadTextPane(
				this.sequencer, this.transactionalSystem,
				this.resourceContainer, this.errorHandler, this.leftToRight,
				this.inputContextController, this.controller);
		scratchPadTextPane.setName(getTagName());
		return scratchPadTextPane;
	}

	public Object newInstance() {
		return createScratchPadTextArea();
	}

	/**
	 * Constructor arguments are ignored; all overloads build the same kind of pane.
	 */
	public Object newInstance(final Object postConstructParam) {
		return createScratchPadTextArea();
	}

	public Object newInstance(final Object[] postConstructParams) {
		return createScratchPadTextArea();
	}
}
