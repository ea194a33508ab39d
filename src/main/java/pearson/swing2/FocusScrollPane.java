package pearson.swing2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * A scroll pane without a border whose scroll bars, not the pane, take keyboard focus when no
 * screen reader is reported, each bar getting a focus border listener. It can also report its
 * single view's preferred size as its own.
 */
public class FocusScrollPane extends JScrollPane {
    private static final Logger logger = Logger.getLogger(FocusScrollPane.class);
    private boolean fitViewport;

    public FocusScrollPane() {
        configure();
    }

    public FocusScrollPane(JComponent view) {
        super(view);
        configure();
    }

    @Override
    public String getUIClassID() {
        // The look and feel defaults must map this ID to a delegate, because updateUI looks the UI
        // up by it.
        return "AthenaScrollPaneUI";
    }

    private void configure() {
        setWheelScrollingEnabled(true);
        setBorder(null);
        boolean screenReaderPresent = Boolean.valueOf(System.getProperty("javax.accessibility.screen_reader_present"));
        // scroll bars are focusable only when no screen reader is present
        setFocusable(!screenReaderPresent);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // The pane itself is never focusable; the argument only goes to the scroll bars.
        super.setFocusable(false);
        // expose scroll bars and configure
        setupScrollBars(focusable, UIManager.getColor("ScrollBar.thumb"));
    }

    /**
     * Each call adds another pair of focus listeners, so repeated setFocusable calls stack them.
     * Both bars step 25 pixels per unit.
     */
    private void setupScrollBars(boolean focusable, Color focusColor) {
        getHorizontalScrollBar().setUnitIncrement(25);
        getVerticalScrollBar().setUnitIncrement(25);
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        getHorizontalScrollBar().setFocusable(focusable);
        getVerticalScrollBar().setFocusable(focusable);
        getHorizontalScrollBar().addFocusListener(new ScrollBarFocusBorder(getHorizontalScrollBar(), focusColor));
        getVerticalScrollBar().addFocusListener(new ScrollBarFocusBorder(getVerticalScrollBar(), focusColor));
    }

    @Override
    public Dimension getPreferredSize() {
        // make sure the preferred size of the view in the scroll-pane is recognized by scroll panes layout manager
        Component[] view = getViewport().getComponents();
        // With fitViewport set and exactly one view component, the view's preferred size is
        // returned as is, without scroll bars or insets; otherwise the default computation
        // applies.
        if (view.length == 1 && fitViewport) {
            // valid for the very first view
            return view[0].getPreferredSize();
        }
        else {
            return super.getPreferredSize();
        }
    }

    public final void setFitViewport(boolean flag) {
        fitViewport = flag;
    }
}
