/*
 * Builds and runs an ordered-list question. Tokens start in a source well run by a
 * SequenceTokenPositionManager, and the answer is built in a target well run by a
 * PointerTokenPositionManager; four arrow buttons and key bindings on the TokenClickLayer move and
 * reorder tokens. initialize must run first, because it creates the canvas, wells, managers and
 * buttons that every apply method and listener uses. The component listens to both managers: each
 * selection change refreshes which buttons are enabled, and each drop resizes the wells, reports a
 * WellTokensInput of both ident lists and, when a screen reader is on, updates the layer's
 * accessible name. Theme, colour and media changes reuse or rebuild a cached runtime configuration
 * and rescale the arrow icons from a 20 px base.
 */
package pearson.dragdrop;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.content.RuntimeConfigurationDocument;
import com.dorlera.exam.module.core.content.SimpleXMLParser;
import com.dorlera.exam.module.core.ui.components.dragdrop.DragDropCanvas;
import com.dorlera.exam.module.services.ResourceLocator;

import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

import pearson.exam.ui.AbstractInputComponent;
import pearson.exam.ui.ColorEvent;
import pearson.exam.ui.ScreenMedia;
import pearson.exam.ui.RuntimeConfigSource;
import pearson.exam.ui.Theme;
import pearson.exam.ui.ViewDescriptor;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.screenreader.ScreenReaderFocusSetup;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;

/**
 * Ordered list input component with a source well, a target well and arrow
 * buttons to move tokens between and within them.
 */
public final class OrderedListComponent extends AbstractInputComponent implements TokenDropListener {

    static final Logger LOGGER = Logger.getLogger(OrderedListComponent.class);
    private final DisplayStyleManager controller;

    private DragDropCanvas canvas;
    private final ResourceLocator resourceLocator;
    private RuntimeConfiguration runtimeConfiguration;
    private final SimpleXMLParser xmlParser;
    private final RuntimeConfigSource templateBuilder;
    /**
     * Passed to the template builder on each build; applyViewMode replaces it.
     */
    private AccessMode mode = AccessMode.CANDIDATE;
    private RenderTarget media = RenderTarget.TARGET_SCREEN;
    /**
     * Last XML produced by the template builder; buildRuntimeConfiguration reparses only when new
     * XML differs from it, so it acts as the cache key for runtimeConfiguration.
     */
    private String lastBuiltConfig;
    /**
     * Zoom from the last theme; it is applied to each freshly parsed configuration and sizes the
     * arrow icons at 20 px times this value.
     */
    private double zoomFactor = 1.0d;
    /**
     * Package-visible so listeners and key bindings in this package can reach the layer and the
     * two managers; all three are null until initialize runs.
     */
    TokenClickLayer wellPanel;
    /**
     * Typed as the abstract manager, but initialize creates it as a PointerTokenPositionManager.
     */
    AbstractTokenPositionManager targetTokens;
    SequenceTokenPositionManager sourceTokens;

    final ResourceContainer resourceContainer;

    private JButton upButton;
    private JButton rightButton;
    private JButton leftButton;
    private JButton downButton;

    TokenWell sourceWell;
    TokenWell targetWell;

    /**
     * When true, the next announceSelection call is consumed and the flag cleared; initialize sets
     * it after its own announcement.
     */
    boolean ignoreFocusAnnounce;

    /**
     * Lookup from token ident to token, filled once in initialize; restoring input depends
     * on every saved ident being present here.
     */
    private final Map<String, ContentToken> tokensByIdent = new HashMap<>(32);

    /**
     * Only stores its collaborators; nothing is built until initialize.
     */
    public OrderedListComponent(@Nonnull final ResourceLocator resourceLocator,
            @Nonnull final RuntimeConfigSource templateBuilder, @Nonnull final SimpleXMLParser xmlParser,
            @Nonnull final DisplayStyleManager controller, @Nonnull final ResourceContainer resourceContainer) {
        super(false);
        this.resourceLocator = resourceLocator;
        this.templateBuilder = templateBuilder;
        this.xmlParser = xmlParser;
        this.controller = controller;
        this.resourceContainer = resourceContainer;
    }

    @Override
    public final Class getInputDescriptorClass() {
        return WellTokensInput.class;
    }

