/*
 * Holds a driver size and a movie size as two independently set Dimension values, with no checks
 * or synchronization.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash;

import java.awt.Dimension;

public final class DimensionDataCache
    {
// Fields =============================================================================================================

    private Dimension driverSize;
    /**
     * Both fields stay null until set, and each getter returns the very object last stored, so
     * changing that object also changes the cached value.
     */
    private Dimension movieSize;

// Getter / Setter Methods ============================================================================================

    public final Dimension getDriverSize()
        {
        return this.driverSize;
        }

    public final Dimension getMovieSize()
        {
        return this.movieSize;
        }

    public final void setDriverSize(final Dimension driverSize)
        {
        this.driverSize = driverSize;
        }

    public final void setMovieSize(final Dimension movieSize)
        {
        this.movieSize = movieSize;
        }
    }
