package vue.exam.driver.ui.components.scannedresponse;

import com.dorlera.util.Validator;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.swing2.FocusLabel;
import pearson.exam.ui.Theme;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * Panel showing the scanner status and the number of scanned pages.
 */
public final class ScannedPageCountPanel extends JPanel {

    private static final Category log = Logger.getLogger(ScannedPageCountPanel.class);

    private final DisplayStyleManager lookAndFeel;
    private final ResourceContainer resourceContainer;
    private final ControllerApi uiController;

    private boolean inputEnabled;
    private FocusLabel pageCountLabel;
    private String singlePageCountFormat;
    private String pageCountFormat;
    /**
     * Package-private rather than private, and created only in configure() along with
     * pageCountLabel; until configure() runs both labels are null.
     */
    FocusLabel prefixLabel;

    public ScannedPageCountPanel(
            DisplayStyleManager lookAndFeel,
            ResourceContainer resourceContainer,
            ControllerApi uiController) {
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("uiController", uiController);

        this.lookAndFeel = lookAndFeel;
        this.resourceContainer = resourceContainer;
        this.uiController = uiController;

        singlePageCountFormat =
                resourceContainer.getPropertyResource("System.UserInterface.Responses.ScannedResponse", "PageCountLabelSingle");
        pageCountFormat =
                resourceContainer.getPropertyResource("System.UserInterface.Responses.ScannedResponse", "PageCountLabel");
    }

    /**
     * Applies the specified theme to this panel.
     * @param theme {@link Theme} to apply.
     */
    public final void apply(Theme theme) {
        Font font = lookAndFeel.getZoomedFont(FontCategory.SMALL, 96);
        prefixLabel.setFont(font);
        pageCountLabel.setFont(font);
    }

    /**
     * Must be called once, before apply, configureColor, setInputEnabled, setScannerStatus or
     * updatePageCount, since all of them use the labels built here.
     */
    public final void configure() {
        pageCountLabel = new FocusLabel();
        prefixLabel = new FocusLabel();
        // Passes null because apply() ignores its theme argument and only reads the zoomed small
        // font.
        apply(null);

        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(0, 10, 0, 0);
        add(prefixLabel, constraints);

        // The glue takes all spare width (weightx 1.0), pushing the prefix to the left edge and
        // the page count to the right, each with a 10-pixel outer inset.
        constraints.weightx = 1.0;
        constraints.gridx = constraints.gridx + 1;
        constraints.insets = new Insets(0, 0, 0, 0);
        add(Box.createGlue(), constraints);

        constraints.gridx = constraints.gridx + 1;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(0, 0, 0, 10);
        add(pageCountLabel, constraints);

        configureColor();

        // Starts at "0 pages" with the plural format, and UNAVAILABLE status; inputEnabled is
        // still false here, so the status would be forced to UNAVAILABLE anyway.
        updatePageCount(0);
        setScannerStatus(ScannerStatus.UNAVAILABLE);
    }

    /**
     * Configures the color of this panel and its elements.
     */
    public final void configureColor() {
        setBackground(lookAndFeel.getSecondaryBackgroundColor());
        setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0,
                lookAndFeel.getSecondaryColor(UIColorRole.TWOCOLORBORDER)));
        prefixLabel.setForeground(lookAndFeel.getSecondaryColor(UIColorRole.FOREGROUND));
        pageCountLabel.setForeground(lookAndFeel.getSecondaryColor(UIColorRole.FOREGROUND));
    }

    /**
     * Enables or disables user input.
     * @param inputEnabled {@code true} to enable user input; {@code false} to prevent user input.
     * @param scannerStatus {@link ScannerStatus} describing the current status.
     */
    public final void setInputEnabled(boolean inputEnabled, ScannerStatus scannerStatus) {
        // Stored before the status update because setScannerStatus reads it to decide whether to
        // override the requested status.
        this.inputEnabled = inputEnabled;
        setScannerStatus(scannerStatus);
    }

    /**
     * Updates the display to reflect the specified scanner status.
     * <p>
     *     Note: This method will <em>not</em> change the status from {@link ScannerStatus#UNAVAILABLE} to any other
     *     value if the user input is disabled.
     * </p>
     * @param scannerStatus {@link ScannerStatus} to show.
     */
    public final void setScannerStatus(ScannerStatus scannerStatus) {
        // While input is disabled every status is shown as UNAVAILABLE, whatever the caller
        // passed.
        if (!inputEnabled) {
            scannerStatus = ScannerStatus.UNAVAILABLE;
        }
        // The status's toString() is used as the property key, so each status needs a matching
        // entry in the ScannedResponse resources.
        String propertyName = scannerStatus.toString();
        log.info(new StringBuilder().append("Scanner Status Description [").append(propertyName).append(']').toString());

        String text = resourceContainer.getPropertyResource("System.UserInterface.Responses.ScannedResponse", propertyName);
        // The status text is posted to the event thread, while updatePageCount sets its label
        // directly on the calling thread.
        SwingUtilities.invokeLater(new StatusTextUpdater(this, text));
    }

    /**
     * Updates the label to display the specified page count.
     * @param pageCount page count to show.
     */
    public final void updatePageCount(int pageCount) {
        String text = "";
        // Only exactly 1 uses the singular format; 0 and negative counts use the plural one.
        if (pageCount == 1) {
            text = uiController.expandSubstitutions(singlePageCountFormat, "${pageCount}", pageCount);
        } else {
            text = uiController.expandSubstitutions(pageCountFormat, "${pageCount}", pageCount);
        }
        pageCountLabel.setText(text);
    }
}