    /**
     * Builds template XML for the current media DPI and access mode and parses it only when it
     * differs from the last build, otherwise it returns the cached runtimeConfiguration unchanged.
     * On the first call lastBuiltConfig is null, so equals fails and the XML is parsed. Zoom is
     * set only on a reparse, so a caller that changes zoomFactor must set it on the result itself,
     * as applyTheme does.
     */
    private RuntimeConfiguration buildRuntimeConfiguration(final RuntimeConfigSource templateBuilder) {
        final String xml = templateBuilder.build(media.getDpi(), mode);
        if (!xml.equals(lastBuiltConfig)) {
            lastBuiltConfig = xml;
            xmlParser.parse(lastBuiltConfig);
            runtimeConfiguration = ((RuntimeConfigurationDocument) xmlParser.getDocumentContext()).getRuntimeConfiguration();
            runtimeConfiguration.setZoomFactor(zoomFactor);
        }
        return runtimeConfiguration;
    }

    @Override
    public final boolean isFixedHeight() {
        return false;
    }

    @Override
    public final boolean isFixedWidth() {
        return false;
    }

    @Override
    protected final void applyScreenMedia(final ScreenMedia e) {
        super.applyScreenMedia(e);
        // Stored before rebuilding so the template uses the new media's DPI; the wells are then
        // resized under the resulting configuration.
        this.media = e.getMedia();
        canvas.setRuntimeConfiguration(buildRuntimeConfiguration(templateBuilder));
        sourceWell.adjustForTokens();
        targetWell.adjustForTokens();
    }

    @Override
    protected final void applyColorEvent(final ColorEvent f) {
        super.applyColorEvent(f);

        canvas.setRuntimeConfiguration(buildRuntimeConfiguration(templateBuilder));

        final Button downArrowResource = resourceContainer.getButtonResource("System.UserInterface.Buttons",
                "OrderedListMoveDown");
        final Button leftArrowResource = resourceContainer.getButtonResource("System.UserInterface.Buttons",
                "OrderedListMoveLeft");
        final Button rightArrowResource = resourceContainer.getButtonResource("System.UserInterface.Buttons",
                "OrderedListMoveRight");
        final Button upArrowResource = resourceContainer.getButtonResource("System.UserInterface.Buttons",
                "OrderedListMoveUp");
        // Scale is relative to the native image height, so icons end up 20 px times zoom
        // regardless of prior scaling; e.g. zoom 1.5 with a 20 px image gives 1.5.
        final double nativeArrowSize = 20;
        // Every icon divides by the right arrow's native height: a 40 px image at zoom 1.5 gives
        // 20 × 1.5 / 40 = 0.75, a 30 px icon. The same factor goes to all four buttons and their
        // disabled icons.
        final double scaleFactor = nativeArrowSize * zoomFactor
                / rightArrowResource.getImage().getIconHeight();
        downButton.setIcon(DisplayUtils.scaleIconByFactor(downArrowResource.getImage(), scaleFactor));
        downButton.setDisabledIcon(DisplayUtils.scaleIconByFactor(downArrowResource.getDisabledImage(),
                scaleFactor));
        upButton.setIcon(DisplayUtils.scaleIconByFactor(upArrowResource.getImage(), scaleFactor));
        upButton.setDisabledIcon(DisplayUtils.scaleIconByFactor(upArrowResource.getDisabledImage(),
                scaleFactor));

        leftButton.setIcon(DisplayUtils.scaleIconByFactor(leftArrowResource.getImage(), scaleFactor));
        leftButton.setDisabledIcon(DisplayUtils.scaleIconByFactor(leftArrowResource.getDisabledImage(),
                scaleFactor));
        rightButton.setIcon(DisplayUtils.scaleIconByFactor(rightArrowResource.getImage(), scaleFactor));
        rightButton.setDisabledIcon(DisplayUtils.scaleIconByFactor(rightArrowResource.getDisabledImage(),
                scaleFactor));
        sourceWell.adjustForTokens();
        targetWell.adjustForTokens();
    }

