/*
 * Describes four rendering destinations, each pairing a resolution in dots per inch, a scale
 * factor, an interpolation hint and a printing flag. TARGET_SCREEN asks the toolkit for the screen
 * resolution. TARGET_PRINT queries the default print service once, while the enum is initialized,
 * and picks a supported resolution. The other two targets carry fixed values. Raster scaling reads
 * the interpolation hint from the chosen target.
 */
package com.dorlera.core.ui.util;

import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.print.attribute.standard.PrinterResolution;

import org.apache.log4j.Logger;

public enum RenderTarget {
    /**
     * A headless environment cannot report a screen resolution from the toolkit, so 96 is used
     * instead.
     */
    TARGET_SCREEN(GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution(), 1, RenderingHints.VALUE_INTERPOLATION_BILINEAR, false),
    DEFAULT_SCREEN(96, 1, RenderingHints.VALUE_INTERPOLATION_BILINEAR, false),
    PRINT(72, 4, RenderingHints.VALUE_INTERPOLATION_BICUBIC, true),
    /**
     * The two-argument constructor marks this target as printing and takes its DPI from the
     * printer probe.
     */
    TARGET_PRINT(4, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

    private final int dpi;
    private final int scale;
    private final Object interpolationHint;
    private final boolean printing;

    RenderTarget(int aDpi, int aScale, Object interpolation, boolean print) {
        dpi = aDpi;
        scale = aScale;
        interpolationHint = interpolation;
        printing = print;
    }

    RenderTarget(int aScale, Object interpolation) {
        scale = aScale;
        interpolationHint = interpolation;
        printing = true;
        dpi = detectPrinterDpi();
    }

    /**
     * Collects 72 plus each supported feed resolution into a set, sorts the values and picks 600
     * or the nearest value above it. Any failure falls back to 72.
     */
    private static int detectPrinterDpi() {
        Logger logger = Logger.getLogger(RenderTarget.class);
        int defaultDpi = 72;
        try {
            PrinterJob pj = PrinterJob.getPrinterJob();
            if (pj != null && pj.getPrintService() != null) {
                Set<Integer> set = new HashSet<Integer>();
                // Seeding the set with 72 keeps the sorted list non-empty, so the index lookup
                // below always finds an element.
                set.add(defaultDpi);
                PrinterResolution[] resolutions = (PrinterResolution[]) pj.getPrintService().getSupportedAttributeValues(PrinterResolution.class, null, null);
                if (resolutions != null) {
                    for (PrinterResolution pres : resolutions) {
                        int res = pres.getFeedResolution(PrinterResolution.DPI);
                        set.add(res);
                    }
                }

                List<Integer> values = new ArrayList<Integer>(set);
                Collections.sort(values);
                logger.info("Printer resolutions supported: " + values);

                // Prefer 600 DPI, otherwise the next higher (or the highest) supported value.
                int target = 600;
                int i = Collections.binarySearch(values, target);
                if (i > 0) {
                    defaultDpi = target;
                } else {
                    // For supported values 72, 300 and 1200 the search returns -3, which gives
                    // index 2 and so 1200. With only 72 and 300, index 2 equals the size and is
                    // pulled back to 1, which gives 300.
                    int index = -(i + 1);
                    if (index == set.size()) {
                        index = set.size() - 1;
                    }
                    defaultDpi = values.get(index);
                }
            }
        }
        catch (Throwable t) {
            defaultDpi = 72;
            logger.warn("Couldn't determine supported printer resolutions.");
        }
        logger.info("Target printer DPI: " + defaultDpi);

        return defaultDpi;
    }

    public int getDpi() {
        return dpi;
    }

    public int getScale() {
        return scale;
    }

    public Object getInterpolationHint() {
        return interpolationHint;
    }

    public boolean isPrinting() {
        return printing;
    }
}
