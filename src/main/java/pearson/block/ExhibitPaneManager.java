/*
 * Page component built by the split exhibit layout. It holds the root Swing component, the
 * optional tab pane of exhibits, and completion trackers that report when the root page and each
 * exhibit have been fully viewed. The split pane, scroll panes, look and feel and saved exhibit
 * state are read directly from the owning SplitExhibitLayout. setTabbedPane must come before
 * addExhibitViewer, because scroll trackers capture the tab pane when they are created.
 * addRootViewer must come before isRootPageCompletelyViewed. Only the colour and theme events
 * change anything; the other apply methods and revert are empty.
 */
package pearson.block;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import com.dorlera.core.ui.util.DisplayUtils;

import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.accommodation.ColorDescriptor;
import pearson.exam.ui.AntiAliasEvent;
import pearson.exam.ui.ColorEvent;
import pearson.exam.ui.ContentApplier;
import pearson.exam.ui.ContentDescriptor;
import pearson.exam.ui.ExhibitPage;
import pearson.exam.ui.FontDescriptor;
import pearson.exam.ui.ScreenMedia;
import pearson.exam.ui.HighlightDecoration;
import pearson.exam.ui.Theme;
import pearson.exhibit.ExhibitState;
import pearson.laf.TabbedPaneUI;
import pearson.tabstate.ScrollPositionRestorer;
import pearson.tabstate.TabChangeListener;
import pearson.tabstate.TabSelector;
import pearson.tabstate.ViewportPositionListener;

import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.util.ComponentCompletion;
import vue.exam.driver.ui.util.ScrollPaneCompletion;
import vue.exam.driver.ui.util.CompletionTracker;

final class ExhibitPaneManager implements PageComponent
{
    /**
     * length only presizes the set of completed exhibit ids.
     */
    ExhibitPaneManager(final SplitExhibitLayout owner, final int length) {
        super();
        this.owner = owner;
        this.trackedViewers = new LinkedList<CompletionTracker>();
        this.completedExhibitIds = new HashSet<String>(length);
    }

    @Override
    public final void apply(final ColorEvent colorEvent) {
        // The split pane may be absent; when present it takes the look and feel's primary
        // background and foreground colours.
        if (this.owner.splitPane != null) {
            this.owner.splitPane.revalidate();
            this.owner.splitPane.setBackground(this.owner.lookAndFeel.getPrimaryColor(UIColorRole.BACKGROUND));
            this.owner.splitPane.setForeground(this.owner.lookAndFeel.getPrimaryColor(UIColorRole.FOREGROUND));
        }
        if (this.tabbedPane != null && this.tabbedPane.getUI() instanceof TabbedPaneUI) {
            ((TabbedPaneUI)this.tabbedPane.getUI()).configureColor();
        }
        // The root component gets the colour event only if it is itself a ContentApplier.
        if (this.component instanceof ContentApplier) {
            ((ContentApplier)this.component).apply(colorEvent);
        }
        // updateUI reinstalls the UI delegates of each scroll pane and both of its bars so they
        // take the current look-and-feel colours.
        for (final JScrollPane scrollPane : this.owner.scrollPanes) {
            scrollPane.updateUI();
            scrollPane.getHorizontalScrollBar().updateUI();
            scrollPane.getVerticalScrollBar().updateUI();
        }
        // The borders are rebuilt last, once the new colours are in place.
        this.updateBorders();
    }

    @Override
    public final void apply(final ColorDescriptor colorDescriptor) {
    }

    @Override
    public final void apply(final FontDescriptor fontDescriptor) {
    }

    @Override
    public final void apply(final HighlightDecoration textRunEvent) {
    }

    @Override
    public final void apply(final ContentDescriptor contentDescriptor) {
    }

    @Override
    public final void apply(final ScreenMedia screenMedia) {
    }

    @Override
    public final void apply(final AntiAliasEvent antiAliasEvent) {
    }

    @Override
    public final void apply(final Theme theme) {
        if (this.tabbedPane != null) {
            // The tab font is the look and feel's NORMAL default font, scaled by the theme's zoom
            // factor.
            this.tabbedPane.setFont(DisplayUtils.scaleFont(this.owner.lookAndFeel.getDefaultFont(FontCategory.NORMAL, 96), theme.getZoomFactor()));
        }
    }

