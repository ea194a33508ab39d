/*
 * Base for dialogs whose pages are shown as tabs. Before the container is made,
 * doPreMakeContainerActions turns each item reference into a laid-out ExhibitPage inside a
 * PageScrollPane and hands the array to the tabbing configuration. open configures it again with
 * the current tabs before delegating. bindTabsToSearchPanel finds the first search panel in a
 * dialog and registers each tab's page name with it. When references are set, setPageFactory must
 * also have been called before doPreMakeContainerActions.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Container;
import java.util.Collection;

import javax.swing.JDialog;

import org.jetbrains.annotations.Nullable;

import pearson.componenttags.DialogConfiguration;
import pearson.exam.ui.ComponentFactory;
import pearson.exam.ui.ExhibitPage;
import pearson.find.DocumentSearchPanel;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.PageScrollPane;

/**
 * Base class of all dialogs that track a list of pages in the form of 
 * <code>Component</code>s and show them using
 * tabs as the navigation mechanism.
 */

public abstract class TabbedDialogStrategy extends OptionDialogStrategy
		<PageScrollPane[]>
{
	private final DialogConfiguration tabbingComponentFactory;
	private Collection<ContentNode> itemRefs;
	private ComponentFactory pageFactory;
	private PageScrollPane[] tabs;
	
	protected TabbedDialogStrategy(final DialogManager dialogManager, 
			final boolean isModal, final DialogConfiguration 
			tabbingComponentFactory) 
	{
		// Tabbed dialogs are never synchronous.
		super(dialogManager, isModal, false);
		
		Validator.requireNonNull("tabbingComponentFactory"
				, tabbingComponentFactory);
		this.tabbingComponentFactory = tabbingComponentFactory;
	}

	protected final void bindTabsToSearchPanel(final JDialog dialog) 
	{
		final DocumentSearchPanel navigationPanel = findSearchPanel(dialog);
		if (navigationPanel != null) 
		{
			// The tabs must already be built or set through setContent, because a null array here
			// would fail the loop.
			for (final PageScrollPane nextTitle: getContent()) 
			{
				navigationPanel.addSearchItemName(nextTitle.getPageName());
			}
		}
	}

	/**
	 * Converts the child item references, if any, to tab pages and then 
	 * configures the tabbing component with the tabs.
	 */

	@Override
	public void doPreMakeContainerActions() 
	{
		
		// Without references, the existing tabs array is passed on unchanged; it may have come
		// from setContent or still be null.
		if (itemRefs != null) 
		{
			// The array length equals the reference count. Each reference's ITEM attribute is the
			// node turned into a page, in iteration order.
			tabs = new PageScrollPane[itemRefs.size()];
			int i = 0;
			for (final ContentNode nextRef: itemRefs) 
			{
				final ContentNode nextItem = (ContentNode)nextRef
						.getAttribute(AttributeKey.ITEM);
				final ExhibitPage page = pageFactory.make(nextItem);
				page.layoutForScreen();
				tabs[i++] = new PageScrollPane(page);
			}
		}
		
		tabbingComponentFactory.configure(tabs);
	}

	/**
	 * Depth-first search of the container tree that returns the first panel found. Before
	 * returning, it makes the panel visible only if the panel is enabled, and it clears the panel.
	 */
	@Nullable	
	private static DocumentSearchPanel findSearchPanel(final Component component) 
	{
		for (final Component nextComponent: ((Container)component)
				.getComponents()) 
		{
			if (nextComponent instanceof DocumentSearchPanel) 
			{
				final DocumentSearchPanel result = (DocumentSearchPanel)
						nextComponent;
				result.setVisible(result.isEnabled());
				result.clear();
				return result;
			}
			else if (nextComponent instanceof Container) 
			{
				final DocumentSearchPanel result = findSearchPanel
						(nextComponent);
				if (result != null) 
				{
					return result;
				}
			}
		}
		
		return null;
	}

	public PageScrollPane[] getContent() 
	{
		return tabs;
	}

	@Override
	public @Nullable DialogButton open(final Long creationTime) 
	{
		// Reconfigures with the current tabs before opening. The base result is discarded, so this
		// always returns null.
		tabbingComponentFactory.configure(tabs);
		super.open(creationTime);
		return null;
	}

	@Override
	public void setContent(final PageScrollPane[] tabs) 
	{
		this.tabs = tabs;
	}

	public void setItemRefs(final Collection<ContentNode> itemRefs) 
	{
		this.itemRefs = itemRefs;
	}
	
	public void setPageFactory(final ComponentFactory pageFactory) 
	{
		this.pageFactory = pageFactory;
	}
}
