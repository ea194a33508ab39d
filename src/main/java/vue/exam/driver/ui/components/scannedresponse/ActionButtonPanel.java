/*
 * Builds a toolbar strip with Add, Delete and View buttons whose behaviour comes from
 * caller-supplied Swing Actions keyed by those identifiers. The constructor only stores the style
 * manager and resource container. configure must run next: it creates the buttons, and each button
 * looks up its Action in actionMap while it is being constructed. configure also attaches one
 * shared hover listener, applies colours and lays the buttons out left to right. The setEnabled
 * methods and apply work on the buttons created there, so they rely on configure having run first.
 * The hover listener reads rolloverColor when the pointer enters a button.
 */
package vue.exam.driver.ui.components.scannedresponse;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

import pearson.exam.ui.Theme;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

public class ActionButtonPanel extends JPanel {

    public static final String IDENT_ADD = "Add";
    public static final String IDENT_VIEW = "View";
    public static final String IDENT_DELETE = "Delete";
    public static final int TAB_SIZE = 5;
    static final Insets buttonMargin = new Insets(0, 5, 0, 5);
    /**
     * Filled by configure and read by each ToolbarButton constructor; an identifier with no entry
     * here makes that constructor fail its non-null check.
     */
    final Map<String, Action> actionMap = new HashMap<String, Action>();
    final DisplayStyleManager lookAndFeel;
    final ResourceContainer resourceContainer;
    /**
     * Set by configureColor and read by ButtonHoverListener on mouse entry; it stays null until
     * configureColor has run.
     */
    Color rolloverColor;
    private ToolbarButton deleteButton;
    private ToolbarButton addButton;
    private ToolbarButton viewButton;
    /**
     * configure replaces this with a fresh list each time, so apply and configureColor reach only
     * the latest set of buttons.
     */
    private List<ToolbarButton> buttons = new ArrayList<ToolbarButton>();

    public ActionButtonPanel(DisplayStyleManager lookAndFeel, ResourceContainer resourceContainer) {
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        Validator.requireNonNull("resourceContainer", resourceContainer);

        this.lookAndFeel = lookAndFeel;
        this.resourceContainer = resourceContainer;
    }

    public void apply(Theme theme) {
        for (ToolbarButton button : buttons) {
            button.apply(theme);
        }
    }

    public void configure(Map<String, Action> actionMap) {
        // putAll merges rather than replaces, so keys from an earlier configure call remain when
        // the new map omits them.
        this.actionMap.putAll(actionMap);
        this.buttons = new ArrayList<ToolbarButton>();
        addButton = new ToolbarButton(this, IDENT_ADD);
        deleteButton = new ToolbarButton(this, IDENT_DELETE);
        // Delete and View start disabled; Add stays enabled until a caller turns it off.
        deleteButton.setEnabled(false);
        viewButton = new ToolbarButton(this, IDENT_VIEW);
        viewButton.setEnabled(false);
        buttons.add(addButton);
        buttons.add(deleteButton);
        buttons.add(viewButton);
        ButtonHoverListener mouseHoverListener = new ButtonHoverListener(this);
        for (ToolbarButton button : buttons) {
            button.addMouseListener(mouseHoverListener);
        }
        // configureColor also calls configure on every button in the list, so the loop below
        // configures each button a second time.
        configureColor();
        for (ToolbarButton button : buttons) {
            button.configure();
        }
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        add(addButton, c);
        c.gridx++;
        add(deleteButton, c);
        c.gridx++;
        add(viewButton, c);
        // Only the trailing glue gets horizontal weight, so extra width collects on the right and
        // the three buttons stay packed at the west edge.
        c.weightx = 1;
        c.gridx++;
        add(Box.createGlue(), c);
    }

    public void configureColor() {
        rolloverColor = lookAndFeel.getSecondaryColor(UIColorRole.ROLLOVER_FOREGROUND);
        setBackground(lookAndFeel.getSecondaryBackgroundColor());
        // Draws a two-pixel line along the bottom edge only; the top, left and right widths are
        // zero.
        setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, lookAndFeel.getSecondaryColor(UIColorRole.TWOCOLORBORDER)));
        for (ToolbarButton button : buttons) {
            button.configure();
        }
    }

    public void setEnabledAdd(boolean value) {
        addButton.setEnabled(value);
    }

    public void setEnabledDelete(boolean value) {
        deleteButton.setEnabled(value);
    }

    public void setEnabledView(boolean value) {
        viewButton.setEnabled(value);
    }

    public void setInputEnabled(boolean bln) {
        this.addButton.setEnabled(bln);
        this.deleteButton.setEnabled(bln);
        this.viewButton.setEnabled(bln);
    }
}
