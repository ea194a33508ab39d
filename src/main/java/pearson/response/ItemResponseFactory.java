/*
 * Creates hotspot response models and their HotSpotInput controllers from one shared interaction
 * configuration. make turns strict region checking on only when the delivery is neither a reprint
 * nor a rescore. makeResponseController casts the model to HotspotResponse and uses the
 * configuration's input component index. It attaches the recorder after construction.
 */
package pearson.response;

import static com.dorlera.util.Validator.requireNonNull;

import pearson.delivery.Delivery;
import pearson.hotspot.InteractionItem;
import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.response2.HotSpotInput;
import pearson.response2.ResponseComponent2;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

public final class ItemResponseFactory implements ResponseControllerFactory {
	public ItemResponseFactory(final TransactionalSystem transactionalSystem_, final ControllerApi uiController_, final MessageDialogFactory dialogFactory_,
			final InteractionItem configuration_, TransactionalDeliveryLogWriter recorder_, Delivery delivery_) {
		requireNonNull ("transactionalSystem", transactionalSystem_);
		requireNonNull ("uiController", uiController_);
		requireNonNull ("dialogFactory", dialogFactory_);
		requireNonNull ("configuration", configuration_);
		requireNonNull ("delivery", delivery_);
		
		transactionalSystem = transactionalSystem_;
		uiController = uiController_;
		dialogFactory = dialogFactory_;
		configuration = configuration_;
		recorder = recorder_;
		delivery = delivery_;
	}
	
	@Override public final ResponseModel make (ContentNode src_) {
		requireNonNull ("src", src_);
		// Passes isDeliveryMode as strictRegions, so mismatched point labels throw only during
		// normal delivery.
		return new HotspotResponse (src_, this, configuration, isDeliveryMode());
	}
	/**
	 * True only when the operating mode is neither reprint nor rescore.
	 */
	public final boolean isDeliveryMode() {
		return !delivery.getOperatingMode().isReprint() &&
				!delivery.getOperatingMode().isRescore();
	}



	@Override public final ResponseComponent2 makeResponseController (int index_, ContentNode src_, ResponseModel response_) {
		requireNonNull ("src", src_);
		requireNonNull ("response", response_);
		HotSpotInput
			hsi = new HotSpotInput(index_, configuration.getInputComponentIndex(), (HotspotResponse)response_, transactionalSystem, uiController, dialogFactory);
		// The recorder is attached after construction; it is not null-checked like the other
		// arguments.
		hsi.setRecorder (recorder);
		return hsi;
	}



	private final ControllerApi uiController;
	private final TransactionalSystem transactionalSystem;
	private final MessageDialogFactory dialogFactory;


	private final InteractionItem configuration;


	private final TransactionalDeliveryLogWriter recorder;
	
	private final Delivery delivery;



	

}