    @Override
    protected final void applyTheme(final Theme t) {

        // Built before zoomFactor is updated, so a reparse here applies the old zoom; the
        // following setZoomFactor then puts the theme's zoom on whichever configuration is
        // returned.
        final RuntimeConfiguration runtimeConfiguration = buildRuntimeConfiguration(templateBuilder);
        zoomFactor = t.getZoomFactor();
        runtimeConfiguration.setZoomFactor(zoomFactor);
        canvas.setRuntimeConfiguration(runtimeConfiguration);

        final double nativeArrowSize = 20;
        // Divides by the current icon height, which already carries earlier scaling, so each theme
        // rescales from the present size to 20 px times zoom: a 30 px icon at zoom 2 gets 40 / 30.
        final double scaleFactor = nativeArrowSize * zoomFactor
                / rightButton.getIcon().getIconHeight();
        final JButton[] buttons = { downButton, upButton, rightButton, leftButton };
        for (final JButton button : buttons) {
            button.setIcon(DisplayUtils.scaleIconByFactor((ImageIcon) button.getIcon(), scaleFactor));
            button.setDisabledIcon(DisplayUtils.scaleIconByFactor((ImageIcon) button.getDisabledIcon(),
                    scaleFactor));
            // Button bounds follow the rescaled icon, and the placement below reads them through
            // getWidth and getHeight.
            button.setSize(button.getIcon().getIconWidth(), button.getIcon().getIconHeight());
        }

        // Order matters: left is placed from the source well first, right is then placed beside
        // the left button, and up and down sit around the target well's midline using their new
        // heights.
        leftButton.setLocation(computeArrowLocation(sourceWell.getSize(), null, sourceWell.getLocation(), null,
                leftButton, Direction.LEFT));
        rightButton.setLocation(computeArrowLocation(null, null, null, null, leftButton, Direction.RIGHT));

        upButton.setLocation(computeArrowLocation(null, targetWell.getSize(), null, targetWell.getLocation(),
                upButton, Direction.UP));
        downButton.setLocation(computeArrowLocation(null, targetWell.getSize(), null,
                targetWell.getLocation(), null, Direction.DOWN));
        sourceWell.adjustForTokens();
        targetWell.adjustForTokens();
    }

    @Override
    protected final void initialize(final ContentNode n) {

        // Builds and caches runtimeConfiguration before the factory below reads that field.
        buildRuntimeConfiguration(templateBuilder);

        // Created before the canvas because createCanvas takes the layer.
        wellPanel = new TokenClickLayer();
        final ComponentFactory factory = new ComponentFactory(resourceLocator, runtimeConfiguration,
                controller.getDefaultFont(FontCategory.ITEM_TEXT));
        canvas = factory.createCanvas(n, wellPanel);

        final ContentNode sourceWellNode = n.getAttribute(AttributeKey.SOURCE_WELL);
        // Populate source well.
        sourceWell = factory.createTokenWell(sourceWellNode);

        // The component listens to the source manager, and the manager is attached to its well
        // before the layer starts forwarding to that well.
        sourceTokens = new SequenceTokenPositionManager(sourceWell);
        sourceTokens.addDropListener(this);
        sourceWell.setTokenPositionManager(sourceTokens);
        wellPanel.addListener(sourceWell);

        // Source tokens are created from the well's TOKENS nodes and indexed by ident; with no
        // such nodes the map stays empty.
        final ContentNode[] tokenNodes = sourceWellNode.getAttribute(AttributeKey.TOKENS);

        if (tokenNodes != null) {
            final List<ContentToken> tokens = factory.createTokens(tokenNodes, sourceWell);
            for (final ContentToken token : tokens) {
                tokensByIdent.put(token.getIdent(), token);
            }
        }

        sourceWell.adjustForTokens();
        sourceWell.setName("sourceWell");

        // Populate target well.
        final ContentNode targetWellNode = n.getAttribute(AttributeKey.TARGET_WELL);
        targetWell = factory.createWell(targetWellNode);

        // The target well starts without token nodes and gets its own manager, wired the same way
        // as the source.
        targetTokens = new PointerTokenPositionManager(targetWell);
        targetTokens.addDropListener(this);
        targetWell.setTokenPositionManager(targetTokens);
        targetWell.adjustForTokens();
        targetWell.setName("targetWell");

        wellPanel.addListener(targetWell);

        // Buttons are created in this order because the right button is positioned from the left
        // one passed as underButton; the other three are placed from the wells.
        leftButton = createArrowButton(resourceContainer.getButtonResource("System.UserInterface.Buttons",
                "OrderedListMoveLeft"), Direction.LEFT, sourceWell.getSize(), sourceWell.getLocation(),
                targetWell.getSize(), targetWell.getLocation(), null);

        rightButton = createArrowButton(resourceContainer.getButtonResource("System.UserInterface.Buttons",
                "OrderedListMoveRight"), Direction.RIGHT, sourceWell.getSize(), sourceWell.getLocation(),
                targetWell.getSize(), targetWell.getLocation(), leftButton);

        upButton = createArrowButton(resourceContainer.getButtonResource("System.UserInterface.Buttons",
                "OrderedListMoveUp"), Direction.UP, sourceWell.getSize(), sourceWell.getLocation(),
                targetWell.getSize(), targetWell.getLocation(), null);

        downButton = createArrowButton(resourceContainer.getButtonResource("System.UserInterface.Buttons",
                "OrderedListMoveDown"), Direction.DOWN, sourceWell.getSize(), sourceWell.getLocation(),
                targetWell.getSize(), targetWell.getLocation(), null);

        wellPanel.add(leftButton);
        wellPanel.add(rightButton);
        wellPanel.add(upButton);
        wellPanel.add(downButton);

        final String accessibleDescription = resourceContainer.getPropertyResource(
                "System.UserInterface.OrderedList", "AccessibleDescription");
        wellPanel.getAccessibleContext().setAccessibleDescription(accessibleDescription);
        // Key bindings act on the same two managers and canvas the buttons use.
        TokenKeyBindings.installKeyBindings(wellPanel, sourceTokens, targetTokens, canvas);
        // Needs all four buttons and the canvas, so it can run only after they exist; if neither
        // manager has a selection it disables all four.
        updateButtonStates();

        factory.populateCanvas(canvas);
        wellPanel.addFocusListener(new FocusHandler(this));
        wellPanel.setFocusable(true);
        // ignoreFocusAnnounce is still false here, so this sets the accessible name to a
        // description of the first source token, or else the first target token; the flag is then
        // set so the next announcement is skipped.
        announceSelection(describeSelection(false));
        ignoreFocusAnnounce = true;
    }

