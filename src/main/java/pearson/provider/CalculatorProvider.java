/*
 * Turns a calculator content node into a CalculatorDescriptor. performMake, called through
 * ProviderBase.make, reads the node's APP_CONFIG child, which must be a calculator application
 * node. It parses the start-mode and permitted-mode strings into CalculatorType2 values. It hands
 * them to the descriptor together with the node's label, hot key, tooltip, default icons and
 * navigate option, and the style manager, resource container and delivery frame given to the
 * constructor. A missing or unparseable setting throws IllegalStateException.
 */
package pearson.provider;

import com.dorlera.util.Validator;

import java.util.EnumSet;

import javax.swing.ImageIcon;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.CalculatorType2;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.OnNavigateOption;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.providers.appstore.ApplicationDescriptor;
import vue.exam.driver.control.providers.appstore.CalculatorDescriptor;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.frame.DeliveryFrame;

public class CalculatorProvider extends ProviderBase
{
	private final ResourceContainer resourceContainer;
	private final DisplayStyleManager lafController;
	private final DeliveryFrame deliveryFrame;

	public CalculatorProvider(final ContentNode parent, final ImageIcon defaultIcon, final ImageIcon rollOverIcon, final ResourceContainer resourceContainer, final DisplayStyleManager lafController,
			final DeliveryFrame deliveryFrame)
	{
		super(parent, defaultIcon, rollOverIcon);
		Validator.requireNonNull("container", resourceContainer);
		Validator.requireNonNull("lafController", lafController);
		Validator.requireNonNull("deliveryFrame", deliveryFrame);
		this.resourceContainer = resourceContainer;
		this.lafController = lafController;
		this.deliveryFrame = deliveryFrame;
	}

	@Override
	public ApplicationDescriptor performMake()
	{
		EnumSet<CalculatorType2> permittedModes;
		final ContentNode appConfigNode;
		CalculatorType2 startMode;

		// The assignment inside the test reads APP_CONFIG once; a node without APP_CONFIG fails at
		// getType before the type comparison.
		if(NodeType.CALCULATOR_APPLICATION.equals((appConfigNode = (ContentNode) node.getAttribute(AttributeKey.APP_CONFIG)).getType()))
		{
			final String startModeString = (String) appConfigNode.getAttribute(AttributeKey.CALCULATOR_START_MODE);

			// A null from fromString means the start mode cannot be used, so performMake stops
			// here.
			if((startMode = CalculatorType2.fromString(startModeString)) == null)
			{
				throw new IllegalStateException("No start mode specified.");
			}

			final String[] permittedModesStringArray = (String[]) appConfigNode.getAttribute(AttributeKey.CALCULATOR_PERMITTED_MODES);

			if(permittedModesStringArray == null)
			{
				throw new IllegalStateException("Null: CALCULATOR_PERMITTED_MODES");
			}

			// Seeding the set with the start mode keeps that mode permitted even if the list omits
			// it, and the EnumSet drops duplicates. Example: start mode X with list [Y, X] gives
			// {X, Y}.
			permittedModes = EnumSet.of(startMode);

			for(final String permittedModeString : permittedModesStringArray)
			{
				final CalculatorType2 permittedMode;

				if((permittedMode = CalculatorType2.fromString(permittedModeString)) == null)
				{
					throw new IllegalStateException(new StringBuilder("Invalid permitted calculator mode: ").append(permittedModeString).toString());
				}

				permittedModes.add(permittedMode);
			}
		}
		else
		{
			// The message shows the outer node's type label, not the type of the APP_CONFIG node.
			throw new IllegalStateException(new StringBuilder("Unknown application type: ").append(node.getType().getLabel()).toString());
		}

		// LABEL, HOT_KEY, TOOL_TIP and ON_NAVIGATE are cast and passed as found, without null
		// checks. make later sets any custom images on top of the default icons passed here.
		return new CalculatorDescriptor((String) node.getAttribute(AttributeKey.LABEL), (Character) node.getAttribute(AttributeKey.HOT_KEY), (String) node.getAttribute(AttributeKey.TOOL_TIP), icon, rolloverIcon,
				(OnNavigateOption) node.getAttribute(AttributeKey.ON_NAVIGATE), startMode, permittedModes, lafController, resourceContainer, deliveryFrame);
	}
}
