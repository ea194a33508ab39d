package pearson.richtext;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.Element;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import com.dorlera.exam.driver.ui.swing.text.TagConstants;

import pearson.screenreader.ScreenReaderFocusSetup;

/**
 * View for paragraphs that computes tab stops according to the alignment of each tab. Bar tabs are handled like left tabs. Paragraphs that are left or right
 * justified use the default tab handling.
 */
public class TabbedParagraphView extends ParagraphView
{
    /**
     * Filled lazily on the first aligned tab and keyed by TabStop alignment constant; all five
     * alignments get a calculator, so lookups never return null.
     */
    private Map<Integer, TabStopCalculator> tabHandlers;
    /**
     * Mirrors the value last passed to setJustification so nextTabStop can pick default or aligned
     * tab handling.
     */
    private int justification;

    public TabbedParagraphView(Element elem)
    {
        super(elem);
    }

    /**
     * Find the next tabstop following the given position in the document model.
     *
     * @param x the X position to compute the tab against taken as an absolute coordinate
     * @param tabOffset the relative offset of the tab from the view origin
     * @return Return the new tab position in points
     */
    @Override
    public float nextTabStop(float x, int tabOffset)
    {
        // Left and right justified paragraphs keep the standard tab handling; only other
        // justifications use the per-alignment calculators.
        if (justification == StyleConstants.ALIGN_LEFT ||
            justification == StyleConstants.ALIGN_RIGHT)
        {
            return super.nextTabStop(x, tabOffset);
        }
        TabSet tabs = getTabSet();

        // If no tabs defined, use a tab every 72 points from the tab base.
        if (tabs == null)
        {
            float tabBase = getTabBase();
            float defaultTabWidth = 72.0F;
            // Rounds down to the last 72-point stop and adds one: with base 10 and x 100,
            // floor(90/72)=1, so the result is 10+2*72=154. An x already on a stop moves to the
            // next.
            return tabBase + ((float)Math.floor((double)(x - tabBase) / defaultTabWidth) + 1) * defaultTabWidth;
        }

        // Get the next tabstop by starting from 'x' plus a little bit; increasing
        // 'x' ensures that it moves on to next tabstop when the current x is
        // already the position of a tabstop.
        TabStop tab = tabs.getTabAfter(x + 0.01f);
        if (tab == null)
        {
            // Past the last defined stop, the tab is 5 points past x, offset by the tab base.
            return getTabBase() + x + 5;
        }

        // Handle the tabs.
        ensureTabHandlerSetup();
        int alignment = tab.getAlignment();
        // The map covers every TabStop alignment constant, so this lookup is not null for tabs
        // from a TabSet.
        TabStopCalculator tabStopCalculator = tabHandlers.get(alignment);
        return tabStopCalculator.nextTabStop(x, tabOffset, tab);
    }

    /**
     * Keeps a copy of the justification, which nextTabStop reads.
     */
    @Override
    protected void setJustification(int j)
    {
        super.setJustification(j);
        justification = j;
    }

    @Override
    public float getMinimumSpan(int axis)
    {
        // With a screen reader, the view has no minimum span while the
        // document's lock property equals the document length.
        boolean thinTable = false;
        // The lock property is read only when a screen reader is enabled; otherwise it has no
        // effect here.
        if (ScreenReaderFocusSetup.isScreenReaderEnabled())
        {
            Integer lockable = (Integer)getDocument().getProperty(TagConstants.lock);
            // Unboxed comparison: a missing property leaves the normal minimum span in place.
            if (lockable != null && lockable == getDocument().getLength())
            {
                thinTable = true;
            }
        }

        if (thinTable)
        {
            return 0;
        }

        switch (axis)
        {
            // A zero horizontal minimum lets the paragraph shrink to any width; vertical span
            // stays as computed by the superclass.
            case X_AXIS:
                return 0;
            case Y_AXIS:
                return super.getMinimumSpan(axis);
            default:
                throw new IllegalArgumentException("Invalid axis: " + axis);
        }
    }

    /**
     * Measures the text after the tab at tabOffset up to the first of the given characters, or up
     * to the end of the paragraph when none follows.
     */
    final float measureToCharacters(char[] characters, int tabOffset)
    {
        int offset = findOffsetToCharactersInString(characters, tabOffset + 1);
        if (offset == -1)
        {
            offset = getEndOffset();
        }
        return getPartialSize(tabOffset + 1, offset);
    }

    /**
     * Re-declared so that the tab stop calculators in this package can call it.
     */
    @Override
    protected float getTabBase()
    {
        return super.getTabBase();
    }

    /**
     * Returns the size of the text that starts after {@code offset} and ends before the next of the given characters, or at the end of the view if none follows.
     */
    float getPartialSizeAfter(char[] stopCharacters, int offset)
    {
        // The text measured starts after the character at offset, so that character itself is
        // excluded.
        int start = offset + 1;
        int stopOffset = findOffsetToCharactersInString(stopCharacters, start);
        // -1 means no stop character follows, so the measure runs to the view's end offset.
        return getPartialSize(start, stopOffset == -1 ? getEndOffset() : stopOffset);
    }

    /**
     * If the tab handling code is not yet setup, then this method sets up the code so that it can be used.
     */
    private void ensureTabHandlerSetup()
    {
        if (tabHandlers == null)
        {
            // Capacity 5 matches the five alignments registered below.
            tabHandlers = new HashMap<Integer, TabStopCalculator>(5);
            tabHandlers.put(TabStop.ALIGN_LEFT, new PositionTabAligner(this));
            // Bar tabs are placed exactly like left tabs.
            tabHandlers.put(TabStop.ALIGN_BAR, new PositionTabAligner(this));
            tabHandlers.put(TabStop.ALIGN_CENTER, new HalfTabStop(this));
            tabHandlers.put(TabStop.ALIGN_RIGHT, new TabStopTabOnly(this));
            tabHandlers.put(TabStop.ALIGN_DECIMAL, new DecimalTabStop(this));
        }
    }
}
