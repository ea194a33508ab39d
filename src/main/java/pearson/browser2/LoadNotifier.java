/*
 * Relays JxBrowser frame loading callbacks for start, finish and failure to every listener in the
 * owning panel's listeners list, passing each the event's validated URL and, on failure, a numeric
 * error code. Each handler first runs the adapter's own handler, then walks the owner's list in
 * insertion order.
 */
package pearson.browser2;

import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.StartLoadingEvent;

import pearson.navigation2.BrowserListener;

/**
 * Forwards frame loading events to the navigation listeners of a
 * {@link UnsupportedWebBrowser}.
 */
final class LoadNotifier extends LoadAdapter
{

    /**
     * Holds the panel rather than a copy of its list, so listeners added after construction are
     * still reached on later events.
     */
    final UnsupportedWebBrowser owner;

    /**
     * @param browserPanel to notify
     */
    LoadNotifier(final UnsupportedWebBrowser browserPanel)
    {
        super();
        this.owner = browserPanel;
    }

    @Override
    public final void onStartLoadingFrame(StartLoadingEvent event)
    {
        super.onStartLoadingFrame(event);

        for (final BrowserListener listener : owner.listeners)
        {
            listener.beforeNavigation(event.getValidatedURL());
        }
    }

    @Override
    public final void onFinishLoadingFrame(FinishLoadingEvent event)
    {
        super.onFinishLoadingFrame(event);

        for (final BrowserListener listener : owner.listeners)
        {
            listener.afterNavigation(event.getValidatedURL());
        }
    }

    @Override
    public final void onFailLoadingFrame(FailLoadingEvent event)
    {
        super.onFailLoadingFrame(event);
        for (final BrowserListener listener : owner.listeners)
        {
            // The integer code is taken from the event's error code object, not from the event
            // itself.
            listener.navigationError(event.getValidatedURL(), event.getErrorCode().getErrorCode());
        }
    }

}
