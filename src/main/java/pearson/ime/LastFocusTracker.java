/*
 * Receives a weak reference to the most recently focused text component, so an implementation does
 * not keep that component reachable.
 */
package pearson.ime;

import java.lang.ref.WeakReference;

import javax.swing.text.JTextComponent;

public interface LastFocusTracker
{
    void setLastFocusedTextComponent (WeakReference<JTextComponent> reference);
}
