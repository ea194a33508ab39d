/*
 * Declares the state event named Application, which carries one Application that is set at
 * construction and never replaced.
 */
package pearson.event2;

import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.appstore.Application;

public class ApplicationEvent
extends StateEvent {
    
    public static final String EVENT_NAME = "Application";
    
    private static final long serialVersionUID = -8644186785684685943L;
    
    private final Application application;
    
    public ApplicationEvent(final Application application) {
        super(EVENT_NAME);
        // This is not null-checked, so getApplication returns null when null was passed in.
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
