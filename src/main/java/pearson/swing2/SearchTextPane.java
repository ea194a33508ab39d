package pearson.swing2;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter.DefaultHighlightPainter;
import javax.swing.text.Highlighter;
import javax.swing.text.Highlighter.Highlight;
import javax.swing.text.Highlighter.HighlightPainter;

import com.dorlera.core.ui.util.DisplayUtils;

import org.jetbrains.annotations.NotNull;

/**
 * A text pane that finds text forward or backward from the caret and highlights every match. Three
 * painters tell highlights apart by identity: highlightAll marks every match, highlightFind the
 * current match, and highlightBoth a current match that is also a highlight-all range. Each find
 * first moves the caret past the current match, drops the old current highlight and turns
 * both-highlights back into all-highlights. It then searches a copy of the text with carriage
 * returns removed, upper-cased when case is ignored. Clipboard actions go to a ClipboardHelper,
 * and a focus indicator is installed through FocusBorderInstaller once a policy is set.
 */
public class SearchTextPane extends JTextPane implements FocusTarget {
    /**
     * When set, font metrics come from this graphics instead of the component.
     */
    private Graphics fontMetricsGraphics;
    private HighlightPainter highlightAllPainter;
    private HighlightPainter highlightFindPainter;
    private HighlightPainter highlightBothPainter;
    private final ClipboardHelper actions;
    private boolean antiAliasingEnabled = false;
    private FocusVisibilityPolicy focusIndicatorPolicy;
    private FocusBorderStrategy focusBorderStrategy;
    private Color focusIndicatorColor;

    public SearchTextPane() {
        setAutoscrolls(false);
        // All three painters start red and differ only by object identity until the setters
        // replace them.
        highlightAllPainter = new DefaultHighlightPainter(Color.RED);
        highlightFindPainter = new DefaultHighlightPainter(Color.RED);
        highlightBothPainter = new DefaultHighlightPainter(Color.RED);
        actions = ClipboardHelper.create(this);
    }

    /**
     * Called with the offset and length of a new match. If a highlight-all range covers exactly
     * that span, it is swapped for a both-highlight; otherwise a find-highlight is added. For
     * example, a match at 4 of length 3 replaces an all-highlight spanning 4 to 7.
     */
    private void highlightRange(int start, int rangeLength) throws BadLocationException {
        // look for a highlight-all range at the same position
        boolean replaced = false;
        for (Highlight highlight : getHighlighter().getHighlights()) {
            if (highlight.getPainter() == highlightAllPainter
                    && highlight.getStartOffset() == start
                    && highlight.getEndOffset() == start + rangeLength) {
                // replace highlight if found
                replaced = true;
                getHighlighter().removeHighlight(highlight);
                getHighlighter().addHighlight(start, start + rangeLength, highlightBothPainter);
            }
        }
        // if we still haven't highlighted the range, now highlight it
        if (!replaced) {
            getHighlighter().addHighlight(start, start + rangeLength, highlightFindPainter);
        }
    }

    /**
     * getHighlights returns an array, so highlights can be removed while looping over it; each
     * match is re-added over the same offsets with the new painter.
     */
    private void replacePainter(HighlightPainter oldPainter, HighlightPainter newPainter) throws BadLocationException {
        for (Highlight highlight : getHighlighter().getHighlights()) {
            if (highlight.getPainter() == oldPainter) {
                getHighlighter().removeHighlight(highlight);
                getHighlighter().addHighlight(highlight.getStartOffset(), highlight.getEndOffset(), newPainter);
            }
        }
    }

    @Override
    public void copy() {
        // Copy, cut and paste are handed to the helper created in the constructor.
        actions.copy();
    }

    @Override
    public void cut() {
        actions.cut();
    }

    public boolean findNext(String searchText, boolean matchCase)
            throws BadLocationException {
        // Moving the caret to the end of the current match makes the search start after it, so the
        // same match is not found again.
        Highlight h1 = findCurrentHighlight();
        if (h1 != null) {
            setCaretPosition(h1.getEndOffset());
        }
        removeHighlights(highlightFindPainter);
        replacePainter(highlightBothPainter, highlightAllPainter);
        String text = getText().replaceAll("\r", "");
        if (!matchCase) {
            searchText = searchText.toUpperCase();
            text = text.toUpperCase();
        }
        boolean found = false;
        // There is no wrap-around: past the last match it returns false, leaves the caret at the
        // end of the previous match, and no current match stays highlighted. An empty search text
        // matches at the caret itself, giving a zero-length highlight.
        int charactersFound = text.indexOf(searchText, getCaretPosition());
        if (charactersFound >= 0) {
            found = true;
            highlightRange(charactersFound, searchText.length());
            setCaretPosition(charactersFound + searchText.length());
        }
        return found;
    }

