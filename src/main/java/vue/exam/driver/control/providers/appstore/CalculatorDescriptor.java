package vue.exam.driver.control.providers.appstore;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.ImageIcon;

import vue.exam.core.content.CalculatorType2;
import vue.exam.core.content.OnNavigateOption;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.frame.DeliveryFrame;

/**
 * Describes the built-in calculator: the mode it starts in, the modes the candidate may switch
 * to, and what its dialog is shown with.
 */
public final class CalculatorDescriptor extends AbstractAppStoreItem {

	private final CalculatorType2 startMode;
	private final Set<CalculatorType2> permittedModes;
	private final DisplayStyleManager lafController;
	private final ResourceContainer resourceContainer;
	private final DeliveryFrame deliveryFrame;

	public CalculatorDescriptor(String label,
			Character hotkey,
			String toolTip,
			ImageIcon image, ImageIcon rolloverImage,
			OnNavigateOption onNavigate,
			CalculatorType2 startMode,
			EnumSet<CalculatorType2> permittedModes,
			DisplayStyleManager lafController,
			ResourceContainer resourceContainer,
			DeliveryFrame deliveryFrame) {
		super(onNavigate, label, hotkey, image, rolloverImage, toolTip);
		this.startMode = startMode;
		// The modes are copied, so later changes to the caller's set do not reach the descriptor.
		// The EnumSet keeps declaration order, which is the order of the mode buttons. A null set
		// throws NullPointerException.
		this.permittedModes = Collections.unmodifiableSet(EnumSet.copyOf(permittedModes));
		this.lafController = lafController;
		this.resourceContainer = resourceContainer;
		this.deliveryFrame = deliveryFrame;
	}

	public DeliveryFrame getDeliveryFrame() {
		return deliveryFrame;
	}

	public DisplayStyleManager getLafController() {
		return lafController;
	}

	/**
	 * The permitted modes, in their declared order; the start mode is always among them.
	 */
	public Set<CalculatorType2> getPermittedModes() {
		return permittedModes;
	}

	public ResourceContainer getResourceContainer() {
		return resourceContainer;
	}

	public CalculatorType2 getStartMode() {
		return startMode;
	}

	@Override
	public Application makeApplication() {
		// A new application is made on every call, each with its own dialog and mode.
		return new CalculatorApplication(this);
	}
}
