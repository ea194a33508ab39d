package pearson.exam.ui;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.Installation;
import vue.exam.driver.ui.generation.templating.model.dialog.ImageViewerDialogStrategy;

/**
 * A response component that lets the test taker scan pages and shows them as thumbnails.
 */
public final class ScannedResponseComponent extends AbstractInputComponent
                                            implements vue.exam.driver.ui.components.scannedresponse.ScannerListener, vue.exam.driver.ui.components.scannedresponse.ScannedImageNavigator {
    /**
     * Name under which this response type is registered; changing it breaks lookups that use the
     * exact string.
     */
    public static final String SCANNED_RESPONSE = "System.UserInterface.Responses.ScannedResponse";

    /**
     * Shared logger; messages are prefixed through describe so every line from this component
     * reads the same.
     */
    static final Category LOG = Logger.getLogger(ScannedResponseComponent.class);
    static String describe(final String functionDescription) {
        return "Scanned Response Component " + functionDescription;
    }

    private final vue.exam.driver.ui.components.legacyexternalitem.com.archive.ResponseFileArchiver archiver;

    /**
     * Contains all parts of the component.
     */
    private final JComponent rootPanel;

    /**
     * The actions of the button panel, by name.
     */
    private final Map<String, Action> actions = new HashMap<String, Action>();

    private final Installation installation;

    /**
     * The overall style of the application
     */
    private final vue.exam.driver.ui.controller.DisplayStyleManager laf;

    /**
     * Makes localized resources available.
     */
    final ResourceContainer resources;

    /**
     * Interface to manipulate the scanner hardware.
     */
    private final vue.exam.driver.ui.components.scannedresponse.ScanConfig scannerController;

    /**
     * The panel that contains the thumbnails.
     */
    private final JPanel thumbnailPanel;

    private final JPanel gluePanel;

    /**
     * A panel to hold the thumbnails contained in this scanned response component.
     */
    final JPanel thumbnailGrid;

    /**
     * Sits below the scroll pane; removed while the horizontal scroll bar is visible.
     */
    private final JPanel bottomPanel;

    /**
     * This panel contains the thumbnailPanel.
     */
    private JScrollPane thumbnailScrollPane;

    /**
     * The image for which the actions will take effect when chosen.
     */
    vue.exam.driver.ui.components.scannedresponse.ThumbnailLabel selectedImage;

    /**
     * Manages layout of the components of this widget.
     */
    private final JPanel centerPanel;

    /**
     * Can create dialogs on demand.
     */
    final vue.exam.driver.ui.dialog.MessageDialogFactory dialogFactory;

    /**
     * Manages the stack of dialogs at run time.
     */
    private final vue.exam.driver.ui.dialog.DialogManager dialogManager;

    /**
     * Knows how to create the view scrolling view when viewing the image.
     */
    private final ImageViewerDialogStrategy imageViewerStrategy;

    /**
     * What buttons appear for this item.
     */
    private final vue.exam.driver.ui.components.scannedresponse.ActionButtonPanel buttonPanel;

    /**
     * Pages in display order, kept in step with the children of thumbnailGrid; the index here is
     * the page position and the order of the response string.
     */
    final LinkedList<vue.exam.driver.ui.components.scannedresponse.ThumbnailLabel> thumbnails = new LinkedList<vue.exam.driver.ui.components.scannedresponse.ThumbnailLabel>();

    /**
     * Set only by setSelectedImage, so it reflects the selection as of the last change, not the
     * live list.
     */
    private boolean hasNext;

    private boolean hasPrevious;

    /**
     * Height of the thumbnail area, including the scroll bar while it is visible.
     */
    int panelHeight;

    /**
     * Whether the component can respond to user actions.
     */
    private boolean enabled = true;

    /**
     * Size of paper to scan.
     */
    private vue.exam.driver.ui.components.scannedresponse.PaperSize paperSize;

    /**
     * Color we're scanning.
     */
    private vue.exam.driver.ui.components.scannedresponse.ColorMode colorMode;

    private final vue.exam.driver.ui.components.scannedresponse.ScannerInterface scannerAdapter;

    private final vue.exam.driver.ui.components.scannedresponse.ScannedPageCountPanel statusPanel;

    /**
     * @param theLAF            the user interface style.
     * @param theresourceContainer manages resources.
     * @param theinstallation manage directories.
     * @param theDialogManager adjust dialog parents as the dialog stack changes.
     * @param theImageViewerDialogStrategy display scannned page full screen
     * @param archivingService archives the scanned response files.
     * @param iSystem provides the delivery information.
     * @param scannerAdapter the front-end to hide complex behavior.
     * @param buttonPanel the panel to display buttons.
     * @param statusPanel the panel to display the page count and scanner status.
     * @param theDialogFactory creates dialogs.
     * @param theDiagnosticController used to get latest diagnostic 
     */
    public ScannedResponseComponent(final vue.exam.driver.ui.controller.DisplayStyleManager theLAF,
                                    final ResourceContainer theresourceContainer,
                                    final Installation theinstallation,
                                    final vue.exam.driver.ui.dialog.DialogManager theDialogManager,
                                    final ImageViewerDialogStrategy theImageViewerDialogStrategy,
                                    final vue.exam.driver.ui.components.legacyexternalitem.com.archive.ResponseFileArchiver archivingService,
                                    final ImmutableSystem iSystem,
                                    final vue.exam.driver.ui.components.scannedresponse.ScannerInterface scannerAdapter,
                                    final vue.exam.driver.ui.components.scannedresponse.ActionButtonPanel buttonPanel,
                                    final vue.exam.driver.ui.components.scannedresponse.ScannedPageCountPanel statusPanel,
                                    final vue.exam.driver.ui.dialog.MessageDialogFactory theDialogFactory,
                                    final vue.exam.driver.ui.controller.ScannerDiagnosticsCache theDiagnosticController) {
        // Validate every collaborator up front so a missing one fails at construction rather than
        // on first scan or paint.
        super(false);
        Validator.requireNonNull("laf", theLAF);
        Validator.requireNonNull("resourceContainer", theresourceContainer);
        Validator.requireNonNull("installation", theinstallation);
        Validator.requireNonNull("dialogManager", theDialogManager);
        Validator.requireNonNull("imageViewerDialogStrategy", theImageViewerDialogStrategy);
        Validator.requireNonNull("archivingService", archivingService);
        Validator.requireNonNull("immutableSystem", iSystem);
        Validator.requireNonNull("scannerAdapter", scannerAdapter);
        Validator.requireNonNull("buttonPanel", buttonPanel);
        Validator.requireNonNull("statusPanel", statusPanel);
        Validator.requireNonNull("dialogFactory", theDialogFactory);
        Validator.requireNonNull("scannerDiagnosticController", theDiagnosticController);

        this.laf = theLAF;
        this.resources = theresourceContainer;
        this.installation = theinstallation;
        this.dialogManager = theDialogManager;
        this.imageViewerStrategy = theImageViewerDialogStrategy;
        this.archiver = archivingService;
        this.scannerAdapter = scannerAdapter;
        this.buttonPanel = buttonPanel;
        this.statusPanel = statusPanel;
        this.dialogFactory = theDialogFactory;
        this.rootPanel = new JPanel();
        // The registration ID is read once here and handed to the scanner controller; later
        // changes to delivery information are not seen.
        final String reg = iSystem.getDeliveryInformation().getRegistrationID();
        this.scannerController =
            new vue.exam.driver.ui.components.scannedresponse.ScannerController(
                this.installation, this.laf, this.resources, this.dialogManager.isLeftToRight(), this.dialogFactory, scannerAdapter, reg, rootPanel, theDiagnosticController);
        // Registers for scanner status callbacks; performRelease removes this listener, so the two
        // must stay paired.
        scannerAdapter.addListener(this);

        // One row and any number of columns, so each added thumbnail extends the strip
        // horizontally.
        thumbnailGrid = new JPanel(new GridLayout(1, 0, 0, 0));
        bottomPanel = new JPanel();
        centerPanel = new JPanel(new BorderLayout());
        thumbnailPanel = new JPanel(new BorderLayout());

        // Filler panel holding vertical glue; it only receives the background color in
        // updateColors.
        gluePanel = new JPanel();
        gluePanel.add(Box.createVerticalGlue());
        gluePanel.setName("Glue");
    }

    @Override
    public final boolean acceptsInitialFocus() {
        return true;
    }

    /**
     * Add an image icon to this component.
     * 
     * @param imageFileName Name of file containing a scanned image.
     */
    private void addThumbnail(final String imageFileName)
    {
        // The thumbnail file is the image path with ".jpg" replaced by "_thumb.jpg", e.g. "p1.jpg"
        // becomes "p1_thumb.jpg". replace changes every occurrence, not only the extension.
        final vue.exam.driver.ui.components.scannedresponse.ThumbnailLabel thumbnail = new vue.exam.driver.ui.components.scannedresponse.ThumbnailLabel(imageFileName.replace(".jpg", "_thumb.jpg"), imageFileName, laf, resources);
        thumbnail.addMouseListener(new ThumbnailMouseListener(this));
        thumbnail.addFocusListener(new ThumbnailFocusListener(this));
        thumbnail.addKeyListener(new ThumbnailKeyListener(this));
        thumbnailGrid.add(thumbnail);
        // Add to the list before selectImage, because selection looks the label up by its index in
        // this list.
        thumbnails.add(thumbnail);
        selectImage(thumbnail);

        LOG.info(describe("scanned count is: " + thumbnails.size()));
        this.statusPanel.updatePageCount(this.thumbnails.size());
        updateButtons();
        // Rebuilds the response string after every change so the stored answer always matches the
        // visible pages.
        updateResponse();
    }

    /**
     * Apply the current style colors to the panels and the border.
     */
    private void updateColors() {
        final Color backColor = this.laf.getContentColor(vue.exam.driver.ui.controller.UIColorRole.BACKGROUND);

        thumbnailPanel.setBackground(backColor);

        thumbnailGrid.setBackground(backColor);

        gluePanel.setBackground(backColor);

        // thumbnailScrollPane is created in initialize, so this must not run before content is
        // loaded.
        thumbnailScrollPane.setBackground(backColor);

        bottomPanel.setBackground(backColor);

        final Color topColor = laf.getSecondaryColor(vue.exam.driver.ui.controller.UIColorRole.TWOCOLORBORDER);

        // A 2-pixel outer line in the border color inside a 1-pixel line in the background color,
        // giving a two-tone frame.
        final Border outside  = BorderFactory.createLineBorder(topColor, 2);
        final Border transparent = BorderFactory.createLineBorder(backColor, 1);
        final Border compound = BorderFactory.createCompoundBorder(transparent, outside);
        rootPanel.setBorder(compound);
        rootPanel.setBackground(laf.getSecondaryBackgroundColor());

        // In case we update colors after the image got loaded.
        if (selectedImage != null) {
            selectedImage.updateColor();
        }
    }

    private Image currentImage() {
        final Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
        // Loads the full-size image of the selection; selectedImage must be non-null or this
        // throws.
        return defaultToolkit.createImage(selectedImage.getImageFileName());
    }

    /**
     * Removes the selected page from the grid, the archive and the scanner store, then picks a
     * neighbour to select. With nothing selected it only refreshes the count, buttons and
     * response.
     */
    public final void deleteThumbnail() {
        if (selectedImage != null) {
            thumbnailGrid.remove(selectedImage);
            final String imageFileName = selectedImage.getImageFileName();
            final File imageFile = new File(imageFileName);
            archiver.unArchiveResponseFile(imageFile.getName());
            scannerController.deleteImage(imageFileName);
            vue.exam.driver.ui.components.scannedresponse.ThumbnailLabel previousThumbnail = null;
            // If something before the last thumbnail remains, select it next.
            if (selectedImage.equals(thumbnails.getLast())) {
                if (thumbnails.size() > 1) {
                    final int last = thumbnails.indexOf(selectedImage);
                    previousThumbnail = thumbnails.get((last - 1));
                }
            }

            // Deleting the only page leaves nothing selected.
            if (thumbnails.size() == 1) {
                previousThumbnail = null;
            }
            final int index = thumbnails.indexOf(selectedImage);
            // Otherwise the page after the deleted one takes its place; this overrides the choice
            // above for any page that is not last.
            if (index < (thumbnails.size() - 1)) {
                previousThumbnail = thumbnails.get(index + 1);
            }
            // Remove from the list only after the neighbour is chosen, since the indexes above
            // refer to the list before removal.
            thumbnails.remove(selectedImage);
            selectImage(previousThumbnail);
            if (selectedImage != null) {
                if (previousThumbnail == null) {
                    throw new IllegalStateException("SelectedComponent is non-null but selectedImage is null.");
                }
            }
        }

        LOG.info(describe("scanned count is: " + thumbnails.size()));
        this.statusPanel.updatePageCount(this.thumbnails.size());
        updateButtons();
        updateResponse();
    }

    /**
     * Shows the view scrolling view.
     */
    final void showImageViewer() {
        // The dialog is displayed before it is given its provider and image.
        this.dialogManager.displayDialog(this.imageViewerStrategy);
        this.imageViewerStrategy.setImageProvider(this);
        this.imageViewerStrategy.updateImageViewPanel(currentImage());
        this.imageViewerStrategy.setScannedResponseComponent(this);
    }

    /**
     * @return the image of the page the test taker is viewing.
     */
    @Override
    public final Image getImage() {
        return currentImage();
    }

    /**
     * return the number of pages.
     */
    @Override
    public final int getImageCount() {
        return thumbnails.size();
    }

    /**
     * Return the number of the page the test taker is viewing.
     */
    @Override
    public final int getImageIndex() {
        // One-based position for display; yields 0 when nothing is selected because indexOf
        // returns -1.
        return this.thumbnails.indexOf(this.selectedImage) + 1;
    }

    @Override
    public final Class getInputDescriptorClass() {
        return pearson.input.TextInput.class;
    }

    /**
     * Discover who is controlling the scanner device.
     * @return the scanner control interface.
     */
    public final vue.exam.driver.ui.components.scannedresponse.ScanConfig getScannerController() {
        return scannerController;
    }

    @Override
    public final boolean hasNextImage() {
        return this.hasNext;
    }

    @Override
    public final boolean hasPreviousImage() {
        return this.hasPrevious;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final boolean isFixedHeight() {
        return true;
    }

    @Override
    public final boolean isFixedWidth() {
        return false;
    }

    @Override
    public final boolean isTimeoutAllowed() {
        return scannerController.isTimeoutAllowed();
    }

    @Override
    public final Image moveNext() {
        // Stays on the last page when already there; the current image is returned either way.
        final int idx = this.thumbnails.indexOf(this.selectedImage);
        if (idx < (this.thumbnails.size() - 1)) {
            setSelectedImage(idx + 1);
        }
        return currentImage();
    }

    @Override
    public final Image movePrevious() {
        final int idx = this.thumbnails.indexOf(this.selectedImage);
        // Moves back only from index 1 or higher, so the first page stays selected.
        if ((idx <= (this.thumbnails.size() - 1)) && idx > 0) {
            setSelectedImage(idx - 1);
        }
        return currentImage();
    }

    /**
     * run the external UI to add an image to the response.
     * 
     */
    public final void onAddAction() {
        LOG.info(describe("Add selected"));

        // Scanning is refused once the page limit is reached, and an information dialog is shown
        // instead.
        if (this.thumbnails.size() < this.scannerController.getMaxPages()) {
            final String imageFile = scannerController.addImage();
            // A null file name means no image was produced, so nothing is added or archived.
            if (imageFile != null) {
                addThumbnail(imageFile);
                showImageViewer();
                final File image = new File(imageFile);
                // Archives under the file's bare name with the JPEG MIME type; deleteThumbnail
                // unarchives by the same bare name.
                this.archiver.archiveResponseFile(image.getName(), "image/jpeg", "Scanned-Response");
                LOG.info(String.format("scanned response file [%s] archived", image.getName()));
            }
        }else {
            final Message maxPagesReachedText =
                    this.resources.getMessageResource("System.UserInterface.Messages", "MaximumPagesReachedMessage");
            this.dialogFactory.makeOkInformationDialog(maxPagesReachedText).open();
        }
    }

    /**
     * Ask the test taker to confirm deleting the selected page.
     *
     * @return the answer given in the dialog.
     */
    final vue.exam.driver.ui.dialog.DialogButton confirmDelete() {
        final Message deleteConfirmationText =
                this.resources.getMessageResource("System.UserInterface.Messages", "DeleteConfirmationMessage");
        return this.dialogFactory.makeYesNoQuestionDialog(deleteConfirmationText).open();
    }

    /**
     * Show the selected page in the image viewer, if a page is selected.
     */
    final void onViewAction() {
        LOG.info(describe("View selected"));
        if (this.selectedImage != null) {
            showImageViewer();
        }
    }

    @Override
    protected final void applyColorEvent(final ColorEvent theContext) {
        updateColors();
        buttonPanel.configureColor();
        this.statusPanel.configureColor();
    }

    @Override
    protected final void applyTheme(final Theme theme) {
        this.buttonPanel.apply(theme);
        this.statusPanel.apply(theme);
        final JScrollBar scrollBar = thumbnailScrollPane.getHorizontalScrollBar();
        updateThumbnailLayout(scrollBar.isVisible());
    }

    @Override
    protected final void initialize(final ContentNode theNode) {
        // The scan resolution is fixed at 150 dpi for every item; only paper size and color mode
        // come from the content node.
        scannerController.setDpi(150);

        // paperSize must be set here before updateThumbnailLayout, which reads its thumbnail
        // height.
        this.paperSize = vue.exam.driver.ui.components.scannedresponse.PaperSize.fromString((String)theNode.getAttribute(vue.exam.core.content.AttributeKey.PAPER_SIZE));
        this.colorMode = vue.exam.driver.ui.components.scannedresponse.ColorMode.fromString((String)theNode.getAttribute(vue.exam.core.content.AttributeKey.MODE));
        this.scannerController.setPaperSize(this.paperSize);
        this.scannerController.setColorMode(this.colorMode);

        // These keys are the action names given to the button panel.
        this.actions.put("Add", new AddAction(this, "Add"));
        this.actions.put("Delete", new DeleteAction(this, "Delete"));
        this.actions.put("View", new ViewAction(this, "View"));

        buttonPanel.configure(actions);

        this.statusPanel.configure();

        rootPanel.setLayout(new BorderLayout());
        rootPanel.add(buttonPanel, BorderLayout.NORTH);

        thumbnailPanel.add(thumbnailGrid, BorderLayout.WEST);
        final JScrollPane pane =
            new FixedHeightScrollPane(this, thumbnailPanel);
        // Horizontal scrolling only; the strip has a fixed height.
        pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Scroll bars take no focus, so keyboard focus moves between thumbnails only.
        pane.getHorizontalScrollBar().setFocusable(false);
        pane.getVerticalScrollBar().setFocusable(false);
        thumbnailScrollPane = pane;

        // Starts in the no-scroll-bar layout; the resize listener switches layouts when the bar
        // appears.
        updateThumbnailLayout(false);

        final JScrollBar scrollBar = thumbnailScrollPane.getHorizontalScrollBar();
        scrollBar.addComponentListener(new ThumbnailResizeListener(this));

        centerPanel.add(thumbnailScrollPane, BorderLayout.NORTH);
        centerPanel.add(bottomPanel, BorderLayout.SOUTH);
        rootPanel.add(centerPanel, BorderLayout.CENTER);
        rootPanel.add(this.statusPanel, BorderLayout.SOUTH);
        updateColors();
    }

    @Override
    protected final JComponent getComponentImpl() {
        return rootPanel;
    }

    @Override
    protected final pearson.input.InputDescriptor currentInput() {
        // This component never reports input through this method; its answers go out only through
        // notifyInput in updateResponse.
        return null;
    }

    @Override
    public final void performRelease() {
        super.performRelease();
        this.scannerAdapter.removeListener(this);
    }

    /**
     * Parse the input coming from the core. The coded input must fit the requested capacity of this component as
     * loaded by initialize. Then add the specified image thumbnail to the display. If the caller asks for a blank
     * response, then just ignore it so that any scanned pages remain.
     */
    @Override
    protected final void applyInput(final pearson.input.InputDescriptor theInput, final boolean predetermined) {
        // Input is a "*"-separated list of file names in the temp directory, e.g. "a.jpg*b.jpg"
        // restores two pages. Null or empty input keeps the current pages.
        final String inputText = ((pearson.input.TextInput) theInput).getText();
        if ((inputText != null) && (!inputText.isEmpty())) {
            // Validate there's no more images than pages.
            final String[] elements = inputText.split("\\*");
            // More names than the page limit is rejected before any thumbnail is added.
            if (elements.length > scannerController.getMaxPages()) {
                throw new IllegalArgumentException(
                        "Invalid number format of response.  Expected " + scannerController.getMaxPages()
                                + " records, found " + elements.length + ".  Response: " + inputText);
            }

            for (final String imageFile : elements) {
                // Each name is resolved against the installation temp directory and must exist
                // there, or the whole input is rejected.
                final File thumbNail = new File(this.installation.getTempDirectory(), imageFile);
                if (!thumbNail.exists()) {
                    throw new IllegalArgumentException(
                            "Response string specifies a filename that doesn't exist: " + imageFile);
                }
                try {
                    this.addThumbnail(thumbNail.getCanonicalPath());
                } catch (final IOException e) {
                    // A name whose canonical path cannot be read is logged and skipped; later
                    // names are still added.
                    LOG.error(e.getMessage(), e);
                }
            }

            // Do we need to alter the layout?
            final JScrollBar scrollBar = thumbnailScrollPane.getHorizontalScrollBar();
            // Adding thumbnails may make the scroll bar appear, which needs the taller layout.
            if (scrollBar.isVisible()) {
                updateThumbnailLayout(true);
            }
        }
    }

    @Override
    protected final void applyInputEnabled(final boolean theEnabled) {
        this.enabled = theEnabled;
        updateButtons();
        // Scanner availability is checked only when the enabled state changes; scannerChanged
        // handles updates after that.
        final vue.exam.driver.ui.components.scannedresponse.ScannerStatus scannerStatus =
            scannerController.isScannerAvailable()
                ? vue.exam.driver.ui.components.scannedresponse.ScannerStatus.AVAILABLE
                        : vue.exam.driver.ui.components.scannedresponse.ScannerStatus.UNAVAILABLE;
        this.statusPanel.setInputEnabled(theEnabled, scannerStatus);
    }

    @Override
    protected final void applyViewDescriptor(final ViewDescriptor theViewDescriptor) {
    }

    @Override
    protected final void applyViewMode(final vue.exam.core.content.AccessMode theViewMode) {
    }

    @Override
    public final void scannerChanged(final vue.exam.driver.ui.components.scannedresponse.ScannerStatus theScannerStatus) {
        this.statusPanel.setScannerStatus(theScannerStatus);
    }

    @Override
    public final boolean setInitialFocus() {
        return false;
    }

    /**
     * Choose which image is currently in focus for delete and view actions. Change the image shown in the image viewer.
     * Update the navigation support.
     * 
     * @param idx The index of the thumbnail to select.
     */
    public final void setSelectedImage(int idx) {
        // A negative index clears the selection and blanks the image viewer; an index of the list
        // size or higher throws.
        if (idx >= 0) {
            if (this.selectedImage != null) {
                this.selectedImage.setSelected(false);
            }
            this.selectedImage = thumbnails.get(idx);
            this.selectedImage.setSelected(true);
            this.imageViewerStrategy.updateImageViewPanel(currentImage());
        }else {
            this.selectedImage = null;
            this.imageViewerStrategy.updateImageViewPanel(null);
        }

        // Navigation flags are recomputed from the final position. Later checks override earlier
        // ones: many pages give both flags, then the first and last pages clear one.
        idx = this.thumbnails.indexOf(this.selectedImage);

        if (this.thumbnails.isEmpty()) {
            this.hasNext = false;
            this.hasPrevious = false;
        }
        if (this.thumbnails.size() > 1) {
            this.hasNext = true;
            this.hasPrevious = true;
        }
        if (this.thumbnails.size() == 1) {
            this.hasNext = false;
            this.hasPrevious = false;
        }
        if ((idx == (this.thumbnails.size() - 1)) && (this.thumbnails.size() > 1)) {
            this.hasNext = false;
            this.hasPrevious = true;
        }
        if ((idx == 0) && (this.thumbnails.size() > 1)) {
            this.hasNext = true;
            this.hasPrevious = false;
        }
    }

    /**
     * Set the window selected image to the one corresponding to the given thumbnail label.
     * 
     * @param thumbnail Thumbnail label corresponding to the image selected by the user.
     */
    private void selectImage(final vue.exam.driver.ui.components.scannedresponse.ThumbnailLabel thumbnail) {
        // A label not in the list gives -1 and so clears the selection.
        setSelectedImage(thumbnails.indexOf(thumbnail));
    }

    /**
     * Update the height of the thumbnail panel to account for increased size depending on the
     * visibility of the horizontal scrollbar.
     * 
     * @param isVisible indicates whether the thumbnails are contained in an additional horizontal
     * scrollbar.
     */
    void updateThumbnailLayout(final boolean isVisible) {
        // Compute the thumbnail panel height allowing for the horizontal scrollbar, if present.
        final JScrollBar scrollBar = thumbnailScrollPane.getHorizontalScrollBar();
        // The height is the paper's thumbnail height plus a 10-pixel margin, plus the scroll bar
        // height while the bar shows, e.g. 100 + 15 + 10 = 125.
        final int scrollBarHeight = (int) scrollBar.getPreferredSize().getHeight();
        if (isVisible) {
            panelHeight = paperSize.getThumbnailHeight() + scrollBarHeight + 10;
            // The bottom panel is dropped while the bar shows, keeping the overall height roughly
            // the same.
            centerPanel.remove(bottomPanel);
        }else {
            panelHeight = paperSize.getThumbnailHeight() + 10;
            centerPanel.add(bottomPanel, BorderLayout.SOUTH);
        }
    }

    /**
     * Update which actions are available for a given image. Only the add button is enabled when the image list is
     * empty.
     */
    final void updateButtons() {
        // Add follows only the enabled flag; View stays available whenever pages exist, even while
        // input is disabled.
        buttonPanel.setEnabledAdd(enabled);
        if (thumbnails.isEmpty()) {
            buttonPanel.setEnabledDelete(false);
            buttonPanel.setEnabledView(false);
        }else {
            buttonPanel.setEnabledDelete(enabled);
            buttonPanel.setEnabledView(true);
        }
    }

    /**
     * Update the TextInput contained within the response passed to the core.
     */
    private void updateResponse() {
        // Joins bare file names with '*', the format applyInput parses; names containing '*' would
        // not round-trip.
        final StringBuilder inputText = new StringBuilder();
        for (final vue.exam.driver.ui.components.scannedresponse.ThumbnailLabel thumb : this.thumbnails) {
            if (inputText.length() > 0) {
                inputText.append('*');
            }
            final File thumbFile = new File(thumb.getImageFileName());
            inputText.append(thumbFile.getName());
        }
        final pearson.input.TextInput input = new pearson.input.TextInput(inputText.toString());
        notifyInput(new pearson.input.InputEvent(this, input));
    }
}
