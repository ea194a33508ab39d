package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import pearson.exam.ui.ExhibitPage;
import pearson.screenreader.ScreenReaderFocusSetup;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.util.ComponentCompletion;
import vue.exam.driver.ui.util.ScrollPaneCompletion;
import vue.exam.driver.ui.util.CompletionTracker;

/**
 * Extension of {@link JScrollPane} which associates an instance with an
 * {@link ExhibitPage} page JComponent.
 */
public class PageScrollPane extends JScrollPane
{
	/**
	 * Flag indicating whether the test taker needs to view all pages or not.
	 */
	private boolean viewCompletely;

	/**
	 * The tab entry containing the title of this scroll pane. This is either
	 * the title provided in the node or the page name if no title is present.
	 */
	private final String title;

	/**
	 * The exhibit page displayed within this scroll pane
	 */
	private final ExhibitPage page;

	/**
	 * Components completely viewed strategy.
	 */
	private CompletionTracker viewCompletelyStrategy;

	/**
	 * Create a new instance containing the supplied exhibit page.
	 * 
	 * @param page The page referenced by this scroll pane.
	 */
	public PageScrollPane(ExhibitPage page)
	{
		super(page.getView());

		// An empty title falls back to the page name. A null title throws here, because only empty
		// is checked.
		this.title = page.getTitle().isEmpty()
				? page.getName()
				: page.getTitle();
		this.page = page;
		this.viewCompletely = false;
		final ContentNode node = this.page.getNode();
		final Boolean viewExhibitsCompletely = (Boolean) node
				.getAttribute(AttributeKey.VIEW_EXHIBITS_COMPLETELY);

		// The attribute is optional. When it is absent the page need not be viewed completely, so
		// the false set above stays.
		if (viewExhibitsCompletely != null)
		{
			viewCompletely = viewExhibitsCompletely;
		}
	}

	public ExhibitPage getPage()
	{
		return page;
	}

	public void createViewCompletelyStrategy(JTabbedPane tabbedPane)
	{
		// May be called only once per pane; a second call throws even if the first strategy was
		// released.
		if(viewCompletelyStrategy != null)
		{
			throw new IllegalStateException("viewCompletelyStrategy already created.");
		}
		
		// With a screen reader, completion is judged per component instead of by scroll position.
		if(ScreenReaderFocusSetup.isScreenReaderEnabled())
		{
			viewCompletelyStrategy = new ComponentCompletion(page);
		}
		else
		{
			viewCompletelyStrategy = new ScrollPaneCompletion(page, this, tabbedPane);
		}
	}
	
	/**
	 * Returns the identifier uniquely identifying this instance.
	 * 
	 * @return This object's unique identifier within the exhibit page model.
	 */
	public String getIdentity()
	{
		return page.getNode().getContentName();
	}

	/**
	 * Returns the name of the linked page model.
	 * 
	 * @return The name of the exhibit page model referenced by this instance.
	 */
	public String getPageName()
	{
		String pageName = null;
		if (page != null)
		{
			pageName = page.getName();
		}
		return pageName;
	}

	/**
	 * Returns the page title associated with this entry.
	 * 
	 * @return The title of the page referenced by this entry.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Returns a flag indicating whether the page in this pane has been viewed
	 * completely or not.
	 * 
	 * @return <code>true</code> if the component referenced by this pane has
	 *         been viewed fully or if viewing all pages is not a requirement.
	 *         Otherwise, <code>false</code> is returned.
	 */
	public boolean isCompletelyViewed()
	{
		// Throws if createViewCompletelyStrategy was not called or release cleared it, even when
		// complete viewing is not required.
		Validator.requireNonNull("viewCompletelyStrategy", viewCompletelyStrategy);
		// True when complete viewing is not required, or when the strategy reports the page fully
		// seen.
		if (!viewCompletely || viewCompletelyStrategy.isCompletelyViewed())
		{
			return true;
		}

		return false;
	}

	public final void release()
	{
		// The page is interrupted on every call. The strategy is released only once, because it is
		// set to null afterwards.
		this.page.interrupt();
		if(this.viewCompletelyStrategy != null)
		{
			viewCompletelyStrategy.release();
			viewCompletelyStrategy = null;
		}
	}
}
