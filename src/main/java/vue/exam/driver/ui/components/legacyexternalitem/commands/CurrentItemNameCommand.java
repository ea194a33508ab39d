/*
 * Returns the name of the sequencer's current item, or an empty string when there is no current
 * item or the item has no name.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import pearson.response.Item;

import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Parameter retrieval strategy for the CurrentItemName parameter.
 */
public final class CurrentItemNameCommand implements DeliveryRequestCommand {
	private final Sequencer sequencer;
	
	public CurrentItemNameCommand(Sequencer sequencer) {
		Validator.requireNonNull("sequencer", sequencer);
		this.sequencer = sequencer;
	}
	
	@Override
	public final String getValue(String name) {
		Item currentItem = sequencer.getCurrentItem();
		// Checked first so that a null current item never reaches getName.
		if(currentItem == null)
			return "";
		
		String itemName = currentItem.getName();
		
		return itemName != null ? itemName : "";
	}
}
