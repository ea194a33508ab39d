/*
 * Builds document search panels. Each newInstance call, whatever its argument, creates a new
 * DocumentSearchPanel from the display style manager, resource container, sequencer, search
 * registry and frame mediator held here. makeSearchPanel is public, so a panel can also be built
 * without going through SwiXML. Setter lookup and the template class come from a DefaultFactory
 * for DocumentSearchPanel.
 */
package pearson.componenttags;

import com.dorlera.util.Validator;

import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import pearson.find.DocumentSearchPanel;
import pearson.find.SearchRegistry;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.frame.component.FrameComponentMediator;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * Creates the DocumentSearchPanel.<P>
 */
public class SearchPanelFactory implements AbstractOrderingStrategy {
	private final Factory factory;
	private final DisplayStyleManager lookAndFeelController;
	private final ResourceContainer resourceContainer;
	private final Sequencer sequencer;
	private final SearchRegistry searchDependencies;
	private final FrameComponentMediator mediator;

	public SearchPanelFactory(
		final ResourceContainer resourceContainer,
		final DisplayStyleManager lookAndFeelController,
		final Sequencer sequencer,
		final SearchRegistry searchDependencies,
		final FrameComponentMediator mediator
	) {
		this.factory = new DefaultFactory(DocumentSearchPanel.class);
		Validator.requireNonNull(
			"resourceContainer",
			resourceContainer
		);
		Validator.requireNonNull(
			"lookAndFeelController",
			lookAndFeelController
		);
		this.lookAndFeelController = lookAndFeelController;
		this.resourceContainer = resourceContainer;
		// Only the resource container and the style manager are checked. The sequencer, search
		// registry and mediator are stored as given.
		this.sequencer = sequencer;
		this.searchDependencies = searchDependencies;
		this.mediator = mediator;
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
		return FrameComponentTag.DOCUMENT_SEARCH_PANEL.getTagName();
	}

	public Class getTemplate() {
		return this.factory.getTemplate();
	}

	public Method guessSetter(final String name) {
		return this.factory.guessSetter(name);
	}

	public DocumentSearchPanel makeSearchPanel() {
		// No component name is set here, unlike the other panel factories in this package, so the
		// panel keeps whatever name DocumentSearchPanel gives itself.
		final DocumentSearchPanel searchPanel =
			new DocumentSearchPanel(this.lookAndFeelController,  this.resourceContainer, this.sequencer, this.searchDependencies, this.mediator);
		return searchPanel;
	}

	public Object newInstance() {
		return makeSearchPanel();
	}

	/**
	 * The argument is ignored.
	 */
	public Object newInstance(final Object postConstructParam) {
		return makeSearchPanel();
	}

	public Object newInstance(final Object[] postConstructParams) {
		return makeSearchPanel();
	}
}