    @Override
    public final void applyExhibitStates() {
        // When the owner does not remember state, no listeners are added and nothing is restored.
        if (!this.owner.rememberState) {
            return;
        }
        if (this.tabbedPane != null) {
            // The listener records tab changes. The saved active tab is selected later through the
            // event queue, so the selection runs after the current work finishes.
            this.tabbedPane.addChangeListener(new TabChangeListener(this.owner.exhibitFlags, this.tabbedPane, this.owner.exhibitState));
            final String activeExhibit;
            if ((activeExhibit = this.owner.exhibitState.getActiveExhibit(this.owner.exhibitFlags.keySet())) != null) {
                SwingUtilities.invokeLater(new TabSelector(activeExhibit, this.tabbedPane, this.owner.exhibitState));
            }
        }
        if (this.owner.scrollPanes.size() > 1) {
            final JScrollPane[] array = this.owner.scrollPanes.toArray(new JScrollPane[this.owner.scrollPanes.size()]);
            // the first scroll pane is the root page and is skipped
            for (int i = 1; i < array.length; ++i) {
                final JScrollPane scrollPane;
                // Each exhibit scroll pane's name is the key for its saved state, so the names
                // must be set before this runs.
                final String name = (scrollPane = array[i]).getName();
                scrollPane.getViewport().addChangeListener(new ViewportPositionListener(name, this.owner.exhibitState, scrollPane));
                final ExhibitState exhibitState;
                // Restoring is queued only when the saved position differs from the pane's current
                // one.
                if (!(exhibitState = this.owner.exhibitState.getExhibitState(name)).isPositionCurrent(scrollPane)) {
                    SwingUtilities.invokeLater(new ScrollPositionRestorer(scrollPane, exhibitState));
                }
            }
        }
    }

    @Override
    public final Set<String> getCompletelyViewedExhibits() {
        // Each call polls the pending trackers. Completed ones move their id into
        // completedExhibitIds and are released and dropped, so each exhibit is checked until it is
        // done and then remembered. A copy is returned so callers cannot change the stored set.
        final Iterator<CompletionTracker> iterator = this.trackedViewers.iterator();
        while (iterator.hasNext()) {
            final CompletionTracker viewCompletionTracker = iterator.next();
            if (viewCompletionTracker.isCompletelyViewed()) {
                this.completedExhibitIds.add(viewCompletionTracker.getIdentifier());
                viewCompletionTracker.release();
                iterator.remove();
            }
        }
        return new HashSet<String>(this.completedExhibitIds);
    }

    @Override
    public final JComponent getComponent() {
        return this.component;
    }

    /**
     * Fails if addRootViewer was never called.
     */
    @Override
    public final boolean isRootPageCompletelyViewed() {
        return this.rootViewer.isCompletelyViewed();
    }

    @Override
    public final void revert(final ColorDescriptor colorDescriptor) {
    }

    /**
     * The tab pane gets a 1-pixel matte border in the background colour. The divider gets a
     * 1-pixel TWOCOLORBORDER line around an 8-pixel background band, and the split pane's own
     * border is cleared.
     */
    final void updateBorders() {
        if (this.tabbedPane != null) {
            final MatteBorder matteBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, this.owner.lookAndFeel.getPrimaryColor(UIColorRole.BACKGROUND));
            this.tabbedPane.setBorder(matteBorder);
        }
        if (this.owner.splitPane != null) {
            this.owner.splitPane.setBorder(null);
            final CompoundBorder border = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.owner.lookAndFeel.getPrimaryColor(UIColorRole.TWOCOLORBORDER)), BorderFactory.createMatteBorder(8, 8, 8, 8, this.owner.lookAndFeel.getPrimaryColor(UIColorRole.BACKGROUND)));
            ((BasicSplitPaneUI)this.owner.splitPane.getUI()).getDivider().setBorder(border);
        }
    }

    /**
     * Tracks an exhibit through a ComponentCompletion only, with no scroll pane involved.
     */
    final void useExhibitView(final ExhibitPage page) {
        this.trackedViewers.add(new ComponentCompletion(page));
    }

    final void addExhibitViewer(final ExhibitPage page, final JScrollPane scrollPane) {
        // With a screen reader enabled the scroll pane is ignored and a ComponentCompletion tracks
        // the page instead.
        if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
            this.trackedViewers.add(new ComponentCompletion(page));
            return;
        }
        this.trackedViewers.add(new ScrollPaneCompletion(page, scrollPane, this.tabbedPane));
    }

    final void setTabbedPane(final JTabbedPane pane) {
        this.tabbedPane = pane;
        // This 1-pixel line border is replaced by a matte border of the same colour when
        // updateBorders runs.
        pane.setBorder(BorderFactory.createLineBorder(this.owner.lookAndFeel.getPrimaryColor(UIColorRole.BACKGROUND), 1));
    }

    /**
     * Replaces any earlier root tracker; the screen-reader check chooses the tracker type as in
     * addExhibitViewer.
     */
    final void addRootViewer(final ExhibitPage page, final JScrollPane scrollPane) {
        if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
            this.rootViewer = new ComponentCompletion(page);
            return;
        }
        this.rootViewer = new ScrollPaneCompletion(page, scrollPane);
    }

    final void setRootComponent(final JComponent component) {
        this.component = component;
    }

    private final Collection<String> completedExhibitIds;
    final Collection<CompletionTracker> trackedViewers;
    JTabbedPane tabbedPane;
    JComponent component;
    CompletionTracker rootViewer;
    final SplitExhibitLayout owner;
}
