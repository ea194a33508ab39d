/*
 * Builds a modal dialog that draws its own frame instead of the platform's: a title bar with
 * title, subtitle, minimize/restore and close buttons, a resize strip on each side, and a centre
 * content panel. Images, colours and fonts come from a DisplayStyleManager and a ResourceContainer
 * when they are given, and from built-in defaults when they are null. The dialog registers itself
 * with the style manager, which calls lookAndFeelChanged to restyle the frame, the buttons made by
 * createButton, and every child component. It also follows its own focus to recolour the title bar
 * and can shrink to a screen corner and back. dispose removes the registration.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import pearson.swing2.MnemonicButton;
import pearson.listener.MaximumSizeEnforcer;
import pearson.listener.MinimumSizeEnforcer;
import pearson.laf.TabbedPaneUI;
import pearson.exam.ui.ContentApplier;

import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.LookAndFeelListener;

/**
 * Subclasses add their components through getContentPane, which returns the centre cell of the
 * custom frame rather than the root pane's content pane.
 */
public abstract class DecoratedDialog extends RestorableDialog2 implements WindowFocusListener,
        LookAndFeelListener {
    /**
     * Title bar colour, active and inactive, used only when no style manager is given.
     */
    private final static Color DEFAULT_BACKGROUND_COLOR = new Color(0, 109, 170);

    /**
     * Embedded image data for the close button, used for both the normal and rollover icon when no
     * resource container is given.
     */
    private final static ImageIcon DEFAULT_CLOSE_IMAGE = new ImageIcon(new byte[] { -119, 80, 78,
            71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 20, 0, 0, 0, 20, 8, 6, 0, 0,
            0, -115, -119, 29, 13, 0, 0, 0, 4, 115, 66, 73, 84, 8, 8, 8, 8, 124, 8, 100, -120, 0,
            0, 0, 9, 112, 72, 89, 115, 0, 0, 14, 116, 0, 0, 14, 116, 1, 107, 36, -77, -42, 0, 0, 0,
            37, 116, 69, 88, 116, 83, 111, 102, 116, 119, 97, 114, 101, 0, 77, 97, 99, 114, 111,
            109, 101, 100, 105, 97, 32, 70, 105, 114, 101, 119, 111, 114, 107, 115, 32, 77, 88, 32,
            50, 48, 48, 52, -121, 118, -84, -49, 0, 0, 0, -8, 73, 68, 65, 84, 120, -100, -51, -108,
            -63, -115, -62, 48, 16, 69, 95, -48, -34, -29, 14, 40, 33, 46, -127, 22, -88, 0, 58,
            -127, 14, 40, 33, -23, -128, 18, -106, 14, 8, -107, 4, 42, -8, 92, 6, 49, 114, -16, -58,
            -106, 56, -84, -91, 81, -100, -47, -4, -89, -97, 25, -57, -115, 36, -66, -71, 86, 95,
            -91, 37, -64, 0, 12, -128, 42, 99, 48, 45, 0, 63, 14, 120, 2, 118, -64, 8, -36, 11, 13,
            5, -45, -76, -64, 22, 0, 73, -81, -112, -92, -85, 123, 47, -115, -85, 105, -111, 52,
            -21, -31, -61, -98, 17, 56, -6, 79, 73, 92, 29, -83, -58, 107, -8, -28, -16, 98, -5,
            -34, 57, 14, -82, 38, 56, 71, -67, -27, 46, -34, 97, 14, -40, 73, -102, 28, 52, 38, -80,
            -55, 106, -118, -127, 41, 116, -54, -64, 102, -64, -65, -50, -31, 13, -40, -40, -60,
            -125, -11, -20, 110, -71, 91, 78, -76, 116, -80, -101, -62, 92, 17, 48, 2, -65, -26,
            110, -76, 8, -106, -117, 89, 85, -90, -121, 49, 25, 74, 107, -31, -5, 24, 107, -122,
            114, 78, 96, -81, 26, 15, 61, -41, 0, -41, -110, 14, 9, -52, 67, 15, 86, -77, 8, 28, 63,
            0, -106, 98, -12, 64, 127, 57, 12, -64, -98, -6, -53, -95, 51, -19, 108, 40, -83, -34,
            -65, 92, -51, -22, 125, 107, 26, -3, -9, 27, -5, 9, -124, -4, -122, -69, -93, -83, 69,
            -45, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 });

    /**
     * Border colour for the outer frame and the title bar's lower edge when there is no style
     * manager.
     */
    private final static Color DEFAULT_DECORATIVE_LINE_COLOR = Color.white;

    private final static Color DEFAULT_FOREGROUND_COLOR = new Color(255, 255, 255);

    /**
     * Embedded image data for the left resize strip, used when no resource container is given.
     */
    private final static ImageIcon DEFAULT_LEFT_RESIZE_IMAGE = new ImageIcon(new byte[] { -119, 80,
            78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 12, 0, 0, 0, 12, 8, 6, 0,
            0, 0, 86, 117, 92, -25, 0, 0, 0, 9, 112, 72, 89, 115, 0, 0, 14, -61, 0, 0, 14, -61, 1,
            -57, 111, -88, 100, 0, 0, 0, 66, 73, 68, 65, 84, 120, -100, 99, 96, -128, -126, -1, 80,
            -64, 64, 12, 56, 112, -32, -64, 127, -110, 53, 28, 56, 112, -128, 56, -59, 100, 3, 116,
            39, -31, 117, 34, -70, 31, 8, -6, 9, -35, 15, -76, -15, 19, 33, 63, -96, -16, 9, -7, 1,
            -61, 79, -72, -4, 112, -13, -38, -127, -1, -40, -28, 73, 2, 0, -43, -47, -99, 125, 111,
            -104, -73, -71, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 });

    /**
     * Returned only by getDefaultMessageFont; nothing else in this class reads it.
     */
    private final static Font DEFAULT_MESSAGE_FONT = new Font("Tahoma", Font.PLAIN, 12);

    private final static ImageIcon DEFAULT_MINIMIZE_IMAGE = new ImageIcon(new byte[] { -119, 80,
            78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 20, 0, 0, 0, 20, 8, 6, 0,
            0, 0, -115, -119, 29, 13, 0, 0, 0, 1, 115, 82, 71, 66, 0, -82, -50, 28, -23, 0, 0, 0, 6,
            98, 75, 71, 68, 0, -1, 0, -1, 0, -1, -96, -67, -89, -109, 0, 0, 0, 9, 112, 72, 89, 115,
            0, 0, 14, -61, 0, 0, 14, -61, 1, -57, 111, -88, 100, 0, 0, 0, 7, 116, 73, 77, 69, 7,
            -40, 11, 25, 14, 25, 43, 85, 90, 96, -76, 0, 0, 0, 87, 73, 68, 65, 84, 56, -53, -27,
            -108, -63, 10, 0, 32, 8, 67, -73, -24, -1, -65, 56, 88, -73, 14, -111, 96, 37, 36, -28,
            81, -16, 57, 38, 14, -56, 94, -100, 27, -110, -76, 5, 32, 105, 2, 119, 97, 22, 116, -64,
            78, -128, -13, 92, -119, -10, -16, 67, 96, 53, -116, -82, 0, -102, -29, -70, 110, -123,
            45, 84, -31, 106, 115, 58, 15, -27, -2, -120, 39, 10, 121, 97, 98, 120, 56, -124, -57,
            87, -2, -22, -32, 10, 41, 22, 67, 80, -74, -123, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66,
            96, -126 });

    private final static ImageIcon DEFAULT_RESTORE_IMAGE = new ImageIcon(new byte[] { -119, 80, 78,
            71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 20, 0, 0, 0, 20, 8, 6, 0, 0,
            0, -115, -119, 29, 13, 0, 0, 0, 1, 115, 82, 71, 66, 0, -82, -50, 28, -23, 0, 0, 0, 6,
            98, 75, 71, 68, 0, -1, 0, -1, 0, -1, -96, -67, -89, -109, 0, 0, 0, 9, 112, 72, 89, 115,
            0, 0, 14, -61, 0, 0, 14, -61, 1, -57, 111, -88, 100, 0, 0, 0, 7, 116, 73, 77, 69, 7,
            -40, 11, 25, 14, 26, 42, 9, 112, 3, -31, 0, 0, 0, 88, 73, 68, 65, 84, 56, -53, -27,
            -108, 65, 10, 0, 32, 8, 4, 119, -93, -1, -65, 56, -80, 75, 39, 41, 76, 82, 16, -38, -93,
            -121, 81, 70, 88, -96, 122, -88, 7, 34, 34, 46, 0, -55, 35, -48, 11, -37, 65, -7, 10,
            -45, -48, 22, -19, 48, 28, -40, 45, -55, 86, -76, -86, -4, 11, -41, -42, 14, 96, 92, 60,
            -30, -38, -31, 8, -67, -48, -87, 49, -9, -53, 31, 2, -13, -54, 33, -86, -66, -22, 103,
            2, -79, 93, 29, 33, -36, -24, -128, 3, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 });

    private final static ImageIcon DEFAULT_RIGHT_RESIZE_IMAGE = new ImageIcon(new byte[] { -119,
            80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 12, 0, 0, 0, 12, 8, 6,
            0, 0, 0, 86, 117, 92, -25, 0, 0, 0, 9, 112, 72, 89, 115, 0, 0, 14, -61, 0, 0, 14, -61,
            1, -57, 111, -88, 100, 0, 0, 0, 66, 73, 68, 65, 84, 120, -100, 99, 96, 32, 0, -2, 67, 1,
            33, 117, 24, 26, 14, 28, 56, 64, -68, -90, 3, 7, 14, -112, -90, -127, 40, 39, -32, -30,
            -29, -44, 0, 115, 2, 81, 126, 64, 119, 51, 101, 126, 32, -28, 102, 12, 63, 16, 114, 51,
            86, 63, 32, -69, -15, -26, 53, 8, -101, 106, 126, 0, 0, 66, -92, -99, 125, -87, -10, 2,
            -99, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 });

    /**
     * Returned only by getDefaultStatusFont; nothing else in this class reads it.
     */
    private final static Font DEFAULT_STATUS_FONT = new Font("Tahoma", Font.PLAIN, 16);

    /**
     * Panel in the centre cell, returned by the overridden getContentPane; it is hidden while the
     * dialog is minimized.
     */
    private final Container contentPane = new JPanel();

    /**
     * Outer panel holding the title bar, both resize strips and the content panel in a grid; it
     * fills the root pane's real content pane.
     */
    private final JComponent internalContentPane = new JPanel(new GridBagLayout());

    /**
     * Corner the dialog moves to when minimized; while null the minimize button is hidden by
     * createTitleBar and setTitleBarVisible.
     */
    private MinimizeCorner minimizeCorner;

    private int minimizeHorizontalMargin;

    private int minimizeVerticalMargin;

    /**
     * True between the first and second toggleMinimize call of each pair.
     */
    private boolean isMinimized;

    private final DisplayStyleManager landfController;

    private Component leftResizeBar;

    private final JLabel leftResizeLabel = new JLabel();

    private final ResourceContainer rc;

    private Component rightResizeBar;

    /**
     * Saved screen position and size from the moment of minimizing, applied again on restore.
     */
    private Point restoreLocation;

    private Dimension restoreSize;

    private final JLabel rightResizeLabel = new JLabel();

    private boolean showCloseButton = true;

    private final JLabel subTitleLabel = new JLabel();

    private final JLabel titleLabel = new JLabel();

    private final JButton windowCloseButton = new JButton();

    private final JButton windowMinimizeRestoreButton = new JButton();

    /**
     * When false, the two resize strips swap grid columns, so the left strip is drawn on the
     * right.
     */
    private final boolean leftToRight;

    /**
     * Group and name of the resource behind each button made by the resource-based createButton,
     * so lookAndFeelChanged can reload its images; the buttons stay referenced here for the
     * dialog's lifetime.
     */
    private final Map<JButton, String[]> buttonResourceMap = new HashMap<JButton, String[]>();

    /**
     * Set once in createDialog; the focus listener and lookAndFeelChanged change its background
     * and border.
     */
    private JComponent titleBar;

    /**
     * This and the other two constructors store the controller, resource container and direction
     * before createDialog runs, because building the frame reads all three.
     */
    protected DecoratedDialog(DisplayStyleManager landfController, ResourceContainer rc,
            boolean leftToRight) {
        this.landfController = landfController;
        this.rc = rc;
        this.leftToRight = leftToRight;
        createDialog();
    }

    protected DecoratedDialog(Dialog parent, DisplayStyleManager landfController,
            ResourceContainer rc, boolean leftToRight) {
        super(parent, true);
        this.landfController = landfController;
        this.rc = rc;
        this.leftToRight = leftToRight;
        createDialog();
    }

    protected DecoratedDialog(Frame parent, DisplayStyleManager landfController,
            ResourceContainer rc, boolean leftToRight) {
        super(parent, true);
        this.landfController = landfController;
        this.rc = rc;
        this.leftToRight = leftToRight;
        createDialog();
    }

    /**
     * @return A button built from the resource.
     */
    protected JButton createButton(DisplayStyleManager landfController, ResourceContainer rc,
            String group, String name, ActionListener actionListener) {
        // Delegates with FontCategory.NORMAL.
        return createButton(landfController, rc, group, name, actionListener, FontCategory.NORMAL);
    }

    /**
     * @return A button built from the resource.
     */
    protected JButton createButton(DisplayStyleManager landfController, ResourceContainer rc,
            String group, String name, ActionListener actionListener, FontCategory fontCategory) {
        // Uses the style of the controller's default font for the category, so the button keeps
        // that font's bold or plain style.
        return createButton(landfController, rc, group, name, actionListener, fontCategory,
                landfController.getDefaultFont(fontCategory).getStyle());
    }

    /**
     * @return A button built from the resource.
     */
    protected JButton createButton(DisplayStyleManager landfController, ResourceContainer rc,
            String group, String name, ActionListener actionListener, FontCategory fontCategory,
            int fontStyle) {
        // A null listener is rejected before any button is built.
        Validator.requireNonNull("actionListener", actionListener);
        JButton button = new MnemonicButton();
        button.setMargin(new Insets(2, 5, 2, 5));
        button.setBorderPainted(false);
        button.setOpaque(false);
        button.setContentAreaFilled(false);
        // The zoomed font keeps its size and only the style is replaced, so a caller can ask for a
        // bold variant of a zoomed normal font.
        Font zoomedFont = landfController.getZoomedFont(fontCategory, 96);
        button.setFont(zoomedFont.deriveFont(fontStyle, zoomedFont.getSize()));
        button.setForeground(landfController.getPrimaryTextColor());
        // The resource may give text, an image or both; each is applied only when present.
        Button buttonr = rc.getButtonResource(group, name);
        if (buttonr.getText() != null) {
            button.setText(buttonr.getText());
        }
        if (buttonr.getImage() != null) {
            button.setIcon(zoomImage(buttonr.getImage()));
            // The same zoomed image is used for the disabled state, so a disabled button looks
            // like an enabled one.
            button.setDisabledIcon(zoomImage(buttonr.getImage()));
        }
        // A resource with neither text nor image fails here, after the font and colours are set
        // but before listeners are added or the button is entered in buttonResourceMap.
        if (buttonr.getText() == null && buttonr.getImage() == null) {
            throw new IllegalStateException("A label or graphic must be defined for "
                    + button.getActionCommand());
        }
        if (buttonr.getRolloverImage() != null) {
            ImageIcon img = buttonr.getRolloverImage();
            button.setRolloverIcon(zoomImage(img));
            // The rollover image also serves as the pressed icon.
            button.setPressedIcon(zoomImage(img));
        }
        if (buttonr.getMnemonic() != null) {
            button.setMnemonic(buttonr.getMnemonic());
        }
        if (buttonr.getAccessibleDescription() != null) {
            button.getAccessibleContext().setAccessibleDescription(
                    buttonr.getAccessibleDescription());
        }
        button.addActionListener(actionListener);
        button.addMouseListener(new ButtonHoverListener(landfController));
        // Registering the resource keys lets lookAndFeelChanged reload this button's images later.
        buttonResourceMap.put(button, new String[] { group, name });
        return button;
    }

    /**
     * @return A button with the given text.
     */
    protected static JButton createButton(DisplayStyleManager landfController, String buttonText,
            boolean hoverable) {
        // Same styling as the resource-based form, but the button is not put in buttonResourceMap,
        // so lookAndFeelChanged does not restyle it; the hover listener is added only when
        // hoverable is true.
        JButton button = new MnemonicButton();
        button.setMargin(new Insets(2, 5, 2, 5));
        button.setBorderPainted(false);
        button.setOpaque(false);
        button.setContentAreaFilled(false);
        button.setFont(landfController.getZoomedFont(FontCategory.NORMAL, 96));
        button.setForeground(landfController.getPrimaryTextColor());
        button.setText(buttonText);
        if (hoverable) {
            button.addMouseListener(new ButtonHoverListener(landfController));
        }
        return button;
    }

    /**
     * Runs from every constructor, before the dialog is shown; setUndecorated must be called while
     * the dialog is not yet displayable.
     */
    private void createDialog() {
        // the JDialog
        setUndecorated(true);
        // the title bar
        leftResizeLabel.setIcon(zoomImage(getLeftResizeImage()));
        // The label icons are set first because each resize strip copies its label's preferred
        // size when it is created; without the icon the strip would have no width.
        leftResizeBar = createLeftResizeBar();
        rightResizeLabel.setIcon(zoomImage(getRightResizeImage()));
        rightResizeBar = createRightResizeBar();
        titleBar = createTitleBar();
        // Row 0 holds the title bar across all three columns; row 1 holds strip, content, strip.
        internalContentPane.add(titleBar, new GridBagConstraints(0, 0, 3, 1, 1.0d, 0.0d,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                DisplayUtils.ZERO_INSETS, 0, 0));
        // Column depends on direction: with leftToRight true the left strip is in column 0 and the
        // right strip in column 2; with false they swap, and the content stays in column 1.
        internalContentPane.add(leftResizeBar, new GridBagConstraints(leftToRight ? 0 : 2, 1, 1, 1,
                0.0d, 1.0d, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                DisplayUtils.ZERO_INSETS, 0, 0));
        // Only the content column has weight in both directions, so extra space goes to it and the
        // strips keep their fixed width.
        internalContentPane.add(contentPane, new GridBagConstraints(1, 1, 1, 1, 1.0d, 1.0d,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, DisplayUtils.ZERO_INSETS, 0, 0));
        internalContentPane.add(rightResizeBar, new GridBagConstraints(leftToRight ? 2 : 0, 1, 1, 1,
                0.0d, 1.0d, GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                DisplayUtils.ZERO_INSETS, 0, 0));
        // A one-pixel line in the decorative colour frames the whole dialog, standing in for the
        // missing platform border.
        internalContentPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
                getDecorativeLineColor()));
        // The root pane's content pane is reached directly because getContentPane is overridden to
        // return the inner panel.
        getRootPane().getContentPane().setLayout(new GridBagLayout());
        getRootPane().getContentPane().add(
                internalContentPane,
                new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, DisplayUtils.ZERO_INSETS, 0, 0));
        // component listeners
        addComponentListener(new MinimumSizeEnforcer());
        addComponentListener(new MaximumSizeEnforcer());
        // With no controller, no restyling events arrive and the title font stays at the label's
        // default.
        if (landfController != null) {
            // register our controller
            landfController.addLookAndFeelListener(this);
            titleLabel.setFont(landfController.getZoomedFont(FontCategory.MESSAGE, 96));
        }
        // register for window focus events
        addWindowFocusListener(this);
    }

    /**
     * The label sits at the bottom of a transparent panel, so its icon shows in the lower corner
     * while the strip stretches vertically.
     */
    private Component createLeftResizeBar() {
        JPanel panel = new JPanel(new BorderLayout(0, 0));
        panel.setOpaque(false);
        panel.setPreferredSize(leftResizeLabel.getPreferredSize());
        panel.setMinimumSize(leftResizeLabel.getPreferredSize());
        panel.add(leftResizeLabel, BorderLayout.SOUTH);
        return panel;
    }

    private Component createRightResizeBar() {
        JPanel panel = new JPanel(new BorderLayout(0, 0));
        panel.setOpaque(false);
        panel.setPreferredSize(rightResizeLabel.getPreferredSize());
        panel.setMinimumSize(rightResizeLabel.getPreferredSize());
        panel.add(rightResizeLabel, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Builds a transparent title-bar panel with a one-pixel lower line; columns 0 to 3 hold the
     * title, subtitle, minimize/restore button and close button.
     */
    private JComponent createTitleBar() {
        // title bar components
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getDecorativeLineColor()));
        // drag handlers
        DragHandler dragHandler = new DragHandler(panel, this);
        panel.addMouseMotionListener(dragHandler);
        panel.addMouseListener(dragHandler);
        getWindowCloseButton().addMouseListener(new CursorHoverListener2(this, getWindowCloseButton()));
        getWindowCloseButton().setMargin(DisplayUtils.ZERO_INSETS);
        getWindowCloseButton().setBorderPainted(false);
        getWindowCloseButton().setContentAreaFilled(false);
        getWindowCloseButton().setIcon(zoomImage(getCloseImage()));
        getWindowCloseButton().setRolloverIcon(zoomImage(getCloseRolloverImage()));
        getWindowCloseButton().setOpaque(false);
        // The window buttons take no focus, so clicking them does not pull focus away from the
        // content.
        getWindowCloseButton().setFocusable(false);
        // showCloseButton is read only here and in setTitleBarVisible; changing it later does
        // nothing until setTitleBarVisible runs.
        getWindowCloseButton().setVisible(showCloseButton);
        getWindowMinimizeRestoreButton().addMouseListener(new CursorHoverListener2(this, getWindowMinimizeRestoreButton()));
        getWindowMinimizeRestoreButton().setMargin(DisplayUtils.ZERO_INSETS);
        getWindowMinimizeRestoreButton().setBorderPainted(false);
        getWindowMinimizeRestoreButton().setContentAreaFilled(false);
        getWindowMinimizeRestoreButton().setIcon(zoomImage(getMinimizeImage()));
        getWindowMinimizeRestoreButton().setOpaque(false);
        getWindowMinimizeRestoreButton().setFocusable(false);
        // setMinimizable does not change visibility, so the button appears only after
        // setTitleBarVisible(true) is called with a corner set.
        getWindowMinimizeRestoreButton().setVisible(minimizeCorner != null);
        getWindowMinimizeRestoreButton().setEnabled(true);
        getWindowMinimizeRestoreButton().addActionListener(
                new MinimizeActionListener(this));
        // title labels
        titleLabel.setOpaque(false);
        subTitleLabel.setOpaque(false);
        panel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 4, 4), 0,
                0));
        // The subtitle is the only cell with horizontal weight, so it takes the spare width and
        // pushes both buttons to the right edge.
        panel.add(subTitleLabel, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 4, 4), 0,
                0));
        panel.add(getWindowMinimizeRestoreButton(), new GridBagConstraints(2, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 2, 4, 2), 0, 0));
        panel.add(getWindowCloseButton(), new GridBagConstraints(3, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        return panel;
    }

    /**
     * This and the other image getters return the embedded default only when no resource container
     * is given; otherwise they read the named entry in the System.UserInterface.Images group.
     */
    public ImageIcon getCloseImage() {
        if (rc == null) {
            return DEFAULT_CLOSE_IMAGE;
        }
        return rc.getImageResource("System.UserInterface.Images", "Close");
    }

    public ImageIcon getCloseRolloverImage() {
        if (rc == null) {
            return DEFAULT_CLOSE_IMAGE;
        }
        return rc.getImageResource("System.UserInterface.Images", "CloseRollOver");
    }

    public ImageIcon getMinimizeImage() {
        if (rc == null) {
            return DEFAULT_MINIMIZE_IMAGE;
        }
        return rc.getImageResource("System.UserInterface.Images", "Minimize");
    }

    public ImageIcon getRestoreImage() {
        if (rc == null) {
            return DEFAULT_RESTORE_IMAGE;
        }
        return rc.getImageResource("System.UserInterface.Images", "Restore");
    }

    /**
     * Returns the inner centre panel, so anything a caller adds goes between the resize strips and
     * below the title bar.
     */
    @Override
    public Container getContentPane() {
        return contentPane;
    }

    /**
     * This and the colour getters below return the constant default only when there is no
     * controller.
     */
    public Color getDecorativeLineColor() {
        if (landfController == null) {
            return DEFAULT_DECORATIVE_LINE_COLOR;
        }
        return landfController.getDecorativeLineColor();
    }

    public static Font getDefaultMessageFont() {
        return DEFAULT_MESSAGE_FONT;
    }

    public static Font getDefaultStatusFont() {
        return DEFAULT_STATUS_FONT;
    }

    public ImageIcon getLeftResizeImage() {
        if (rc == null) {
            return DEFAULT_LEFT_RESIZE_IMAGE;
        }
        return rc.getImageResource("System.UserInterface.Images", "LeftResize");
    }

    public Color getPrimaryBackgroundColor() {
        if (landfController == null) {
            return DEFAULT_BACKGROUND_COLOR;
        }
        return landfController.getPrimaryBackgroundColor();
    }

    /**
     * Without a controller this equals the active colour, so losing focus changes opacity but not
     * the title bar colour.
     */
    public Color getInactiveTitleBarColor() {
        if (landfController == null) {
            return DEFAULT_BACKGROUND_COLOR;
        }
        return landfController.getSecondaryBackgroundColor();
    }

    public Color getPrimaryTextColor() {
        if (landfController == null) {
            return DEFAULT_FOREGROUND_COLOR;
        }
        return landfController.getPrimaryTextColor();
    }

    public ImageIcon getRightResizeImage() {
        if (rc == null) {
            return DEFAULT_RIGHT_RESIZE_IMAGE;
        }
        return rc.getImageResource("System.UserInterface.Images", "RightResize");
    }

    public JButton getWindowCloseButton() {
        return windowCloseButton;
    }

    public JButton getWindowMinimizeRestoreButton() {
        return windowMinimizeRestoreButton;
    }

    /**
     * Scales the image through the look and feel controller, if there is one.
     * 
     * @param image
     * @return The image.
     */
    private ImageIcon zoomImage(ImageIcon image) {
        // Without a controller images are used at their own size.
        if (landfController == null) {
            return image;
        }
        return landfController.zoomImage(image);
    }

    /**
     * Called by the controller this dialog registered with, so landfController is not null here;
     * the dialog-level setters reach the title labels and content panels through the overrides
     * below.
     */
    @Override
    public void lookAndFeelChanged(DisplayStyleManager dsm) {
        // the dialog
        setFont(landfController.getZoomedFont(FontCategory.NORMAL, 96));
        setForeground(dsm.getPrimaryTextColor());
        setBackground(dsm.getPrimaryBackgroundColor());
        // internal content pane
        internalContentPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
                getDecorativeLineColor()));
        // title bar
        titleBar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getDecorativeLineColor()));
        // The title font is set again here because setFont above gave the title label the NORMAL
        // font.
        titleLabel.setFont(landfController.getZoomedFont(FontCategory.MESSAGE, 96));
        getWindowCloseButton().setIcon(getCloseImage());
        getWindowCloseButton().setRolloverIcon(getCloseRolloverImage());
        getWindowMinimizeRestoreButton().setIcon(getMinimizeImage());
        leftResizeLabel.setIcon(zoomImage(getLeftResizeImage()));
        rightResizeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        rightResizeLabel.setIcon(zoomImage(getRightResizeImage()));
        // buttons
        for (JButton button : buttonResourceMap.keySet()) {
            // Images are reloaded from the stored group and name; each tracked button also gets
            // the NORMAL font, whatever category and style it was created with, while its text and
            // mnemonic are left as they are.
            String[] keys = buttonResourceMap.get(button);
            button.setFont(landfController.getZoomedFont(FontCategory.NORMAL, 96));
            button.setForeground(landfController.getPrimaryTextColor());
            Button buttonr = rc.getButtonResource(keys[0], keys[1]);
            if (buttonr.getImage() != null) {
                button.setIcon(zoomImage(buttonr.getImage()));
                button.setDisabledIcon(zoomImage(buttonr.getImage()));
            }
            if (buttonr.getRolloverImage() != null) {
                ImageIcon img = buttonr.getRolloverImage();
                button.setRolloverIcon(zoomImage(img));
                button.setPressedIcon(zoomImage(img));
            }
        }
        // Restyles every child component before the title colour is set.
        recursiveUpdateUI(this);
        // set the title color again after the components were updated
        titleLabel.setForeground(dsm.getPrimaryTextColor());
    }

    /**
     * Walks the whole component tree depth-first.
     */
    protected void recursiveUpdateUI(Container c) {
        for (Component com : c.getComponents()) {
            if (com instanceof JComponent) {
                // A tabbed pane with this custom UI is recoloured through configureColor instead
                // of updateUI, but its children are still visited below.
                if (com instanceof JTabbedPane) {
                    JTabbedPane pane = (JTabbedPane) com;
                    if (pane.getUI() instanceof TabbedPaneUI) {
                        TabbedPaneUI ui = (TabbedPaneUI) pane.getUI();
                        ui.configureColor();
                    }
                } else {
                    ((JComponent) com).updateUI();
                }
            }
            // Every JComponent is a Container, so the walk reaches all Swing descendants, not only
            // plain panels.
            if (com instanceof Container) {
                recursiveUpdateUI((Container) com);
            }
            // A ContentApplier receives the selected colour scheme after its own children have
            // been updated.
            if (com instanceof ContentApplier) {
                ((ContentApplier) com).apply(new pearson.exam.ui.ColorEvent(landfController
                        .getSelectedColorScheme()));
            }
        }

    }

	@Override
	public void setBackground(Color clr){
		super.setBackground(clr);
		// Field initializers run after the superclass constructor, so if that constructor calls
		// setBackground, contentPane is still null and only the dialog itself is coloured.
		if(contentPane!=null){
			contentPane.setBackground(clr);
			internalContentPane.setBackground(clr);
		}
	}

	/**
	 * Only records the corner and the two margins passed to MinimizeCorner.getCorner; the button's
	 * visibility changes only on the next setTitleBarVisible call.
	 */
	public void setMinimizable(MinimizeCorner corner, int hAdj, int vAdj) {
		this.minimizeCorner = corner;
		this.minimizeHorizontalMargin = hAdj;
		this.minimizeVerticalMargin = vAdj;
	}

	/**
	 * @see java.awt.Component#setFont(java.awt.Font)
	 */
	@Override
	public void setFont(Font newFont) {
		super.setFont(newFont);
		// The subtitle is not changed; it has its own setter, setSubTitleFont.
		titleLabel.setFont(newFont);
	}

	/**
	 * @see java.awt.Component#setForeground(java.awt.Color)
	 */
	@Override
	public void setForeground(Color clr){
		super.setForeground(clr);
		// Both title labels follow the dialog foreground, so lookAndFeelChanged recolours them
		// through this method.
		titleLabel.setForeground(clr);
		subTitleLabel.setForeground(clr);
	}

	/**
	 * Puts the icon in the title label, beside the title text.
	 */
	public void setIcon(Icon icon){
		titleLabel.setIcon(icon);
	}

	/**
	 * @see java.awt.Dialog#setResizable(boolean)
	 */
	@Override
	public void setResizable(boolean resizable){
		super.setResizable(resizable);
		// Only the icons are hidden; the strip panels keep their preferred size, so the content
		// area keeps its width.
		leftResizeLabel.setVisible(resizable);
		rightResizeLabel.setVisible(resizable);
	}

	public void setShowCloseButton(boolean b){
		this.showCloseButton=b;
	}

	public void setSubTitleFont(Font newFont){
		subTitleLabel.setFont(newFont);
	}

	public void setSubTitleLabel(String text){
		subTitleLabel.setText(text);
	}

	/**
	 * @see java.awt.Dialog#setTitle(java.lang.String)
	 */
	@Override
	public void setTitle(String title){
		super.setTitle(title);
		titleLabel.setText(title);
	}

	/**
	 * Hiding the title bar hides its labels and buttons but not the title-bar panel or its lower
	 * line; the buttons show only if their own conditions also hold.
	 */
	public void setTitleBarVisible(boolean b) {
		titleLabel.setVisible(b);
		subTitleLabel.setVisible(b);
		getWindowCloseButton().setVisible(b && showCloseButton);
		getWindowMinimizeRestoreButton().setVisible(b && minimizeCorner != null);
	}

	/**
	 * toggles the minimize/restore
	 */
	final void toggleMinimize() {
		// Size is saved only when going from restored to minimized, so a second call cannot
		// overwrite it with the smaller size.
		if (!isMinimized) {
			restoreSize = getSize();
		}
		isMinimized = !isMinimized;
		getWindowMinimizeRestoreButton().setIcon(isMinimized ? getRestoreImage() : getMinimizeImage());
		// Hiding the content and both strips before pack makes the packed size just the title bar,
		// and the corner is then computed from that smaller size.
		contentPane.setVisible(!isMinimized);
		if (isMinimized) {
			// getLocationOnScreen needs the dialog to be showing, so minimizing works only on a
			// visible dialog.
			restoreLocation = getLocationOnScreen();
			leftResizeBar.setVisible(false);
			rightResizeBar.setVisible(false);
			pack();
			// Example: a first call saves the size and position, swaps in the restore image,
			// packs, and moves to the corner; a second call shows the strips again and puts back
			// the saved position and size.
			Point loc = minimizeCorner.getCorner(landfController, getSize(),
					minimizeHorizontalMargin, minimizeVerticalMargin);
			setLocation(loc.x, loc.y);
		} else {
			leftResizeBar.setVisible(true);
			rightResizeBar.setVisible(true);
			// Location and size are restored explicitly, since pack shrank the dialog and showing
			// the content again would not grow it back.
			setLocation(restoreLocation);
			setSize(restoreSize);
		}
	}

	/**
	 * @see java.awt.event.WindowFocusListener#windowGainedFocus(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowGainedFocus(WindowEvent e){
		// The active title bar is made non-opaque, so its background colour is not painted.
		titleBar.setBackground(getPrimaryBackgroundColor());
		titleBar.setOpaque(false);
	}

	/**
	 * @see java.awt.event.WindowFocusListener#windowLostFocus(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowLostFocus(WindowEvent e){
		// When focus is lost the title bar paints the inactive colour by becoming opaque.
		titleBar.setBackground(getInactiveTitleBarColor());
		titleBar.setOpaque(true);
	}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.Window#dispose()
		 */
		@Override
		public void dispose() {
			super.dispose();
			// remove ourself from the listeners list
			if (landfController != null) {
				// Unregistering stops the controller from keeping and restyling a disposed dialog.
				landfController.removeLookAndFeelListener(this);
			}
		}

}
