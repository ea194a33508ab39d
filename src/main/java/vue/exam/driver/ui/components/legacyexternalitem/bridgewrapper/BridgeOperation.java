/*
 * One step run against an ExternalItemBridge2, given together with its JActiveXWrapper.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.obtenex.axjni.JActiveXWrapper;

interface BridgeOperation
{
	public void perform( JActiveXWrapper<ExternalItemBridge2> wrapper,
			ExternalItemBridge2 bridge);
}
