package pearson.events2;

import com.obtenex.comjni.JDispEventHandler;

import pearson.events.EventSink;

/**
 * Connects an {@link EventSink} to the browser's COM event source: create an instance with the
 * sink, then call advise() on the source, such as a {@link pearson.events.SessionEventHub}.
 */
public final class BrowserEventHandler extends JDispEventHandler {

    /**
     * Stored as given; invoke below never reads it, because every event is rejected.
     */
    public final EventSink callbacks;

    public BrowserEventHandler(EventSink callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * The COM bridge of this build has no connection points, so no event reaches this handler;
     * each one is answered DISP_E_MEMBERNOTFOUND.
     */
    @Override
    public int invoke(int dispIdMember, int wFlags, int pArgs, int cArgs, int[] namedArgDispids,
            int pVarResult, int[] argErr) {
        // The same code is returned whatever the member, flags or arguments.
        return -2147352573; // DISP_E_MEMBERNOTFOUND
    }
}
