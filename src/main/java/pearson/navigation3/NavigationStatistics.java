/*
 * Measures page load times for the browser. beforeNavigation stamps the clock, and afterNavigation
 * subtracts that stamp, adding each duration to a running page count, total, fastest and slowest
 * time that logNavigationStatistics reports at debug level. The two callbacks share
 * navigationStart, so each afterNavigation is expected to follow its own beforeNavigation. The
 * navigation is never cancelled.
 */
package pearson.navigation3;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.navigation2.NavigationAdapter;

/**
 * Records IBT navigation statistics.
 */
public final class NavigationStatistics extends NavigationAdapter {
    
    private static final Category logger = Logger.getLogger(ErrorUrlHandler.class);
    
    private int pageCount;
    private long fastestLoad;
    private long slowestLoad;
    private long totalLoadTime;
    /**
     * This holds the clock reading from the latest beforeNavigation and stays zero until the first
     * one.
     */
    private long navigationStart;
    
    /**
     * Records the start time of the page load.
     * 
     * @param newUrl
     * The URL being navigated to.
     * @return {@code false}, the navigation is never cancelled.
     */
    @Override
    public final boolean beforeNavigation(String newUrl) {
        
        this.navigationStart = System.currentTimeMillis();
        return false;
    }
    
    /**
     * Logs how long it took to load the new page.
     * 
     * @param newUrl
     * The URL that was loaded.
     */
    @Override
    public final void afterNavigation(String newUrl) {
        
        this.pageCount++;
        long duration = System.currentTimeMillis() - this.navigationStart;
        this.totalLoadTime += duration;
        // The first page sets both extremes, because the fields start at zero and Math.min would
        // otherwise keep 0 as the fastest load forever.
        if (this.pageCount == 1) {
            this.fastestLoad = duration;
            this.slowestLoad = duration;
        }
        else {
            this.fastestLoad = Math.min(this.fastestLoad, duration);
            this.slowestLoad = Math.max(this.slowestLoad, duration);
        }
        logger.debug(String.format("Navigation completed in %s (HH:mm:ss) for the following URL: %s", NavigationStatistics.formatDuration(duration), newUrl));
    }
    
    private static String formatDuration(long ms) {
        
        long milliseconds = ms;
        // Sub-second milliseconds are dropped and hours do not wrap: 3723500 ms gives 1 hour, the
        // 123500 ms left give 2 minutes, and the 3500 ms left give 3 seconds, so the result is
        // "01:02:03".
        long hours = ms / 3600000;
        milliseconds %= 3600000;
        long minutes = milliseconds / 60000;
        milliseconds %= 60000;
        long seconds = milliseconds / 1000;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
    
    /**
     * Logs the current navigation statistics.
     */
    public final void logNavigationStatistics() {
        
        // With zero pages the mean is 0 instead of a division by zero, and integer division
        // truncates the mean to whole milliseconds.
        long meanDuration = this.pageCount == 0 ? 0 : this.totalLoadTime / this.pageCount;
        logger.debug(String.format("For this IBT session, a total of %s pages were visited, with an average load time of %s (HH:mm:ss), the best load time of %s (HH:mm:ss), and the worst load time of %s (HH:mm:ss).",
                this.pageCount,
                NavigationStatistics.formatDuration(meanDuration), 
                NavigationStatistics.formatDuration(this.fastestLoad),
                NavigationStatistics.formatDuration(this.slowestLoad))
        );
    }
}