    /**
     * Describes either the selected token or the first token, preferring the source manager and
     * falling back to the target. The position is 1-based: the third of five source tokens gives
     * index 3 and size 5. In the target branch the token may be null; indexOf then returns -1, the
     * index becomes 0, and announceSelection ignores such a result.
     */
    final TokenAccessibility describeSelection(final boolean useSelectedToken) {
        ContentToken token = null;

        if (useSelectedToken) {
            token = sourceTokens.getSelectedToken();
        } else {
            token = sourceTokens.getFirstToken();
        }

        if (token != null) {
            final int indexOfSelection = sourceTokens.getTokens().indexOf(token) + 1;
            final List<ContentToken> tokens = sourceTokens.getTokens();
            return new TokenAccessibility(this, WellType.SOURCE, token, indexOfSelection, tokens.size());
        } else {
            if (useSelectedToken) {
                token = targetTokens.getSelectedToken();
            } else {
                token = targetTokens.getFirstToken();
            }
            final int indexOfSelection = targetTokens.getTokens().indexOf(token) + 1;
            final List<ContentToken> tokens = targetTokens.getTokens();
            return new TokenAccessibility(this, WellType.TARGET, token, indexOfSelection, tokens.size());
        }
    }

    /**
     * Creates a button from the resource and scales both icons to a height of 20 px (a 40 px image
     * gets factor 0.5). It sizes the button to the icon, draws only the icon, and makes the button
     * unable to take keyboard focus. Direction picks the position and listener: left sits beside
     * the source well, right beside underButton, up and down beside the target well. underButton
     * is read only for RIGHT and must already be sized and placed.
     */
    private JButton createArrowButton(final Button resource, final Direction direction,
            final Dimension sourceSize, final Point sourceLocation, final Dimension targetSize,
            final Point targetLocation, final JButton underButton) {

        JButton button;

        button = resource.createJButton();
        final double nativeSize = 20;
        final double scaleFactor = nativeSize / button.getIcon().getIconHeight();

        button.setIcon(DisplayUtils.scaleIconByFactor((ImageIcon) button.getIcon(), scaleFactor));
        button.setDisabledIcon(DisplayUtils.scaleIconByFactor((ImageIcon) button.getDisabledIcon(),
                scaleFactor));
        button.setSize(button.getIcon().getIconWidth(), button.getIcon().getIconHeight());
        button.setOpaque(false);
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);
        button.setFocusable(false);

        switch (direction) {
        case LEFT:
            button.setLocation(computeArrowLocation(sourceSize, null, sourceLocation, null, button,
                    Direction.LEFT));
            button.addActionListener(new TokenMoveListener(this));
            break;
        case RIGHT:
            button.setLocation(computeArrowLocation(null, null, null, null, underButton, Direction.RIGHT));
            button.addActionListener(new MoveRightListener(this));
            break;
        case UP:
            button.setLocation(computeArrowLocation(null, targetSize, null, targetLocation, button,
                    Direction.UP));
            button.addActionListener(new MoveUpButtonListener(this));
            break;
        case DOWN:
            button.setLocation(computeArrowLocation(null, targetSize, null, targetLocation, null,
                    Direction.DOWN));
            button.addActionListener(new MoveDownButtonListener(this));
            break;
        default:
            break;
        }

