/*
 * Modal tabbed dialog for solutions. The constructor takes the tabbing configuration and sizes the
 * dialog from the Solution window resource, and the class adds only its fixed id and template
 * type. Tab building, search-panel binding and opening come from TabbedDialogStrategy.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import pearson.template2.TemplateType;
import pearson.componenttags.DialogConfiguration;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;
import vue.exam.driver.ui.dialog.DialogManager;

/**
 * Freemarker hook for solution dialog.
 */

public final class SolutionDialogStrategy extends TabbedDialogStrategy
{
	private static final String DIALOG_ID = "Solution";
	
	/**
	 * Constructs a strategy that launches the frame decorated solution.
	 */

	public SolutionDialogStrategy(final DialogManager dialogManager, 
			final DialogConfiguration tabbingComponentFactory,
			final ResourceContainer resourceContainer) 
	{
		// true makes the dialog modal; TabbedDialogStrategy itself always passes false for
		// synchronous.
		super(dialogManager, true, tabbingComponentFactory);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		
		final Window windowResource = resourceContainer.getWindowResource(
				"System.UserInterface.Windows", "Solution");
		// Sizes are set here because getDialogFactory reads them later.
		setWindowDimensions(windowResource);
	}

	@Override
	public final String getDialogId() 
	{
		return DIALOG_ID;
	}

	@Override
	public final TemplateType getTemplateType() 
	{
		return TemplateType.SOLUTION_DIALOG;
	}

	@Override
	public final boolean isPreviousPositionPreserved() 
	{
		return false;
	}
}
