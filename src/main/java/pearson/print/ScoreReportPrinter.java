/*
 * Prints a score report made of body pages, with an optional header and footer repeated on every
 * printed page. print(ContentNode[], ContentNode, ContentNode) clears earlier state and gets a
 * measuring Graphics from a PrinterJob that is printed and then cancelled. It lays out the header
 * and footer to learn their heights and the body height left between them, then lays out each body
 * page on the event thread. Finally it hands over to PrintFinisher, which slices the views into
 * clips and submits this object as the Pageable. The print system then calls print(Graphics,
 * PageFormat, int) for each page index, and job events call reset, which marks the job complete
 * and drops the page data.
 */
package pearson.print;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.ui.ComponentFactory;
import pearson.exam.ui.ExhibitPage;

import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;
import pearson.visit2.ComponentTreeWalker;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.core.ui.util.RenderTarget;

/**
 * ScoreReportPrinter generates print output for the score report associated
 * with a test delivery.
 */
public class ScoreReportPrinter implements Pageable, Printable, PrintJobListener, PrintPaginator {
    /**
     * Class logger.
     */
    static final Category LOG = Logger.getLogger(ScoreReportPrinter.class);
    /**
     * Traversal mechanics for running over the Component hierarchy of a given
     * pageView.
     */
    private static final Dispatcher<Component, TraversalVisitor<Component>> componentVisitors =
            new ComponentTreeWalker();
    /**
     * Rectangular areas in the page views which make up each printed page.
     */
    final List<Rectangle> pageClips = new ArrayList<>(10);
    /**
     * Reference to the DisplayStyleManager whose zoom factor and color scheme
     * are reset to their defaults before printing.
     */
    private final DisplayStyleManager controller;
    /**
     * Tracks the current page number being printed.
     */
    private int currentPage;
    /**
     * Header and footer heights.
     */
    private double footerHeight;
    /**
     * Content for the footer drawn at the bottom of every page; null means no footer and leaves
     * footerHeight at 0.
     */
    private ContentNode footerNode;
    private double headerHeight;
    /**
     * Content for the header drawn at the top of every page; null leaves headerHeight at 0, so the
     * body starts at the top of the imageable area.
     */
    private ContentNode headerNode;
    /**
     * Factory for producing Swing components from content nodes.
     */
    private final ComponentFactory viewFactory;
    /**
     * The PageFormat reference is the sole source of paper & printable area
     * measurements for the ScoreReport.
     */
    PageFormat pageFormat;
    /**
     * The rendered Swing components for all the pages that make up the body of
     * the ScoreReport.
     */
    final Map<Integer, JComponent> pageViews =
            new HashMap<>(10);
    /**
     * A reference to the complete set of ExhibitPage objects created by the
     * ComponentFactory, kept so their resources can be released after printing.
     */
    ExhibitPage[] views;
    /**
     * Text of the "EndDialog" message resource.
     */
    final String endDialogText;
    /**
     * Set to true when the print job has ended.
     */
    boolean jobComplete;
    /**
     * Monitor guarding jobComplete: print(ContentNode[], …) clears the flag under it, reset sets
     * it and notifies, and PrintFinisher waits on it.
     */
    final Object lock = new Object();
    /**
     * Available space in the body of the printed page for content.
     */
    double bodyHeight;
    /**
     * Applied to each header and footer view before it is printed; chosen from the language's text
     * direction in the constructor.
     */
    final ComponentOrientation orientation;
    /**
     * RenderTarget.TARGET_PRINT when the PrintHighResolution property is "true", otherwise
     * RenderTarget.PRINT; its dpi feeds the paper area, the page clip sizes and any printer
     * resolution requested in PrintFinisher.
     */
    RenderTarget resolution;
    /**
     * Reciprocal of resolutionScale; print(Graphics, …) scales the printer Graphics by it before
     * drawing anything.
     */
    private double scale;
    /**
     * Chosen dpi over RenderTarget.PRINT's dpi; it enlarges the paper area and the starting page
     * clip size. With PRINT chosen, both this and scale are 1.0; if the chosen dpi were twice
     * PRINT's, this would be 2.0 and scale 0.5.
     */
    double resolutionScale;