        return button;
    }

    /**
     * Starts with all four buttons enabled, then disables them by rule. A selected source token
     * disables up and down, and also left unless a target token is selected. A selected target
     * token, or an empty source, disables right. A selected last target token disables down, and
     * also up if it is also the first. A selected first target token disables up, and no selection
     * at all disables everything. Example: selecting the first of three target tokens leaves only
     * left and down enabled.
     */
    private void updateButtonStates() {
        upButton.setEnabled(true);
        rightButton.setEnabled(true);
        downButton.setEnabled(true);
        leftButton.setEnabled(true);

        ContentToken tokenAtBottomOfList = null;
        // The loop leaves tokenAtBottomOfList as the last target token, or null when the target is
        // empty.
        for (final ContentToken tok : targetTokens.getTokens()) {
            tokenAtBottomOfList = tok;
        }

        final ContentToken tokenAtTopOfList = targetTokens.getFirstToken();

        // contains(null) is false, so this holds only when the source has a selected token that is
        // still in its list.
        if (sourceTokens.getTokens().contains(sourceTokens.getSelectedToken())) {
            upButton.setEnabled(false);
            downButton.setEnabled(false);

            if (!targetTokens.getTokens().contains(targetTokens.getSelectedToken())) {
                leftButton.setEnabled(false);
            }
        }

        if (targetTokens.getTokens().contains(targetTokens.getSelectedToken())) {
            rightButton.setEnabled(false);
        }

        if (sourceTokens.getTokens().isEmpty()) {
            rightButton.setEnabled(false);
        }

        if (tokenAtBottomOfList != null) {
            if (Objects.equals(targetTokens.getSelectedToken(), tokenAtBottomOfList)) {
                rightButton.setEnabled(false);
                downButton.setEnabled(false);

                if (Objects.equals(targetTokens.getSelectedToken(), targetTokens.getFirstToken())) {
                    upButton.setEnabled(false);
                }
            }
        }

        if (tokenAtTopOfList != null) {
            if (Objects.equals(targetTokens.getSelectedToken(), tokenAtTopOfList)) {
                rightButton.setEnabled(false);
                upButton.setEnabled(false);
            }
        }

        if ((targetTokens.getSelectedToken() == null)
                && (sourceTokens.getSelectedToken() == null)) {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            rightButton.setEnabled(false);
            leftButton.setEnabled(false);
        }
        // Repaints so the new enabled states show.
        canvas.repaint();
    }

    /**
     * Places one arrow relative to a well or to another button; arguments that the chosen
     * direction does not read may be null. With the source well at (10,20) sized 200×100 and a 20
     * px button, LEFT gives (221,60). A 20 px wide left button there puts RIGHT at (247,60). A
     * target well at (300,20) sized 200×100 puts UP at (522,47) and DOWN at (522,73), a 6 px gap
     * around the midline y=70. Any other direction returns (0,0).
     */
    private static Point computeArrowLocation(final Dimension sourceSize, final Dimension targetSize,
            final Point sourceLocation, final Point targetLocation, final JButton buttonUnder,
            final Direction direction) {

        final int BUTTON_WELL_OFFSET = 11;
        final int ARROW_BOUNDS_OFFSET = 22;
        final int UNDER_BUTTON_OFFSET = 6;

        Point computedLocation = new Point();

        switch (direction) {
        case LEFT:
            computedLocation = new Point(sourceLocation.x + sourceSize.width + BUTTON_WELL_OFFSET,
                    sourceLocation.y + sourceSize.height / 2 - buttonUnder.getHeight() / 2);
            break;
        case RIGHT:
            computedLocation = new Point(buttonUnder.getX() + buttonUnder.getWidth() + UNDER_BUTTON_OFFSET,
                    buttonUnder.getY());
            break;
        case UP:
            computedLocation = new Point(targetLocation.x + targetSize.width + ARROW_BOUNDS_OFFSET,
                    targetLocation.y + targetSize.height / 2 - buttonUnder.getHeight() - 3);
            break;
        case DOWN:
            computedLocation = new Point(targetLocation.x + targetSize.width + ARROW_BOUNDS_OFFSET,
                    targetLocation.y + targetSize.height / 2 + 3);
            break;
        default:
            break;
        }

        return computedLocation;
    }

    @Override
    protected final JComponent getComponentImpl() {
        return canvas;
    }

    @Override
    protected final InputDescriptor currentInput() {
        // Snapshots both wells' ident lists in their current order; tokenDropped reports the same
        // pair.
        return new WellTokensInput(sourceTokens.getTokenIdents(), targetTokens.getTokenIdents());
    }

    @Override
    protected final void applyInput(final InputDescriptor im, final boolean rewind) {
        // Restores a saved answer by pulling every listed token out of whichever well holds it,
        // then inserting source idents into the source manager and target idents into the target
        // manager in the saved order, deselecting after each insert. A descriptor with both lists
        // empty changes nothing. When rewind is false the component detaches from both managers
        // for the rebuild, so events fired during it do not reach tokenSelected or tokenDropped;
        // with rewind true it stays attached.
        final WellTokensInput sourceAndTargetTokens = (WellTokensInput) im;

        if (sourceAndTargetTokens.getSourceWellTokens().isEmpty()
                && sourceAndTargetTokens.getTargetWellTokens().isEmpty()) {
            return;
        }

        if (!rewind) {
            sourceTokens.removeDropListener(this);
            targetTokens.removeDropListener(this);
        }

        final List<String> idents = sourceAndTargetTokens.getSourceWellTokens();
        // All removals finish before any insert, so a token that changes wells is never in both at
        // once.
        for (final String ident : idents) {
            removeTokenFromWells(ident);
        }

        for (final String ident : sourceAndTargetTokens.getTargetWellTokens()) {
            removeTokenFromWells(ident);
        }

        for (final String ident : sourceAndTargetTokens.getSourceWellTokens()) {
            sourceTokens.insertToken(tokensByIdent.get(ident));
            sourceTokens.deselectToken();
        }

        for (final String ident : sourceAndTargetTokens.getTargetWellTokens()) {
            targetTokens.insertToken(tokensByIdent.get(ident));
            targetTokens.deselectToken();
        }

        if (!rewind) {
            sourceTokens.addDropListener(this);
            targetTokens.addDropListener(this);
        }

        // Wells are resized once, after every token is in place.
        sourceWell.adjustForTokens();
        targetWell.adjustForTokens();
    }

    /**
     * Unknown idents are skipped; a known token is picked up through each well whose manager
     * currently holds it.
     */
    private void removeTokenFromWells(final String ident) {
        final ContentToken token = tokensByIdent.get(ident);
        if (token != null) {
            if (sourceTokens.isTokenPresent(token)) {
                sourceWell.pickupToken(token);
            }
            if (targetTokens.isTokenPresent(token)) {
                targetWell.pickupToken(token);
            }
        }
    }

    @Override
    protected final void applyInputEnabled(final boolean inputEnabled) {
        canvas.setInputEnabled(inputEnabled);
    }

    @Override
    protected final void applyViewDescriptor(final ViewDescriptor n) {
    }

    @Override
    protected final void applyViewMode(final AccessMode accessMode) {
        // Only stored here; it takes effect at the next buildRuntimeConfiguration, which passes it
        // to the template builder.
        this.mode = accessMode;
    }

    @Override
    public final void tokenSelected() {
        // Runs on every selection change from either manager, deselection included, and
        // re-evaluates the arrow buttons.
        updateButtonStates();
    }

    @Override
    public final void tokenDropped() {

        sourceWell.adjustForTokens();
        targetWell.adjustForTokens();

        final InputDescriptor imNew = new WellTokensInput(sourceTokens.getTokenIdents(), targetTokens
                .getTokenIdents());
        notifyInput(new InputEvent(this, imNew));

        updateButtonStates();

        if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
            announceSelection(describeSelection(true));
        }
    }

    /**
     * Sets the description as the layer's accessible name. It does nothing before initialize
     * creates the layer, consumes one call while ignoreFocusAnnounce is set, and ignores a null
     * result or one without a token.
     */
    private void announceSelection(final TokenAccessibility rx) {

        if (wellPanel == null) {
            return;
        }

        if (ignoreFocusAnnounce) {
            ignoreFocusAnnounce = false;
            return;
        }

        if (rx != null) {
            if (rx.token != null) {
                final String announce = rx.getAccessibleString();

                // Clearing first makes the next set a real change when the text repeats, so a
                // property change still fires for the same announcement.
                if (announce.equals(wellPanel.getAccessibleContext().getAccessibleName())) {
                    wellPanel.getAccessibleContext().setAccessibleName("");
                }
                wellPanel.getAccessibleContext().setAccessibleName(announce);
            }
        }
    }
}
