/*
 * Task that reads the current scored-response input descriptor from an ExternalItemBridge2
 * receiver.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.dorlera.util.Validator;

import pearson.input.ScoredResponseInput;
import vue.exam.driver.ui.components.jacozoom.STATask;

final class InputComponentBase
	implements STATask<ScoredResponseInput, ExternalItemBridge2>
{
	@Override
	public final ScoredResponseInput perform( final ExternalItemBridge2 receiver )
	{
		// The receiver is checked for null before the bridge is queried.
		Validator.requireNonNull( "bridge", receiver );
		return receiver.getCurrentInputDescriptor();
	}

	/**
	 * The task holds no state, so nothing needs releasing.
	 */
	public final void cleanUp()
	{
		// No clean up needed by this type
	}
}