    /**
     * Constructor. Establishes controllers and resources, and resolves the
     * initial presentation states.
     */
    public ScoreReportPrinter(DisplayStyleManager displayStyleManager, ComponentFactory factory,
                              ResourceContainer container, LanguageCode languageCode) {
        Validator.requireNonNull("languageCode", languageCode);
        this.controller = displayStyleManager;
        this.viewFactory = factory;
        this.endDialogText = container.getMessageResource("System.UserInterface.Messages",
                "EndDialog").getText();
        this.orientation = languageCode.isLeftToRight() ? ComponentOrientation.LEFT_TO_RIGHT
                : ComponentOrientation.RIGHT_TO_LEFT;
        // Any other value, null included, compares unequal and keeps the standard resolution.
        boolean b = "true".equalsIgnoreCase(container.getPropertyResource("System",
                "PrintHighResolution"));
        this.resolution = b ? RenderTarget.TARGET_PRINT : RenderTarget.PRINT;
        scale = 1.0 * RenderTarget.PRINT.getDpi() / (1.0 * resolution.getDpi());
        resolutionScale = 1.0 * resolution.getDpi() / (1.0 * RenderTarget.PRINT.getDpi());
    }

    /**
     * Works out how tall a page clip starting at tentativeClip.y may be, starting at
     * availableHeight and only ever shrinking. Each pass looks at the components crossing the
     * clip's bottom row and pulls the bottom up; the loop ends when a pass changes nothing.
     * Example: availableHeight 500, top 0, and a label spanning y 480 to 520. The row at 500 hits
     * the label, so the height becomes 480; the row at 480 hits it again with delta 480, nothing
     * shrinks, and the clip 0..480 is returned. tentativeClip itself is modified and returned.
     */
    static Rectangle computePageClip(int availableHeight, int width, Component pageView,
                                     Rectangle tentativeClip) {
        Validator.requireNonNull("pageView", pageView);
        Validator.requireNonNull("clip", tentativeClip);
        int clipHeight = availableHeight;
        // Iterative fixed-point function to adjust pageHeight until all
        // components are entirely contained in that page.
        do {
            tentativeClip.height = clipHeight;

            Rectangle rectangle = tentativeClip;
            int breadth = width;
            Validator.requireNonNull("clip", rectangle);
            Validator.requireNonNull("pageView", pageView);
            Dimension fullSize = pageView.getSize();
            Set<Component> components = new HashSet<>(0);

            // Only rows inside the view are probed; a clip reaching past the view's bottom finds
            // no components, so its height is kept as it is.
            if (rectangle.height + rectangle.y <= fullSize.height) {
                components = deepComponentsAt(breadth, rectangle.height + rectangle.y, pageView);
            } else {
                // Scans down to the first row with components; the set stays empty.
                for (int i = rectangle.y; i <= fullSize.height
                        && deepComponentsAt(breadth, i, pageView).isEmpty(); i++) {
                }
            }
            Set<Component> components2 = components;
            // When a SliceFinder crosses the bottom row, it alone decides the break, and the other
            // components on that row are skipped below.
            boolean breakFoundInSet = hasSliceComponent(components);
            for (Component component : components2) {
                Rectangle componentBounds = boundsRelativeTo(component, pageView);
                // Sliceable components decide where the page may break within them.
                if (component instanceof SliceFinder) {
                    Rectangle clipAdjustment = rectangle.intersection(componentBounds);
                    Integer slice;
                    if ((slice = ((SliceFinder) component).findSlice(
                                    clipAdjustment.height, availableHeight)) != null) {
                        clipAdjustment.height = slice;
                    }

                    // Converts the break back to a height measured from the clip's top. Example: a
                    // clip top of 1000 and a component visible from 1200 with a slice of 150 give
                    // 1200 + 150 - 1000 = 350.
                    int sliceBottom = clipAdjustment.height + clipAdjustment.y - rectangle.y;
                    if (sliceBottom < clipHeight) {
                        clipHeight = sliceBottom;
                    }

                    continue;
                }

                // A component taller than availableHeight is left to be cut, since no clip height
                // could hold it whole.
                if (breakFoundInSet ||
                        component.getHeight() > availableHeight) {
                    continue;
                }

                // Otherwise the break moves up to the component's top edge so that the component
                // starts on the next page; a component that starts right at the clip's top gives a
                // height of 0.
                int delta = (int) componentBounds.getY() - rectangle.y;

                if (delta < clipHeight) {
                    clipHeight = delta;
                }
            }
        } while (clipHeight != tentativeClip.height);
        return tentativeClip;
    }

    /**
     * print(Graphics, …) calls this with the page Graphics before printing each view and again
     * with null afterwards.
     */
    void applyGraphics(Component component, Graphics graphics) {
        componentVisitors.dispatch(component, new FontMetricsVisitor(graphics));
    }

