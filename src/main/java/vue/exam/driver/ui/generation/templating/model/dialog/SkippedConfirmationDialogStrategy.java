/*
 * Confirmation dialog that forwards almost everything to an inner MessageDialogStrategy chosen
 * from the product's layout. For DSA_ENG and DSA_WEL it uses the warning image with OK as the only
 * button id; otherwise it uses the caller's image with the ids NO and YES. Builder, factory, id,
 * model, size, modality, opening and selection all come from the delegate, so the dialog shown and
 * the button returned are the delegate's.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import freemarker.template.TemplateModel;

import java.awt.Dimension;

import javax.swing.JButton;

import pearson.template2.TemplateType;
import pearson.template2.ResourceContainer2;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogManager;

/**
 * Freemarker hook for the skipped confirmation dialog.
 */

public final class SkippedConfirmationDialogStrategy extends
		OptionDialogStrategy<String>
{
	private final OptionDialogStrategy<String> delegate;

	public SkippedConfirmationDialogStrategy(DialogManager dialogManager, 
			final String productId, final String imageLocation, 
			final Message message) 
	{
		// The superclass gets no buttons or icon; it only needs the manager here, since display
		// goes through the delegate.
		super(dialogManager, true, true);
		ResourceContainer2 resourceContainer = ResourceContainer2.
				fromLayoutProperty(productId);
		
		// Only these two containers select the warning variant; any other product id takes the
		// yes/no variant.
		if ((resourceContainer == ResourceContainer2.DSA_ENG)
				|| (resourceContainer == ResourceContainer2.DSA_WEL)) 
		{
			delegate = new MessageDialogStrategy(dialogManager, true, true, 
					"System.UserInterface.Images.Warning", message, 
					"OK", "OK");
		}
		else 
		{
			delegate = new MessageDialogStrategy(dialogManager, true, true, 
					imageLocation, message, "NO", "YES", 
					"NO");
		}
	}

	@Override
	public final DialogModelBuilder getBuilder() 
	{
		return delegate.getBuilder();
	}

	@Override
	public final DialogFactory getDialogFactory() 
	{
		return delegate.getDialogFactory();
	}

	@Override
	public final String getDialogId() 
	{
		return delegate.getDialogId();
	}
	@Override
	public final TemplateModel getModel() 
	{
		return delegate.getModel();
	}

	@Override
	protected final Dimension getPreferredSize()
	{
		return delegate.getPreferredSize();
	}

	@Override
	public final TemplateType getTemplateType() 
	{
		return delegate.getTemplateType();
	}

	@Override
	protected final boolean isModal() 
	{
		return delegate.isModal();
	}

	/**
	 * Opening and selection both go to the delegate, so the recorded button lives there and this
	 * object's own getOptionSelected stays null.
	 */
	@Override
	public final DialogButton open() 
	{
		return delegate.open();
	}

	@Override
	public final DialogButton open(Long timeStamp) 
	{
		return delegate.open(timeStamp);
	}

	@Override
	public final void optionSelected(JButton button) 
	{
		delegate.optionSelected(button);
	}

	@Override
	public final boolean isPreviousPositionPreserved() 
	{
		return delegate.isPreviousPositionPreserved();
	}

	/**
	 * Left empty rather than forwarded to the delegate.
	 */
	@Override
	public final void doPreMakeContainerActions() 
	{
		
	}

	@Override
	public final void setContent(String content) 
	{
		delegate.setContent(content);
	}

	@Override
	public final void setPreferredSize(Dimension preferredSize) 
	{
		delegate.setPreferredSize(preferredSize);
	}

	@Override
	public final void setTitle(String title) 
	{
		delegate.setTitle(title);
	}
	
	@Override
	public final boolean isLookAndFeelChangeClose()
	{
		return false;
	}
}
