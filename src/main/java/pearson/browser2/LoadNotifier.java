package pearson.browser2;

import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.StartLoadingEvent;

import pearson.navigation2.NavigationListener;

/**
 * Forwards frame loading events to the navigation listeners of a
 * {@link BrowserPanel}.
 */
final class LoadNotifier extends LoadAdapter
{

    final BrowserPanel owner;

    /**
     * @param browserPanel to notify
     */
    LoadNotifier(final BrowserPanel browserPanel)
    {
        super();
        this.owner = browserPanel;
    }

    @Override
    public final void onStartLoadingFrame(StartLoadingEvent event)
    {
        // Each handler calls the adapter first and then notifies every listener of the owning
        // panel, in the order they were added.
        super.onStartLoadingFrame(event);

        for (final NavigationListener listener : owner.listeners)
        {
            listener.beforeNavigation(event.getValidatedURL());
        }
    }

    @Override
    public final void onFinishLoadingFrame(FinishLoadingEvent event)
    {
        super.onFinishLoadingFrame(event);

        for (final NavigationListener listener : owner.listeners)
        {
            listener.afterNavigation(event.getValidatedURL());
        }
    }

    @Override
    public final void onFailLoadingFrame(FailLoadingEvent event)
    {
        super.onFailLoadingFrame(event);
        for (final NavigationListener listener : owner.listeners)
        {
            // The numeric error code, not the code object, is handed to listeners.
            listener.navigationError(event.getValidatedURL(), event.getErrorCode().getErrorCode());
        }
    }

}