    private static boolean hasSliceComponent(Iterable<Component> sliceComponents) {
        Validator.requireNonNull("components", sliceComponents);
        for (Component component : sliceComponents) {
            if (component != null && component instanceof SliceFinder) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lays an exhibit page out for the printer at the chosen resolution and returns its view. The
     * view goes into a vertical Box under a strut of the imageable width, so the box is at least
     * that wide. ScrollPreviewTask and then DisposeWindowTask share the one-slot window array.
     * Each task runs directly when already on the event thread, because invokeAndWait cannot be
     * called from it, and otherwise through invokeAndWait.
     */
    private Component layoutView(ExhibitPage exhibitPage, double forcedHeight, Graphics target) {
        exhibitPage.layoutForPrinter(this.resolution);
        JComponent pageView = exhibitPage.getView();

        JWindow[] window = {null};
        Box wsBox = new Box(BoxLayout.Y_AXIS);
        wsBox.add(Box.createHorizontalStrut((int) pageFormat.getImageableWidth()));
        wsBox.add(pageView);
        Runnable work = new ScrollPreviewTask(this, wsBox, forcedHeight, window, target);

        if (SwingUtilities.isEventDispatchThread()) {
            work.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(work);
                DisplayUtils.flushEventQueue();
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Exception during invokeAndWait", e);
            } catch (InterruptedException e) {
            }
        }

        work = new DisposeWindowTask(this, window);
        if (SwingUtilities.isEventDispatchThread()) {
            work.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(work);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Exception during invokeAndWait", e);
            } catch (InterruptedException e) {
            }
        }

        return pageView;
    }

    /**
     * Returns the component's size with x and y moved into relativeTo's coordinates by adding each
     * ancestor's offset up to, but not including, relativeTo. Component.getBounds returns a new
     * Rectangle, so adding into interim leaves the component unchanged. If relativeTo is not an
     * ancestor, the offsets are summed up to the root.
     */
    private static Rectangle boundsRelativeTo(Component component, Component relativeTo) {
        Component component2 = component;
        Rectangle interim = null;
        do {
            Rectangle componentBounds = component2.getBounds();
            if (interim == null) {
                interim = componentBounds;
            } else {
                interim.x += componentBounds.x;
                interim.y += componentBounds.y;
            }
        } while ((component2 = component2.getParent()) != null
                && !component2.equals(relativeTo));
        return interim;
    }

    /**
     * Collects the distinct deepest components crossing row top by probing every x from 0 to
     * breadth - 1, with one getDeepestComponentAt call per pixel. Points that hit only pageView or
     * nothing are left out, so an empty set means the row crosses no child.
     */
    private static Set<Component> deepComponentsAt(int breadth, int top, Component pageView) {
        Set<Component> components = new HashSet<>(10);
        for (int x = 0; x < breadth; x++) {
            Component target = SwingUtilities.getDeepestComponentAt(pageView, x, top);
            if (target != null && !target.equals(pageView)) {
                components.add(target);
            }
        }
        return components;
    }

    /**
     * 1-based number of the page that print(Graphics, …) is drawing; it is 0 before printing
     * starts and between pages.
     */
    @Override
    public int getCurrentPageNumber() {
        return currentPage;
    }

    /**
     * Returns 0.0 without logging when the node is null; otherwise it lays the node out through
     * layoutView and returns the laid-out height, which becomes headerHeight or footerHeight.
     */
    private double measureSection(String message, ContentNode headerNode, double headerHeight,
                                  Graphics graphics) {
        if (headerNode == null) {
            return 0.0;
        }

        LOG.info(message);
        ExhibitPage exhibitPage = viewFactory.make(headerNode);
        layoutView(exhibitPage, headerHeight, graphics);
        return exhibitPage.getView().getBounds().getHeight();
    }

    @Override
    public int getNumberOfPages() {
        // The count is whatever PrintFinisher has put in pageClips; once reset clears them, it is
        // 0.
        LOG.info("Number of pages to print: " + pageClips.size());
        return pageClips.size();
    }

    /**
     * Every page shares the one format built in print(ContentNode[], …), so index is ignored.
     */
    @Override
    public PageFormat getPageFormat(int index) {
        return pageFormat;
    }

    /**
     * This object draws every page; the page index passed to print(Graphics, …) selects the clip
     * and view.
     */
    @Override
    public Printable getPrintable(int index) {
        return this;
    }

