/*
 * Searches the whole text of one text pane for the pattern as a case-insensitive literal, keeps
 * the match offsets, and moves a single highlight through them forward or backward. A new search
 * rebuilds the offsets, and later calls step on from the current match. Each selection removes the
 * previous highlight, adds one for the new match, selects the enclosing tab and scrolls the match
 * into view.
 */
package pearson.find;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.exam.module.ui.markup.MarkupRegion;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import pearson.exam.ui.TextNodeView;

public final class TextPaneSearcher
implements SearchTarget {
    private final TextNodeView target;
    private final JTextPane textPane;
    /**
     * Offsets into the text as it was when the list was built; the list is replaced only on a new
     * search or a clear.
     */
    private List<SearchMatch> matches = new ArrayList<SearchMatch>();
    /**
     * The highlighted match, from which each step continues; null means start at the edge of the
     * document.
     */
    private SearchMatch currentMatch = null;
    /**
     * Kept so that clearSearch removes the highlight using the color it was added with.
     */
    private Color highlightColor;

    public TextPaneSearcher(TextNodeView textNode) {
        Validator.requireNonNull("textComponent", textNode);
        this.target = textNode;
        this.textPane = (JTextPane)textNode.getComponent();
    }

    @Override
    public final boolean search(SearchOptions searchOptions, Color highlightColor) {
        boolean forward;
        // Building the list turns newSearch off, so later calls on this target reuse the offsets.
        // The registry sets it again when it moves on to another target.
        if (searchOptions.isNewSearch()) {
            this.clearSearch();
            this.matches = new ArrayList<SearchMatch>();
            try {
                int flags = 0;
                // case-insensitive literal match
                flags |= 2;
                // Quoting makes characters such as dots or brackets in the pattern match
                // themselves.
                Pattern pattern = Pattern.compile(Pattern.quote(searchOptions.getPattern()), flags);
                String text = this.textPane.getText(0, this.textPane.getDocument().getLength());
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    this.matches.add(new SearchMatch(matcher.start(), matcher.end()));
                }
            }
            catch (Exception exception) {
                // leave the match list as collected so far
            }
            searchOptions.setNewSearch(false);
        }
        this.highlightColor = highlightColor;
        if (this.matches.isEmpty()) {
            return false;
        }
        if (forward = SearchDirection.FORWARD.equals(searchOptions.getSearchDirection())) {
            return this.selectNextMatch();
        }
        return this.selectPreviousMatch();
    }

    @Override
    public final void clearSearch() {
        this.matches = new ArrayList<SearchMatch>();
        if (this.currentMatch != null) {
            MarkupRegion re = new MarkupRegion(this.currentMatch.getStart(), this.currentMatch.getEnd());
            ((MarkupComponent)this.target.getComponent()).removeHighlight(this.highlightColor, re);
        }
        this.currentMatch = null;
    }

    /**
     * Walks up from the pane while child trails one ancestor behind. At the first JTabbedPane,
     * child is the tab through which the pane was reached, and that tab is selected. If no tabbed
     * pane is an ancestor, nothing changes.
     */
    public final void showPanel() {
        Component parent = this.target.getComponent();
        Container child = null;
        while (parent != null) {
            parent = parent.getParent();
            if (parent instanceof JTabbedPane) {
                JTabbedPane tabPane = (JTabbedPane)parent;
                tabPane.setSelectedComponent(child);
                return;
            }
            child = (Container)parent;
        }
    }

    /**
     * Example: with matches [3,6) and [10,13) and no current match, the scan starts at 0 and picks
     * [3,6). The next call starts at 6 and picks [10,13). The call after starts at 13 and returns
     * false, leaving the last highlight in place.
     */
    private boolean selectNextMatch() {
        int viewIndex = this.currentMatch == null ? 0 : this.currentMatch.getEnd();
        for (SearchMatch match : this.matches) {
            if (match.getStart() < viewIndex) continue;
            this.highlightMatch(match);
            this.currentMatch = match;
            return true;
        }
        return false;
    }

    /**
     * Scans from the end for the last match that starts before the current one, or before the
     * document end when none is selected. With [3,6) and [10,13) and current [10,13), it picks
     * [3,6).
     */
    private boolean selectPreviousMatch() {
        int viewIndex = this.currentMatch == null ? this.textPane.getDocument().getLength() : this.currentMatch.getStart();
        int i = this.matches.size() - 1;
        while (i >= 0) {
            SearchMatch match = this.matches.get(i);
            if (match.getStart() < viewIndex) {
                this.highlightMatch(match);
                this.currentMatch = match;
                return true;
            }
            --i;
        }
        return false;
    }

    /**
     * Must run before the caller updates currentMatch, because it uses the old value to remove the
     * previous highlight.
     */
    private void highlightMatch(SearchMatch match) {
        this.showPanel();
        if (this.currentMatch != null) {
            MarkupRegion re = new MarkupRegion(this.currentMatch.getStart(), this.currentMatch.getEnd());
            ((MarkupComponent)this.target.getComponent()).removeHighlight(this.highlightColor, re);
        }
        MarkupRegion re = new MarkupRegion(match.getStart(), match.getEnd());
        ((MarkupComponent)this.target.getComponent()).addHighlight(this.highlightColor, re);
        Rectangle rectStart = null;
        Rectangle rectEnd = null;
        TextUI ui = this.textPane.getUI();
        Document document = this.textPane.getDocument();
        if (ui != null && document != null) {
            try {
                // The union of the caret rectangles at the start and end covers the area from the
                // first to the last character of the match.
                rectStart = ui.modelToView(this.textPane, match.getStart());
                rectEnd = ui.modelToView(this.textPane, match.getEnd());
            }
            catch (BadLocationException ble) {
                rectStart = null;
                rectEnd = null;
            }
            if (rectStart != null && rectEnd != null) {
                Rectangle rect = rectStart.union(rectEnd);
                // showPanel may just have switched tabs, so pending events are flushed before the
                // first scroll, and the scroll is repeated after a second flush.
                DisplayUtils.flushEventQueue();
                this.textPane.scrollRectToVisible(rect);
                DisplayUtils.flushEventQueue();
                this.textPane.scrollRectToVisible(rect);
            }
        }
    }
}
