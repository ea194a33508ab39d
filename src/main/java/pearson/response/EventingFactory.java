/*
 * Builds external item response models and their ExternalItemController, sharing one
 * DeliveryContext, transactional system and event bus across all of them; the same DeliveryContext
 * is given to each model and each controller.
 */
package pearson.response;

import com.google.common.eventbus.EventBus;
import com.dorlera.util.Validator;

import pearson.externalitem.DeliveryContext;
import pearson.response2.ExternalItemController;
import pearson.response2.ResponseComponent2;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentNode;

public final class EventingFactory implements ResponseControllerFactory
{
  // instance members
  final private DeliveryContext nodeConfigurer;
  final private TransactionalSystem transactionalSystem;
  final private EventBus eventBus;
  
  /**
   * Constructor
   */
  public EventingFactory(final DeliveryContext a_configurator, 
  											 final TransactionalSystem a_transactionalSystem,
                       final EventBus a_eventBus) 
  {
    this.nodeConfigurer = a_configurator;
    this.transactionalSystem = a_transactionalSystem;
    this.eventBus = a_eventBus;
  }

  @Override
  public final ResponseModel make(final ContentNode src)
  {
    Validator.requireNonNull("src", src);
    
    return new ExternalItemResponse(src, this, this.nodeConfigurer);
  }

  @Override
  public final ResponseComponent2 makeResponseController(final int tabIndex, final ContentNode exhibitSrc, final ResponseModel model)
  {
    // The exhibit node is passed through the shared DeliveryContext before the model is cast and
    // the controller is created.
    this.nodeConfigurer.configure(exhibitSrc);
    
    // Throws ClassCastException unless the model is an ExternalItemResponse, such as one produced
    // by make.
    final ExternalItemResponse external = (ExternalItemResponse)model;

    return new ExternalItemController(tabIndex, exhibitSrc, external, 
    																				 this.transactionalSystem,
    																				 this.nodeConfigurer,
                                             this.eventBus);
  }
}
