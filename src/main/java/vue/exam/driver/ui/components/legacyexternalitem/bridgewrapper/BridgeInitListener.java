/*
 * Finishes setting up an ActiveX wrapper once it reports init: the listener detaches itself,
 * checks the control pointer, passes it to the owner's bridge and runs the owner's initial task.
 * Failures go to the owner's error handler.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.obtenex.axjni.JActiveXWrapper;
import com.obtenex.axjni.event.AxEvent;
import com.obtenex.axjni.event.AxEventListener;

final class BridgeInitListener implements AxEventListener
{
  final ExternalItemDelivery owner;
  
  BridgeInitListener(final ExternalItemDelivery _owner)
  {
    owner = _owner;
  }
  
  public final void done(final AxEvent _e)
  {
    // NO-OP
  }
   
   public final void init(final AxEvent _e)
   {
     ExternalItemDelivery.logger.debug("ActiveX Wrapper Created");
     // Keeps the bridge ignoring native navigate callbacks while setup runs; the flag is set back
     // to true at the end, even after a failure was escalated.
     owner.bridge.setItemAdapterInitialized(false);
     JActiveXWrapper<ExternalItemBridge2> _wrapper = (JActiveXWrapper<ExternalItemBridge2>)_e.getSource();
     // Removing itself makes this listener fire only once.
     _wrapper.removeAxEventListener(this);
     
     int _controlPtr = _wrapper.getUnmarshalledControlPtr();
     if (_controlPtr == 0)
     {
       final RuntimeException _re = new RuntimeException("Unable to instantiate the external bridge.");
       ExternalItemDelivery.logger.error(_re);
       owner.errorHandler.escalateCriticalFailure(_re);
     }
     _wrapper.setReparenting(true);
     
     try
     {
       owner.bridge.initializeBridge(_controlPtr);
       
       owner.initialTask.perform(_wrapper, owner.bridge);
     }
     catch (final Throwable _t)
     {
       owner.errorHandler.escalateCriticalFailure(_t);
     }
     owner.bridge.setItemAdapterInitialized(true);
   }
}
