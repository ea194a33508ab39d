/*
 * Applies a SetItemType transaction to the sequencer's current item. The transaction's item name
 * must match the current item's name. If it does, every response model of that item is given the
 * transaction's reported type.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.response.Item;
import pearson.response.ResponseModel;
import pearson.response.ScorableResponse;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Sequencer;

public class SetItemTypeTransaction
		implements pearson.transaction.Task2
{
	public SetItemTypeTransaction(Sequencer sequencer)
	{
		Validator.requireNonNull("sequencer", sequencer);

		this.sequencer = sequencer;
	}

	@Override
	public Object execute(Transaction action)
	{
		// Any other transaction type is rejected with an IllegalArgumentException that names the
		// class found.
		if (action instanceof SetItemType == false)
		{
			throw new IllegalArgumentException(
					"Expected instance of SetItemType, found " +
					action.getClass().getName());
		}

		SetItemType event = (SetItemType)action;

		Item currentItem = sequencer.getCurrentItem();

		// Example: a SetItemType for item Q5 while the sequencer is on Q6 throws
		// IllegalStateException, and no model is changed.
		if (!event.getItemName().equals(currentItem.getName()))
		{
			throw new IllegalStateException(
					String.format(
						"Expected to set response type of [%s] on item [%s], " +
						"but found item [%s] instead",
						event.getItemResultType().getID(),
						event.getItemName(), currentItem.getName()));
		}

		ResponseModel[] models = currentItem.getResponseModels();

		// Each model is cast to ScorableResponse, so a model of any other type fails with a
		// ClassCastException partway through the loop.
		for (ResponseModel model : models)
		{
			((ScorableResponse)model).setReportedType(event.getItemResultType());
		}
		return null;
	}

	private final Sequencer sequencer;
}
