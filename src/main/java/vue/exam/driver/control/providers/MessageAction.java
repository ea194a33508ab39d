/*
 * Shows a rubric page in a sized dialog as a duration-event action. configure takes the first
 * rubric, plus width and height from the source node, falling back to property resources for
 * missing dimensions. execute then builds the page, wraps it in a scroll pane and opens the
 * dialog. A forced execution does nothing.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import pearson.exam.ui.ComponentFactory;
import pearson.exam.ui.ExhibitPage;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.dialog.PageScrollPane;
import vue.exam.driver.ui.generation.templating.model.dialog.OptionDialogStrategy;

public final class MessageAction implements ExecutableStrategy
{
	private OptionDialogStrategy<PageScrollPane[]> dialogStrategy;
	private final ComponentFactory pageFactory;
	private final ResourceContainer resourceContainer;

	private ContentNode rubric;
	private Integer height;
	private Integer width;

	// ////////////////////////////////////////////////////////////////////////
	// Construction
	// ////////////////////////////////////////////////////////////////////////

	public MessageAction(final ResourceContainer resourceContainer,
			final ComponentFactory pageFactory, final OptionDialogStrategy<PageScrollPane[]> dialogStrategy)
	{
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("pageFactory", pageFactory);
		Validator.requireNonNull("dialogStrategy", dialogStrategy);

		this.resourceContainer = resourceContainer;
		this.pageFactory = pageFactory;
		this.dialogStrategy = dialogStrategy;
		this.rubric = null;
		this.height = null;
		this.width = null;
	}

	@Override
	public final void configure(final ContentNode source)
	{
		Validator.requireNonNull("source", source);

		final ContentNode[] rubrics = (ContentNode[]) source
				.getAttribute(AttributeKey.RUBRICS);
		// Only the first rubric is used; an empty array throws here.
		this.rubric = rubrics[0];

		this.width = (Integer) source.getAttribute(AttributeKey.WIDTH);
		if (this.width == null)
		{
			final String widthText = this.resourceContainer.getPropertyResource(
					"System.UserInterface.DurationEvents.MessageEvent",
					"MessageEventWindowWidth");
			// The property text must parse as a decimal integer, otherwise a NumberFormatException
			// ends configure with the rubric already set.
			this.width = new Integer(widthText);
		}
		this.height = (Integer) source.getAttribute(AttributeKey.HEIGHT);
		if (this.height == null)
		{
			final String heightText = this.resourceContainer.getPropertyResource(
					"System.UserInterface.DurationEvents.MessageEvent",
					"MessageEventWindowHeight");
			this.height = new Integer(heightText);
		}
	}

	@Override
	public final void execute(final boolean forced)
	{
		// When forced is true the message is skipped entirely, so forced runs never open a dialog.
		if (!forced)
		{

			// ensure that action has been completely configured
			if (this.height == null || this.width == null
					|| this.rubric == null)
			{
				throw new IllegalStateException(
						"The MessageAction must be configured prior to being executed.");
			}

			// The page is laid out for the screen before its title is read.
			final ExhibitPage page = this.pageFactory.make(this.rubric);
			page.layoutForScreen();

			// Set title if there is one.
			String title = page.getTitle();
			// A blank title leaves the builder's current title unchanged.
			if (!StringUtils2.isBlank(title))
			{
				this.dialogStrategy.getBuilder().setTitle(title);
			}

			// Put page in a scroll pane.
			List<PageScrollPane> contentList = new ArrayList<PageScrollPane>(1);
			contentList.add(new PageScrollPane(page));
			// The dialog content is an array holding exactly this one scroll pane.
			this.dialogStrategy.setContent(contentList.toArray(new PageScrollPane[contentList.size()]));

			// The preferred size uses the configured or property-derived values; for example,
			// width 600 and height 400 give a 600 by 400 dialog.
			this.dialogStrategy.setPreferredSize(new Dimension(
					this.width.intValue(), this.height.intValue()));
			this.dialogStrategy.open();
		}
	}
}
