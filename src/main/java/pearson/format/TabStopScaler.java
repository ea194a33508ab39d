/*
 * Scales the tab stops of an element's paragraph for a zoom factor. The first call stores the
 * current TabSet under unadjustedTabStops. Every call builds a scaled TabSet from that stored set
 * and writes both to the document as paragraph attributes. An element with no TabSet is left
 * unchanged, and an empty set is returned.
 */
package pearson.format;

import com.dorlera.exam.driver.ui.swing.text.StyledHtmlDocument;
import com.dorlera.util.Validator;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import pearson.scale2.ScaleFactor;

public final class TabStopScaler implements AttributeAdjuster {

    @Override
    public final AttributeSet adjust(Element e, ScaleFactor zoomFactor, StyledHtmlDocument doc) {
        Validator.requireNonNull("e", e);
        Validator.requireNonNull("zoomFactor", zoomFactor);
        Validator.requireNonNull("doc", doc);
        
        final MutableAttributeSet scaledTabStops = new SimpleAttributeSet();
        
        final AttributeSet atts = e.getAttributes();
        final TabSet originalTabs;
        // A missing TabSet means nothing to scale and no document change.
        if ((originalTabs = StyleConstants.getTabSet(atts)) == null) {
            return scaledTabStops;
        }
        
        TabSet unadjustedTabs;
        
        // If nothing is stored yet, the current tabs are taken as the unadjusted ones; this is the
        // same set as originalTabs.
        if ((unadjustedTabs = (TabSet) atts.getAttribute("unadjustedTabStops")) == null) {
            unadjustedTabs = StyleConstants.getTabSet(atts);
        }
        
        // Written on every call, so later calls always scale from the first recorded tabs instead
        // of already scaled ones.
        scaledTabStops.addAttribute("unadjustedTabStops", unadjustedTabs);
        StyleConstants.setTabSet(scaledTabStops, scaleTabStops(unadjustedTabs, zoomFactor));
        
        // The false flag merges the new attributes into the paragraph rather than replacing its
        // other attributes.
        doc.setParagraphAttributes(e.getStartOffset(), e.getEndOffset() - e.getStartOffset(), scaledTabStops, false);
        
        return scaledTabStops;
    }
    
    /**
     * Builds a new TabSet with each position scaled and rounded half up, keeping alignment and
     * leader. If apply returns 55.4, adding 0.5 gives 55.9 and the int cast yields 55; if it
     * returns 55.5, the result is 56.
     */
    private static TabSet scaleTabStops(TabSet tabStops, ScaleFactor factor) {
        final TabStop[] scaledTabStops = new TabStop[tabStops.getTabCount()];
        for (int i = 0; i < tabStops.getTabCount(); i++) {
            final TabStop iTabStop;
            scaledTabStops[i] = new TabStop(
                (int) (factor.apply((iTabStop = tabStops.getTab(i)).getPosition()) + 0.5F),
                iTabStop.getAlignment(),
                iTabStop.getLeader()
            );
        }
        
        return new TabSet(scaledTabStops);
    }

}
