/*
 * Callbacks for one browser's navigation, window closing, navigation errors, back and forward
 * availability, window size and title changes.
 */
package pearson.navigation2;

public interface BrowserListener {

    boolean beforeNavigation(String url);

    void afterNavigation(String url);

    boolean windowClose();

    boolean navigationError(String url, int errorCode);

    void nextAvailable(boolean available);

    void previousAvailable(boolean available);

    void setWindowWidth(int width);

    void setWindowHeight(int height);

    void titleChanged(String title);
}