    public boolean findPrevious(String searchText, boolean matchCase)
            throws BadLocationException {
        // Moving the caret to the start of the current match keeps that match out of the backward
        // scan below, which only accepts matches starting before the caret.
        Highlight h1 = findCurrentHighlight();
        if (h1 != null) {
            setCaretPosition(h1.getStartOffset());
        }
        removeHighlights(highlightFindPainter);
        replacePainter(highlightBothPainter, highlightAllPainter);
        String text = getText().replaceAll("\r", "");
        if (!matchCase) {
            searchText = searchText.toUpperCase();
            text = text.toUpperCase();
        }
        boolean found = false;
        int charactersFound = 0;
        int lastFoundPosition = -1;
        int caretPosition = getCaretPosition();
        // Scans forward from the beginning and keeps the last match that starts before the caret.
        // For example, with "ab" in "ab ab ab" and the caret at 6, it finds 0, then 3, then stops
        // at 6, and the result is 3. An empty search text would never advance the index, so it
        // finds nothing.
        while ((charactersFound < caretPosition) && (charactersFound != -1) && !searchText.isEmpty()) {
            charactersFound = text.indexOf(searchText, charactersFound);
            // A match at or after the caret is skipped. It is not before the caret, and skipping it
            // also ends the loop.
            if ((charactersFound != -1) && (charactersFound < caretPosition)) {
                lastFoundPosition = charactersFound;
                charactersFound += searchText.length();
                found = true;
            }
        }
        if (found) {
            highlightRange(lastFoundPosition, searchText.length());
            // The caret goes to the match start, so the next call searches further back.
            setCaretPosition(lastFoundPosition);
        }
        return found;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Returns the first highlight, in the highlighter's order, painted by the find or both
     * painter, or null when there is none.
     */
    private Highlight findCurrentHighlight() {
        Highlight h1 = null;
        for (Highlight h : getHighlighter().getHighlights()) {
            if (h.getPainter() == highlightFindPainter
                    || h.getPainter() == highlightBothPainter) {
                h1 = h;
                break;
            }
        }
        return h1;
    }

    public FocusBorderStrategy getFocusBorderStrategy() {
        return focusBorderStrategy;
    }

    @Override
    public FontMetrics getFontMetrics(Font font) {
        FontMetrics fm = null;
        if (fontMetricsGraphics == null) {
            fm = super.getFontMetrics(font);
        }
        else {
            fm = fontMetricsGraphics.getFontMetrics(font);
        }
        return fm;
    }

    public void highlightAll(String searchText, boolean matchCase) throws BadLocationException {
        removeHighlights(highlightAllPainter);
        // The old all-highlights are removed first, so an empty search text clears them. Find and
        // both highlights are left untouched.
        if (searchText.isEmpty()) {
            return;
        }
        String text = getText().replaceAll("\r", "");
        if (!matchCase) {
            searchText = searchText.toUpperCase();
            text = text.toUpperCase();
        }
        int charactersFound = 0;
        Highlighter highlighter = getHighlighter();
        // Matches do not overlap, because the scan resumes after each match. An empty search text
        // would never advance this index, so it returns above.
        while ((charactersFound = text.indexOf(searchText, charactersFound)) >= 0) {
            highlighter.addHighlight(charactersFound, charactersFound + searchText.length(), highlightAllPainter);
            charactersFound += searchText.length();
        }
    }

    private void removeHighlights(HighlightPainter painter) {
        for (Highlight highlight : getHighlighter().getHighlights()) {
            if (highlight.getPainter() == painter) {
                getHighlighter().removeHighlight(highlight);
            }
        }
    }

    public boolean isAntiAliasingEnabled() {
        return antiAliasingEnabled;
    }

    @Override
    public void paste() {
        actions.paste();
    }

    @Override
    public void processKeyEvent(KeyEvent e) {
        if (KeyEvent.KEY_PRESSED == e.getID()) {
            // This is null when the pane has no JScrollPane ancestor, and it is passed to
            // DisplayUtils as is. The scrolling happens before the key is handled.
            JScrollPane viewport = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
            DisplayUtils.scrollToVisible(viewport);
        }
        super.processKeyEvent(e);
    }

    @Override
    public void paintComponent(Graphics g) {
        if (antiAliasingEnabled) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        super.paintComponent(g);
    }

    public void setAntiAliasingEnabled(boolean antiAliasingEnabled) {
        this.antiAliasingEnabled = antiAliasingEnabled;
    }

    @Override
    public void setFocusBorderStrategy(FocusBorderStrategy focusBorderStrategy) {
        this.focusBorderStrategy = focusBorderStrategy;
    }

    public void setFocusIndicatorColor(@NotNull Color color) {
        focusIndicatorColor = color;
    }

    /**
     * Unlike the label, this applies even with empty text. After installing, focusBorderStrategy
     * must be non-null, since it is dereferenced to set focusability and, when a color was set
     * beforehand, the color. Set the color first; setFocusIndicatorColor alone applies nothing.
     */
    public void setFocusIndicatorPolicy(@NotNull FocusVisibilityPolicy policy) {
        this.focusIndicatorPolicy = policy;
        if (focusIndicatorPolicy != null) {
            FocusBorderInstaller.install(this, focusIndicatorPolicy);
            if (focusIndicatorColor != null) {
                focusBorderStrategy.setFocusColor(focusIndicatorColor);
            }
            setFocusable(focusBorderStrategy.isFocusable());
        }
    }

    public void setGraphicFontMetrics(Graphics graphics) {
        this.fontMetricsGraphics = graphics;
    }

    /**
     * Replacing a painter leaves existing highlights on the old painter object, which the identity
     * checks in the find and removal methods then no longer recognize. Set colors before
     * searching.
     */
    public void setHighlightAllPainter(Color color) {
        highlightAllPainter = new DefaultHighlightPainter(color);
    }

    public void setHighlightFindPainter(Color color) {
        highlightFindPainter = new DefaultHighlightPainter(color);
    }

    public void setHighlightBothPainter(Color color) {
        highlightBothPainter = new DefaultHighlightPainter(color);
    }
}
