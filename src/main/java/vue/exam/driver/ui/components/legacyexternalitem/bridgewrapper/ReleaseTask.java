/*
 * Runs in the STA; the bridge's release also takes its semaphore, waiting for a pending state
 * change, and unregisters it from the event bus.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.dorlera.util.Validator;

import vue.exam.driver.ui.components.jacozoom.STATask;

/**
 * Hides and releases the external item.
 */
final class ReleaseTask implements STATask<Void, ExternalItemBridge2>
  {
    public final void cleanUp()
    {
      // do nothing
    }
          
    @Override
    public final Void perform(final ExternalItemBridge2 _activeX)
    {
      Validator.requireNonNull("bridge", _activeX);
      _activeX.hide();
      _activeX.release();
      return null;
    }
  }
