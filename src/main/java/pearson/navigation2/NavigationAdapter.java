/*
 * Implements every BrowserListener callback as a no-op, with beforeNavigation, navigationError and
 * windowClose returning false, so a subclass overrides only the callbacks it reacts to.
 * NavigationDialog, both button monitors, PopupCloseHandler and UrlWhitelistFilter extend it.
 */
package pearson.navigation2;

public abstract class NavigationAdapter implements BrowserListener {

    @Override
    public void afterNavigation(String url) {
    }

    @Override
    public boolean beforeNavigation(String url) {
        return false;
    }

    @Override
    public boolean navigationError(String url, int statusCode) {
        return false;
    }

    @Override
    public void nextAvailable(boolean hasNext) {
    }

    @Override
    public void previousAvailable(boolean hasPrevious) {
    }

    @Override
    public void setWindowHeight(int px) {
    }

    @Override
    public void setWindowWidth(int px) {
    }

    @Override
    public void titleChanged(String title) {
    }

    @Override
    public boolean windowClose() {
        return false;
    }

}
