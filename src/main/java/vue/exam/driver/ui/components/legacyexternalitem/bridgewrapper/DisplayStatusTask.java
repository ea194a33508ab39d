/*
 * STA task that returns the display status reported by the bridge it is given; its cleanUp does
 * nothing.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.dorlera.util.Validator;

import vue.exam.driver.ui.components.jacozoom.STATask;
import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayStatus;

/**
 *  Retrieve the display status of the item
 */
final class DisplayStatusTask implements STATask<DisplayStatus, ExternalItemBridge2> {

    @Override
    public final void cleanUp() {
    }

    @Override
    public final DisplayStatus perform(ExternalItemBridge2 eib) {
        // A null bridge is rejected here, before the bridge is asked for its status.
        Validator.requireNonNull("bridge", eib);
        return eib.getDisplayStatus();
    }

}