    /**
     * Wakes PrintFinisher, which waits on lock for jobComplete, and then drops the page data.
     * Because every event that ends a job calls this, it can run more than once for a single job.
     */
    private void reset() {
        synchronized (lock) {
            jobComplete = true;
            lock.notify();
        }
        pageViews.clear();
        pageClips.clear();
    }

    /**
     * Draws one page: the header at the top of the imageable area, the pageClips entry for
     * pageNumber of its pageViews view beneath it, and the footer after headerHeight + bodyHeight.
     * Header and footer views are built and laid out again for every page. Any Throwable resets
     * the job state and returns NO_SUCH_PAGE, which tells the print system there are no more
     * pages.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageNumber) {
        try {
            currentPage = (pageNumber + 1);
            LOG.info("Generating contents for page: " + currentPage);
            Graphics2D graphics2d = (Graphics2D) graphics;
            Rectangle clip = pageClips.get(pageNumber);
            Component pageView = pageViews.get(pageNumber);
            // Scaling comes before the translations, so the imageable origin and every offset
            // after it are given in layout units and shrunk by scale.
            graphics2d.scale(scale, scale);
            graphics2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            Graphics measureGfx = graphics2d;
            PageFormat pageFormat2 = pageFormat;
            ScoreReportPrinter scoreReportPrinter = this;
            if (scoreReportPrinter.headerNode != null) {
                Component header = scoreReportPrinter.layoutView(
                        scoreReportPrinter.viewFactory.make(scoreReportPrinter.headerNode),
                        scoreReportPrinter.headerHeight, measureGfx);
                header.applyComponentOrientation(scoreReportPrinter.orientation);
                // setClip replaces the current clip rather than intersecting it, so the header,
                // body and footer each set their own, in the scaled and translated space.
                measureGfx.setClip(
                        0,
                        0,
                        (int) pageFormat2.getImageableWidth(),
                        (int) header.getBounds().getHeight());
                scoreReportPrinter.applyGraphics(header, measureGfx);
                header.print(measureGfx);
                scoreReportPrinter.applyGraphics(header, null);
            }
            // Shifts the body so that the clip's top row lands just below the header. Example:
            // headerHeight 50 and a clip starting at y 568 give yOffset 50 - 568 = -518, which
            // draws view row 568 at 50.
            int yOffset = (int) (headerHeight - clip.getBounds().getY());
            graphics2d.translate(0, yOffset);
            graphics2d.setClip(clip);
            applyGraphics(pageView, graphics2d);
            pageView.print(graphics2d);
            applyGraphics(pageView, null);
            // Undoes yOffset and moves down by headerHeight + bodyHeight, so the footer starts
            // that far below the imageable top; with 50 and 568 that is 618.
            graphics2d.translate(0, -yOffset + headerHeight + bodyHeight);
            measureGfx = graphics2d;
            PageFormat pageFormat3 = pageFormat;
            scoreReportPrinter = this;
            if (footerNode != null) {
                Component footerView = scoreReportPrinter.layoutView(
                        scoreReportPrinter.viewFactory.make(scoreReportPrinter.footerNode),
                        scoreReportPrinter.footerHeight, measureGfx);
                footerView.applyComponentOrientation(scoreReportPrinter.orientation);
                measureGfx.setClip(
                        0,
                        0,
                        (int) pageFormat3.getImageableWidth(),
                        (int) footerView.getBounds().getHeight());
                scoreReportPrinter.applyGraphics(footerView, measureGfx);
                footerView.print(measureGfx);
                scoreReportPrinter.applyGraphics(footerView, null);
            }
            // Reset to 0 once the page is drawn, which is what getCurrentPageNumber reports
            // between pages.
            currentPage = 0;
        } catch (Throwable e) {
            LOG.info("Exception printing score report page " + (pageNumber + 1));
            LOG.error(e);
            reset();
            return Printable.NO_SUCH_PAGE;
        }
        return Printable.PAGE_EXISTS;
    }

    /**
     * Prints one whole report and returns when it is done; any Throwable along the way is logged
     * and not passed to the caller. With no printer job or print service, it logs and returns
     * after clearing the state but before laying anything out.
     */
    @Override
    public void print(ContentNode[] pages, ContentNode header, ContentNode footer) {
        if (pages == null) {
            throw new IllegalArgumentException("Null: node");
        }
        headerNode = header;
        footerNode = footer;
        pageViews.clear();
        pageClips.clear();
        // Cleared under lock, the same monitor that reset and PrintFinisher use.
        synchronized (lock) {
            jobComplete = false;
        }
        headerHeight = 0.0;
        footerHeight = 0.0;
        currentPage = 0;
        try {
            PrinterJob printerJob;
            if ((printerJob = PrinterJob.getPrinterJob()) == null
                    || printerJob.getPrintService() == null) {
                LOG.warn("Unable to print score report, there are no printers available");
                return;
            }
            PrinterJob printerJob2 = printerJob;
            // The array is handed to GraphicsCapture, and after print and cancel, array[0] is read
            // as the Graphics used for all measuring and layout.
            Graphics[] array = new Graphics[1];
            printerJob2.setPrintable(new GraphicsCapture(array));
            printerJob2.print();
            printerJob2.cancel();
            Graphics measureGfx = array[0];
            // Layout uses the default zoom factor and color scheme, whatever the display was last
            // set to.
            controller.setZoomFactor(controller.getDefaultZoomFactor());
            controller.setColorScheme(controller.getDefaultColorScheme(), false);
            pageFormat = new PageFormat();
            Paper paper = new Paper();
            // The default Paper's imageable origin and full size are scaled by resolutionScale,
            // and twice the chosen dpi is taken off the width and the height; the body height and
            // the page format both come from this area.
            paper.setImageableArea(
                    paper.getImageableX() * resolutionScale,
                    paper.getImageableY() * resolutionScale,
                    paper.getWidth() * resolutionScale - 2 * resolution.getDpi(),
                    paper.getHeight() * resolutionScale - 2 * resolution.getDpi());
            pageFormat.setPaper(paper);
            headerHeight = measureSection("Generating score report header", headerNode, 0.0,
                    measureGfx);
            footerHeight = measureSection("Generating score report footer", footerNode,
                    0.0, measureGfx);
            // Example: an imageable height of 700 with a 50 header and a 30 footer leaves
            // bodyHeight 620, which PrintFinisher multiplies by resolutionScale as the starting
            // height of each body clip.
            bodyHeight = pageFormat.getImageableHeight() - headerHeight - footerHeight;
            LOG.info("Generating score report pages");
            views = new ExhibitPage[pages.length];
            // One window per page, passed with index i to PrintLayoutRunnable; PrintFinisher hides
            // and disposes every entry at the end.
            JWindow[] windows = new JWindow[pages.length];

            for (int i = 0; i < pages.length; i++) {
                ExhibitPage exhibitPage = viewFactory.make(pages[i]);
                views[i] = exhibitPage;

                Runnable work = new PrintLayoutRunnable(this, exhibitPage, windows, i, measureGfx);

                // Same event-thread rule as in layoutView; when not on the event thread,
                // DisplayUtils.flushEventQueue follows each invokeAndWait.
                if (SwingUtilities.isEventDispatchThread()) {
                    work.run();
                } else {
                    SwingUtilities.invokeAndWait(work);
                    DisplayUtils.flushEventQueue();

                }
            }

            Runnable work;
            // Runs after the loop because PrintFinisher reads the views and windows that the loop
            // filled.
            work = new PrintFinisher(this, windows);

            if (SwingUtilities.isEventDispatchThread()) {
                work.run();
            } else {
                SwingUtilities.invokeAndWait(work);
                DisplayUtils.flushEventQueue();
            }
        } catch (Throwable e) {
            LOG.info("Exception printing score report.");
            LOG.error(e);
        }
    }

    @Override
    public void printDataTransferCompleted(PrintJobEvent printJobEvent) {
        LOG.info("Print job transfer completed");
    }

    @Override
    public void printJobCanceled(PrintJobEvent printJobEvent) {
        LOG.warn("Print job was cancelled");
        reset();
    }

    @Override
    public void printJobCompleted(PrintJobEvent printJobEvent) {
        LOG.info("Print job completed");
        reset();
    }

    @Override
    public void printJobFailed(PrintJobEvent printJobEvent) {
        LOG.warn("Print job failed");
        reset();
    }

    @Override
    public void printJobNoMoreEvents(PrintJobEvent printJobEvent) {
        LOG.info("Print job finished");
        reset();
    }

    @Override
    public void printJobRequiresAttention(PrintJobEvent printJobEvent) {
        // The job goes on once the printer is seen to, so its pages are kept until it ends.
        LOG.warn("Print job requires attention");
    }

}
