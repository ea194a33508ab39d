/*
 * Declares the ways external items are built: delivery and replay items bound to an ActiveX
 * wrapper with a state change handler, and standalone runs that simulate a correct or incorrect
 * answer or rescore a response, each returning an input descriptor.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.obtenex.axjni.JActiveXWrapper;

import pearson.externalitem.DeliveryItem;
import pearson.externalitem.ItemConfiguration;
import pearson.externalitem.StateChangeListener;
import pearson.input.InputDescriptor;

public interface ExternalItemFactory
{

  
  InputDescriptor simulateCorrectAnswer(final String progId, final String initString);
  InputDescriptor simulateIncorrectAnswer(final String progId, final String initString);

  InputDescriptor rescore(final String progId, final String initString, final String response);
  DeliveryItem makeDeliveryItem(final StateChangeListener stateChangeHandler,
      final JActiveXWrapper<ExternalItemBridge2> component, final ItemConfiguration configuration,
      final String itemID);

  /**
   * Like makeDeliveryItem, but also takes a recorded response.
   */
  DeliveryItem makeReplayItem(final StateChangeListener stateChangeHandler,
      final JActiveXWrapper<ExternalItemBridge2> component, final ItemConfiguration config, final String itemID,final String response);

}
