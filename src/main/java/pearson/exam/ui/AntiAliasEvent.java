/*
 * ResponseMarker holding one immutable flag, whether anti-aliasing is used, set at construction.
 */
package pearson.exam.ui;

public class AntiAliasEvent implements ResponseMarker {
    
    private final boolean antiAliasingUsed;
    
    public AntiAliasEvent(final boolean b) {
        antiAliasingUsed = b;
    }

    public boolean isAntiAliasingUsed() {
        return antiAliasingUsed;
    }
}
