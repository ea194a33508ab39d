/*
 * Event listener notified through validationFailed, which takes no arguments and returns nothing.
 */
package pearson.exam.ui;

import java.util.EventListener;

public interface ValidationListener extends EventListener {

    void validationFailed();
}
