/*
 * Wraps a Swing button whose look and click behaviour come from a content node. initialize reads
 * label, hot key, border, image and background flags from the node. It also registers the node's
 * actions (exhibit windows, response locks, external applications) as StateEvents in pendingItems,
 * then renders. On a click, actionPerformed walks those events: it launches applications, asks for
 * confirmation before locking complete responses and, if nothing vetoed and navigation is idle,
 * submits a lock task. Exhibit windows that were open before are queued on the navigation state
 * machine after initialize and again after layout. Mouse, focus, font, theme and colour callbacks
 * restyle the button from the look-and-feel manager, and performRelease detaches the theme
 * listener and empties both queues.
 */
package pearson.exam.ui;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.core.module.services.ResourceManager;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import pearson.event2.ApplicationEvent;
import pearson.event2.DisplayExhibitEvent;
import pearson.event2.LockResponseEvent;
import pearson.exhibit.ExhibitStateManager;
import pearson.screenreader.ContextHelpTarget;
import pearson.response.CompletionStatus;
import pearson.response.ExhibitViewState;
import pearson.response.Item;
import pearson.response.ResponseModel;
import pearson.delivery.ResourceResolver;
import pearson.response2.EssayController;
import pearson.response2.ResponseComponent2;
import pearson.response2.ResponseEvent;
import pearson.response2.ResponseListener;
import pearson.delivery2.DeliveryStates;
import pearson.delivery2.ExamStates;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.appstore.AppStoreProvider;
import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.providers.appstore.ApplicationDescriptor;
import vue.exam.driver.control.providers.appstore.ApplicationStore;
import vue.exam.driver.control.sequencing.SequencerStack;
import vue.exam.driver.persistence.RegisterExhibits;
import vue.exam.driver.ui.controller.ApplicationLifecycle;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.LookAndFeelListener;
import vue.exam.driver.ui.controller.MaterialFeedbackDispatcher;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;

/**
 * Acts as its own action, mouse and response listener; the constructor registers it with the
 * wrapped button, and registerLockedResponse registers it with matching response components.
 */
public final class MaterialButton
        extends ComponentBase
        implements ActionListener, MouseListener, ContextHelpTarget, ResponseListener, LookAndFeelListener {

    /**
     * The real Swing component; getComponentImpl hands it out, and every styling method below
     * mutates it in place.
     */
    final pearson.swing2.MnemonicButton button = new pearson.swing2.MnemonicButton();
    /**
     * Every action registered by initialize, in node order; actionPerformed walks all of them on
     * each click, and performRelease clears them.
     */
    final List<StateEvent> pendingItems = new ArrayList<>();
    /**
     * Listens for changes in the look and feel so the button can be updated accordingly.
     */
    private final LookAndFeelListener lookAndFeelListener = new ThemeListener(this);
    /**
     * Only exhibit events whose window was open before; they are queued again on apply and on
     * onLayoutComplete so those windows reopen.
     */
    private final List<StateEvent> pendingEvents = new ArrayList<>(); // Used to display exhibits.
    /**
     * Random per-instance name, used as the exhibit window name when a window node has neither a
     * name nor a title; such windows from one button all share it.
     */
    private final String instanceId = UUID.randomUUID().toString();
    /**
     * Runs the work a click triggers, both the external application command and the
     * response-locking task, rather than doing it on the calling thread.
     */
    private final CommandExecutor commandExecutor;
    private final ExhibitStateManager exhibitStateController;
    private final DisplayStyleManager lookAndFeel;
    private final DeliveryStateMachine navigationStateMachine;
    /**
     * Only its SHUTDOWN state is consulted, by processLater; navigationStateMachine is the one
     * checked for IDLE and the one that receives queued events.
     */
    private final DeliveryStateMachine deliveryStateMachine;
    private final ResourceContainer resourceContainer;
    private final ResourceManager resourceManager;
    private final TransactionalSystem transactionalSystem;
    private final MessageDialogFactory dialogFactory;
    /**
     * Tracks the pressed state of the button.
     */
    private Boolean pressed = false;
    /*
     * State and rendering variables.
     */
    private Font font;
    /**
     * The image ids and URIs are filled only when the node's SHOW_IMAGE is true; loadImage tries
     * the id first and falls back to the URI.
     */
    private String imageId;
    private String imageUri;
    private String imageRolloverId;
    private String imageRolloverUri;
    /**
     * Reloaded by updateAppearance on each call, so colour events pick up the current default
     * image, rollover image and border styling.
     */
    private Button buttonResource;
    /**
     * An icon displayed on the button.
     */
    ImageIcon icon;
    /**
     * An icon displayed on the button on mouse over.
     */
    ImageIcon rolloverIcon;
    /**
     * The three flags are copied from the node in initialize and unboxed by updateAppearance, the
     * mouse handlers and the focus handlers, so they must be set before any of those run.
     */
    private Boolean showImage;
    private Boolean showBackground;
    private Boolean showBorder;
    /**
     * Assigned only by the longer constructor; processButtonActions, registerLockedResponse and
     * actionPerformed read the current item through it.
     */
    private SequencerStack sequencerStack;
    ApplicationLifecycle feedbackController;

    /**
     * Delegates the shared wiring to the other constructor, then stores the feedback controller
     * and sequencer stack, both of which that constructor does not take.
     */
    public MaterialButton(ResourceManager resourceManager,
                          DisplayStyleManager lookAndFeel,
                          ResourceContainer resourceContainer,
                          DeliveryStateMachine navigationStateMachine,
                          DeliveryStateMachine deliveryStateMachine,
                          TransactionalSystem transactionalSystem,
                          ExhibitStateManager exhibitStateController,
                          SequencerStack sequencerStack,
                          MaterialFeedbackDispatcher defaultMaterialFeedbackController,
                          CommandExecutor frameComponentCommandExecutor,
                          MessageDialogFactory dialogFactory,
                          ApplicationLifecycle feedbackController) {
        this(frameComponentCommandExecutor, exhibitStateController,
                resourceManager, lookAndFeel, resourceContainer,
                navigationStateMachine, deliveryStateMachine, transactionalSystem, dialogFactory);
        this.feedbackController = feedbackController;
        Validator.requireNonNull("sequencerStack", sequencerStack);
        Validator.requireNonNull("defaultMaterialFeedbackController", defaultMaterialFeedbackController);
        this.sequencerStack = sequencerStack;
    }

    /**
     * Validates and stores the collaborators and prepares the button. Opaque and content-filled
     * are set here as defaults, and updateAppearance turns them off when the node asks for no
     * background.
     */
    public MaterialButton(CommandExecutor frameComponentCommandExecutor,
                          ExhibitStateManager exhibitStateController,
                          ResourceManager resourceManager,
                          DisplayStyleManager lookAndFeel,
                          ResourceContainer resourceContainer,
                          DeliveryStateMachine navigationStateMachine,
                          DeliveryStateMachine deliveryStateMachine,
                          TransactionalSystem transactionalSystem,
                          MessageDialogFactory dialogFactory) {
        // Passes false to ComponentBase before any field is assigned.
        super(false);
        Validator.requireNonNull("resourceManager", resourceManager);
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("navigationStateMachine", navigationStateMachine);
        Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        Validator.requireNonNull("exhibitStateController", exhibitStateController);
        Validator.requireNonNull("frameComponentCommandExecutor", frameComponentCommandExecutor);
        this.resourceManager = resourceManager;
        this.lookAndFeel = lookAndFeel;
        this.resourceContainer = resourceContainer;
        this.navigationStateMachine = navigationStateMachine;
        this.deliveryStateMachine = deliveryStateMachine;
        this.transactionalSystem = transactionalSystem;
        this.exhibitStateController = exhibitStateController;
        this.commandExecutor = frameComponentCommandExecutor;
        this.dialogFactory = dialogFactory;
        this.button.setOpaque(true);
        this.button.setContentAreaFilled(true);
        this.button.setAntiAliasingEnabled(lookAndFeel.isTextAntiAliasingEnabled());
        this.button.addActionListener(this);
        this.button.addMouseListener(this);
        // The accessible description is looked up once from the container's property resources
        // under the MaterialButton key.
        this.button.getAccessibleContext().setAccessibleDescription(
                resourceContainer.getPropertyResource("System.UserInterface.AccessibleDescriptions", "MaterialButton"));
        // Registers the delegating ThemeListener rather than this, so performRelease can remove
        // exactly the same object.
        lookAndFeel.addLookAndFeelListener(this.lookAndFeelListener);
    }

    /**
     * Each registered event may veto the final lock task, but the loop never stops early: every
     * lock dialog is shown and every application is submitted even after a veto.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        boolean proceed = true;
        for (final StateEvent item : pendingItems) {
            boolean itemProceed = true;
            // The cast relies on events named LockResponse being LockResponseEvent instances,
            // which is what registerLockedResponse creates.
            if ("LockResponse".equals(item.getName())) {
                final LockResponseEvent locked = (LockResponseEvent) item;
                final Item eventItem = this.sequencerStack.getCurrentItem();
                final String id = locked.getResponseReferenceIdent();
                // Essay controllers whose name matches the referenced response record their essay
                // bundle with true before any confirmation dialog is shown, whatever the answer.
                for (final ResponseComponent2 controller : eventItem.getResponseControllers()) {
                    if (controller.getName().equals(id)) {
                        if (controller instanceof EssayController) {
                            ((EssayController) controller).recordEssayBundle(true);
                        }
                    }
                }
                // A dialog appears only for a matching model whose status is COMPLETE; an
                // incomplete model lets this event proceed without asking.
                for (final ResponseModel model : eventItem.getResponseModels()) {
                    if (model.getName().equals(id) && model.getResponseStatus() == CompletionStatus.COMPLETE) {
                        final Message message = this.resourceContainer.getMessageResource("System.UserInterface.Messages", "ResponseLockingConfirmationMessage");
                        final DialogStrategy dialog = this.dialogFactory.makeYesNoQuestionDialog(message);
                        // Answering NO re-enables the button and vetoes the lock. Any other answer
                        // disables the button, for example YES on a complete response leaves it
                        // greyed out.
                        if (DialogButton.NO == dialog.open()) {
                            itemProceed = false;
                            this.button.setEnabled(true);
                        } else {
                            this.button.setEnabled(false);
                        }
                    }
                }
            } else if ("Application".equals(item.getName())) {
                // The application was created during initialize; a click only submits a command
                // that carries this button and that application, and always vetoes the lock task.
                final Application application2 = ((ApplicationEvent) item).getApplication();
                this.commandExecutor.submit(new ExternalAppCommand(this, application2));
                itemProceed = false;
            }
            if (!itemProceed) {
                proceed = false;
            }
        }
        // Example: with one LockResponse event, a COMPLETE model answered YES and navigation in
        // IDLE_STATE, LockResponsesTask is submitted. If an Application event is also registered,
        // proceed is false and nothing is locked.
        if (proceed && ExamStates.IDLE_STATE.equals(this.navigationStateMachine.getCurrentState())) {
            this.commandExecutor.submit(new LockResponsesTask(this));
        }
    }

    /**
     * Updates the button's appearance.
     */
    private void updateAppearance() {
        // Reads the Exhibit button resource again so the default images reflect the current
        // resources.
        this.buttonResource = this.resourceContainer.getButtonResource("System.UserInterface.Buttons", "Exhibit");

        this.button.updateUI();
        // The border gets a copy of the current insets, so the spacing stays the same while the
        // colour switches to the secondary border colour; focusGained and focusLost swap it with
        // argument 2 and back to 1.
        this.button.setBorder(new ButtonBorder((Insets) button.getInsets().clone(), this.lookAndFeel.getSecondaryColor(UIColorRole.BORDER), 1));
        // Icon choice: with no image URI, the resource image is used when a background is shown
        // and nothing otherwise; with a URI, the image is loaded from the id or URI.
        if (this.showImage) {
            if (this.imageUri == null && this.showBackground) {
                this.icon = this.buttonResource.getImage();
            } else if (this.imageUri == null) {
                this.icon = null;
            } else {
                this.icon = loadImage(this.imageId, this.imageUri);
            }
            // The rollover defaults to the normal icon, so an image URI without a rollover URI
            // reuses the same picture on hover.
            this.rolloverIcon = this.icon;

            // Example: showImage true, imageUri null, showBackground true and no rollover URI
            // gives the resource image and the resource rollover image.
            if (this.imageRolloverUri != null) {
                this.rolloverIcon = loadImage(this.imageRolloverId, this.imageRolloverUri);
            } else if (this.imageUri == null && this.showBackground) {
                this.rolloverIcon = this.buttonResource.getRolloverImage();
            } else if (this.imageUri == null) {
                this.rolloverIcon = null;
            }
        } else {
            this.icon = null;
            this.rolloverIcon = null;
        }
        // Only non-null icons are pushed to the button, each zoomed through the look and feel; the
        // rollover image also serves as the pressed icon.
        if (this.icon != null) {
            this.button.setIcon(this.lookAndFeel.zoomImage(this.icon));
        }
        if (this.rolloverIcon != null) {
            this.button.setRolloverIcon(this.lookAndFeel.zoomImage(this.rolloverIcon));
            this.button.setPressedIcon(this.lookAndFeel.zoomImage(this.rolloverIcon));
        }

        // Without a background the button turns transparent and takes the content foreground
        // colour. The background case relies on the opaque defaults from the constructor and on
        // updateUI.
        if (!this.showBackground) {
            this.button.setOpaque(false);
            this.button.setContentAreaFilled(false);

            this.button.setForeground(this.lookAndFeel.getContentColor(UIColorRole.FOREGROUND));
        }
    }

    /**
     * Registers the actions (exhibit windows, response locks and applications)
     * performed when the button is activated.
     *
     * @param node the button's <code>ContentNode</code>.
     */
    private void processButtonActions(final ContentNode node) {
        // Actions are read from BUTTON_ACTIONS in node order and turned into StateEvents. Node
        // types other than tabbed window, lock response and application are ignored.
        final ContentNode[] actions = (ContentNode[]) node.getAttribute(AttributeKey.BUTTON_ACTIONS);
        if (actions != null) {
            for (final ContentNode action : actions) {
                final NodeType actionType = action.getType();
                if (actionType.equals(NodeType.TABBED_WINDOW)) {
                    final ContentNode exhibitWindow = action;
                    // Name fallback: EXHIBIT_WINDOW_NAME, then TITLE, then instanceId, each used
                    // only when the previous one is blank.
                    String exhibitWindowName = (String) exhibitWindow.getAttribute(AttributeKey.EXHIBIT_WINDOW_NAME);
                    if (StringUtils2.isBlank(exhibitWindowName)) {
                        exhibitWindowName = (String) exhibitWindow.getAttribute(AttributeKey.TITLE);
                        if (StringUtils2.isBlank(exhibitWindowName)) {
                            exhibitWindowName = this.instanceId;
                        }
                    }
                    final ContentNode[] items = (ContentNode[]) exhibitWindow.getAttribute(AttributeKey.ITEM_REFERENCES);
                    String title = (String) exhibitWindow.getAttribute(AttributeKey.TITLE);
                    final String exhibitWindowHeight = (String) exhibitWindow.getAttribute(AttributeKey.WINDOW_HEIGHT);
                    final String exhibitWindowWidth = (String) exhibitWindow.getAttribute(AttributeKey.WINDOW_WIDTH);
                    final String windowPosition = (String) exhibitWindow.getAttribute(AttributeKey.WINDOW_POSITION);

                    // A missing position leaves both values at 0.
                    Integer horizontal = 0;
                    Integer vertical = 0;

                    if (windowPosition != null) {
                        // The text after the first hyphen picks the horizontal value: "left" gives
                        // 2, "right" gives 4 and anything else gives 0.
                        switch (windowPosition.substring(windowPosition.indexOf("-") + 1)) {
                            case "left":
                                horizontal = 2;
                                break;
                            case "right":
                                horizontal = 4;
                                break;
                            default:
                                horizontal = 0;
                                break;
                        }
                        // The text before the first hyphen picks the vertical value. For example,
                        // "bottom-right" ends as horizontal 4, vertical 3, and "top-center" as
                        // horizontal 0, vertical 1.
                        switch (windowPosition.substring(0, windowPosition.indexOf("-"))) {
                            case "top":
                                vertical = 1;
                                break;
                            case "bottom":
                                vertical = 3;
                                break;
                            default:
                                vertical = 0;
                                break;
                        }
                    }

                    // The event takes the window title now, before the loop below reuses the title
                    // variable for exhibit content names.
                    final DisplayExhibitEvent event = new DisplayExhibitEvent(Arrays.asList(items), title, exhibitWindowName, exhibitWindowHeight, exhibitWindowWidth, horizontal, vertical);
                    this.pendingItems.add(event);

                    final Collection<ExhibitViewState> exhibitViewStates = new LinkedList<>();
                    final List<String> registeredExhibitNames = new ArrayList<>();
                    // Each item reference gives its ITEM node's content name as the exhibit name,
                    // plus a local VIEW_EXHIBITS_COMPLETELY flag that goes into that exhibit's
                    // view state.
                    for (final ContentNode registeredExhibit : items) {
                        title = ((ContentNode) registeredExhibit.getAttribute(AttributeKey.ITEM)).getContentName();
                        registeredExhibitNames.add(title);
                        final Boolean viewExhibitCompletely = (Boolean) registeredExhibit.getLocalAttribute(AttributeKey.VIEW_EXHIBITS_COMPLETELY);
                        exhibitViewStates.add(new ExhibitViewState(title, viewExhibitCompletely));
                    }
                    // The window is registered under its resolved name with its exhibit names, in
                    // item-reference order.
                    this.exhibitStateController.registerExhibitWindow(exhibitWindowName, registeredExhibitNames.toArray(new String[registeredExhibitNames.size()]));

                    // Only windows the state manager reports as previously open are kept in
                    // pendingEvents for reopening; the click event is registered either way.
                    if (this.exhibitStateController.isWindowPreviouslyOpen(exhibitWindowName)) {
                        this.pendingEvents.add(event);
                    }
                    // The view states are recorded through the transactional system, one
                    // transaction per exhibit window action.
                    this.transactionalSystem.execute(new RegisterExhibits(exhibitViewStates));
                    // Any exhibit window action switches the button's context help key to Exhibit.
                    this.setContextHelpKey("Exhibit");
                } else if (actionType.equals(NodeType.LOCK_RESPONSE)) {
                    this.registerLockedResponse(action);
                } else if (actionType.equals(NodeType.APPLICATION)) {

                    // The application store is taken from the current item's owner and cast to
                    // AppStoreProvider. The Application is built here during initialization, not
                    // when the button is clicked.
                    final AppStoreProvider appStore = (AppStoreProvider) this.sequencerStack.getCurrentItem().getOwner().getServiceProvider(ApplicationStore.class);
                    final ApplicationDescriptor descriptor = appStore.makeDescriptor(action);
                    Application application2 = descriptor.makeApplication();
                    final ApplicationEvent applicationEvent = new ApplicationEvent(application2);
                    this.pendingItems.add(applicationEvent);
                }
            }
        }
    }

    /**
     * Registers a response that the button needs to lock when pressed.
     *
     * @param node the lock response <code>ContentNode</code>.
     */
    private void registerLockedResponse(final ContentNode node) {
        // Links the button to every response component of the current item whose name equals the
        // referenced ident.
        String idReference = (String) node.getAttribute(AttributeKey.RESPONSE_REFERENCE_IDENT);
        final Item item = this.sequencerStack.getCurrentItem();
        final ResponseComponent2[] responseComponents = item.getResponseControllers();
        // A node without INPUT_DISABLED leaves the button enabled.
        if (Boolean.TRUE.equals(node.getAttribute(AttributeKey.INPUT_DISABLED))) {
            this.button.setEnabled(false);
        }
        // A LockResponseEvent is added once per matching component, so two components sharing a
        // name produce two events and two rounds of checks on a click.
        for (final ResponseComponent2 responseComponent : responseComponents) {
            if (responseComponent.getName().equals(idReference)) {
                final LockResponseEvent lockingEvent = new LockResponseEvent(idReference);
                this.pendingItems.add(lockingEvent);
                // Every response model with the same name gets locking enabled, which is what
                // makes actionPerformed's COMPLETE check relevant.
                for (final ResponseModel model : item.getResponseModels()) {
                    if (model.getName().equals(idReference)) {
                        model.setLockingEnabled(true);
                    }
                }
                // A response that is already locked disables the button from the start.
                if (responseComponent.isResponseLocked()) {
                    this.button.setEnabled(false);
                }
                // Once registered, each responseChanged call resets the enabled state from the
                // component's mutability.
                responseComponent.addResponseListener(this);
            }
        }
    }

    /**
     * Convenience method loads the image specified by
     * a given image URI ID or URI.
     *
     * @param imageUriId the image's URI ID.
     * @param imageUri   the image's URI.
     * @return an <code>ImageIcon</code>.
     */
    private ImageIcon loadImage(final String imageUriId,
                                final String imageUri) {
        // Lookup order: the URI id first, then the plain URI; a null id skips straight to the URI.
        File imageFile = null;
        if (imageUriId != null) {
            imageFile = this.resourceManager.getResource(imageUriId, null);
        }
        if (imageFile == null) {
            imageFile = this.resourceManager.getResource(imageUri, null);
        }
        if (imageFile == null) {
            // A missing image fails initialization or a colour update with
            // IllegalArgumentException instead of leaving the button without an icon.
            throw new IllegalArgumentException(imageUri + " could not be found.");
        }
        final ImageIcon image = DisplayUtils.createImageIcon(ResourceResolver.getFileContents(imageFile));
        // The image description holds the resolved file's absolute path.
        image.setDescription(imageFile.getAbsolutePath());

        return image;
    }

    /**
     * In the default colour scheme, a background-less button shows focus by painting a border in
     * the foreground colour with argument 2, even when SHOW_BORDER is false.
     */
    @Override
    public final void focusGained(final FocusEvent event) {
        super.focusGained(event);
        if (this.lookAndFeel.getSelectedColorScheme().isDefault() && !this.showBackground) {
            this.button.setBorderPainted(true);
            this.button.setBorder(new ButtonBorder(
                    (Insets) this.button.getInsets().clone(),
                    this.lookAndFeel.getContentColor(UIColorRole.FOREGROUND), 2
            ));
        }
    }

    @Override
    public final void focusLost(final FocusEvent event) {
        if (this.lookAndFeel.getSelectedColorScheme().isDefault() && !this.showBackground) {
            this.button.setBorder(new ButtonBorder(
                    (Insets) button.getInsets().clone(),
                    this.lookAndFeel.getSecondaryColor(UIColorRole.BORDER), 1
            ));
            // Restores the thinner secondary-colour border and returns border painting to the
            // node's SHOW_BORDER setting, undoing focusGained.
            this.button.setBorderPainted(this.showBorder);
        }
    }

    /**
     * The button reports a fixed height and width to its layout.
     */
    @Override
    public final boolean isFixedHeight() {
        return true;
    }

    @Override
    public final boolean isFixedWidth() {
        return true;
    }

    /**
     * Forwarded to the same ThemeListener the constructor registered.
     */
    @Override
    public final void lookAndFeelChanged(final DisplayStyleManager manager) {
        this.lookAndFeelListener.lookAndFeelChanged(manager);
    }

    @Override
    public final void mouseClicked(final MouseEvent event) {
        // Do nothing.
    }

    @Override
    public final void mouseEntered(final MouseEvent event) {
        // pressed only changes when there is no background, so with a background the rollover
        // colour is always applied, taken from the secondary palette instead of the content
        // palette.
        if (!this.pressed) {
            if (this.showBackground) {
                this.button.setForeground(this.lookAndFeel.getSecondaryColor(UIColorRole.ROLLOVER_FOREGROUND));
            } else {
                this.button.setForeground(this.lookAndFeel.getContentColor(UIColorRole.ROLLOVER_FOREGROUND));
            }
        }
    }

    @Override
    public final void mouseExited(final MouseEvent event) {
        // With a background the button's UI delegate is refreshed instead of setting a colour.
        // Without one the plain foreground returns, unless the mouse is still held down.
        if (this.showBackground) {
            this.button.updateUI();
        } else {
            if (!this.pressed) {
                this.button.setForeground(this.lookAndFeel.getContentColor(UIColorRole.FOREGROUND));
            }
        }
    }

    /**
     * Pressed and released only track state and recolour background-less buttons; the click work
     * itself runs in actionPerformed.
     */
    @Override
    public final void mousePressed(final MouseEvent event) {
        if (!this.showBackground) {
            this.pressed = true;
            this.button.setForeground(this.lookAndFeel.getContentColor(UIColorRole.SELECTION));
        }
    }

    @Override
    public final void mouseReleased(final MouseEvent event) {
        if (!this.showBackground) {
            this.pressed = false;
            this.button.setForeground(this.lookAndFeel.getContentColor(UIColorRole.FOREGROUND));
        }
    }

    @Override
    protected final void applyColorEvent(final ColorEvent event) {
        super.applyColorEvent(event);
        // A colour change rebuilds the whole appearance: resource images, border and icons.
        this.updateAppearance();
    }

    @Override
    protected final void applyFont(final FontDescriptor descriptor) {
        super.applyFont(descriptor);
        // The font is stored at 96 DPI unscaled so applyTheme can scale it again without
        // compounding.
        this.font = DisplayUtils.scaleFontForDpi(descriptor.getFont(), 96);
        // OR-ing in Font.BOLD keeps other style bits: PLAIN (0) becomes BOLD (1), and ITALIC (2)
        // becomes BOLD|ITALIC (3). The size is then scaled by the selected zoom factor.
        this.button.setFont(DisplayUtils.scaleFont(
                new Font(this.font.getName(), this.font.getStyle() | Font.BOLD, this.font.getSize()),
                this.lookAndFeel.getSelectedZoomFactor().getFactor()
        ));
    }

    @Override
    protected final void applyAntiAlias(final AntiAliasEvent event) {
        super.applyAntiAlias(event);
        this.button.setAntiAliasingEnabled(event.isAntiAliasingUsed());
    }

    @Override
    protected final void applyTheme(final Theme theme) {
        // Depends on initialize or applyFont having set font first; otherwise this throws
        // NullPointerException.
        super.applyTheme(theme);
        // Uses the theme's own zoom factor instead of the selected one, scaling from the stored
        // unscaled font.
        this.button.setFont(DisplayUtils.scaleFont(
                new Font(this.font.getName(), this.font.getStyle() | Font.BOLD, this.font.getSize()),
                theme.getZoomFactor()
        ));
        // Icons are scaled from the stored originals rather than from the button's current icons,
        // so repeated theme changes do not compound the zoom.
        if (this.icon != null) {
            this.button.setIcon(DisplayUtils.scaleIconByFactor(this.icon, theme.getZoomFactor()));
        }
        if (this.rolloverIcon != null) {
            this.button.setRolloverIcon(DisplayUtils.scaleIconByFactor(this.rolloverIcon, theme.getZoomFactor()));
            this.button.setPressedIcon(DisplayUtils.scaleIconByFactor(this.rolloverIcon, theme.getZoomFactor()));
        }
    }

    /**
     * Order matters: the button resource must exist before the mnemonic and label fall back to it,
     * and the flags and image fields must be set before updateAppearance reads them.
     * processButtonActions must also run before pendingEvents is queued.
     */
    @Override
    protected final void initialize(final ContentNode node) {
        Validator.requireNonNull("Node", node);
        Validator.requireEquals("NodeType", NodeType.MATERIAL_BUTTON, node.getContentType());

        // Fetched before the null check so the check below can fail fast with the name
        // defaultButton when the Exhibit button resource is absent.
        this.buttonResource = this.resourceContainer.getButtonResource("System.UserInterface.Buttons", "Exhibit");

        /*
         * Check if button should be rendered with or without a background.
         */
        this.showBackground = (Boolean) node.getAttribute(AttributeKey.SHOW_BACKGROUND);

        Validator.requireNonNull("defaultButton", this.buttonResource);

        // Stores the small default font at 96 DPI unscaled, the same basis applyFont uses, so
        // later zooming starts from it.
        this.font = this.lookAndFeel.getDefaultFont(FontCategory.SMALL, 96);
        this.button.setFont(DisplayUtils.scaleFont(
                new Font(this.font.getName(), this.font.getStyle() | Font.BOLD, this.font.getSize()),
                this.lookAndFeel.getSelectedZoomFactor().getFactor()
        ));

        final Character hotKey = (Character) node.getAttribute(AttributeKey.HOT_KEY);

        // A hot key on the node wins over the resource's mnemonic; with neither, no mnemonic is
        // set.
        if (hotKey != null) {
            this.button.setMnemonic(hotKey);
        } else if (this.buttonResource.getMnemonic() != null) {
            this.button.setMnemonic(this.buttonResource.getMnemonic());
        }

        // With a label shown, the node's LABEL wins over the resource text.
        final Boolean showLabel = (Boolean) node.getAttribute(AttributeKey.SHOW_LABEL);
        if (showLabel) {
            String label = (String) node.getAttribute(AttributeKey.LABEL);

            if (label != null) {
                this.button.setText(label);
            } else {
                this.button.setText(this.buttonResource.getText());
            }
        } else {
            // An image-only button has no text but still gets a fixed component name.
            this.button.setText(null);
            this.button.setName("Exhibit_Button");
        }

        this.showBorder = (Boolean) node.getAttribute(AttributeKey.SHOW_BORDER);
        this.button.setBorderPainted(this.showBorder);

        // When SHOW_IMAGE is false, the image ids and URIs are left untouched and both icons are
        // cleared.
        this.showImage = (Boolean) node.getAttribute(AttributeKey.SHOW_IMAGE);
        if (this.showImage) {
            this.imageId = (String) node.getAttribute(AttributeKey.IMAGE_ID);
            this.imageRolloverId = (String) node.getAttribute(AttributeKey.IMAGE_ROLLOVER_ID);
            this.imageUri = (String) node.getAttribute(AttributeKey.IMAGE_URI);
            this.imageRolloverUri = (String) node.getAttribute(AttributeKey.IMAGE_ROLLOVER_URI);
        } else {
            this.icon = null;
            this.rolloverIcon = null;
        }
        // Fills pendingItems and pendingEvents from the node's actions; updateAppearance then
        // builds the icons and border.
        this.processButtonActions(node);
        this.updateAppearance();
        // Reopens previously open exhibit windows right away; onLayoutComplete queues the same
        // events again.
        this.processLater(this.pendingEvents);
    }

    @Override
    protected final void onLayoutComplete() {
        super.onLayoutComplete();
        this.processLater(this.pendingEvents);
    }

    @Override
    protected final JComponent getComponentImpl() {
        return this.button;
    }

    @Override
    protected final void performRelease() {
        super.performRelease();
        // Removing the listener here and clearing both queues stops later theme changes, clicks or
        // layout passes from acting on the released button.
        this.lookAndFeel.removeLookAndFeelListener(this.lookAndFeelListener);
        this.pendingItems.clear();
        this.pendingEvents.clear();
    }

    @Override
    public final void responseChanged(final ResponseEvent event) {
        // The event source is cast to ResponseComponent2, as registerLockedResponse only listens
        // to such components; a component that is no longer mutable disables the button.
        this.button.setEnabled(((ResponseComponent2) event.getSource()).isMutable());
    }

    @Override
    public final void setContextHelpKey(final Object key) {
        // Stored as the button's ContextHelp client property, so help lookups read it from the
        // Swing component.
        this.button.putClientProperty("ContextHelp", key);
    }

    @Override
    public final boolean setInitialFocus() {
        // Focus is requested only when acceptsInitialFocus allows it; the return value tells the
        // caller whether this button took it.
        if (this.acceptsInitialFocus()) {
            this.button.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Processes the given <code>StateEvent</code>s later.
     *
     * @param stateEvents a list of <code>StateEvent</code>s.
     */
    void processLater(final List<StateEvent> stateEvents) {
        for (final StateEvent event : stateEvents) {
            // The shutdown check runs per event, so events after a switch to SHUTDOWN during the
            // loop are skipped; the list is left as it is, which lets onLayoutComplete queue it
            // again.
            if (!DeliveryStates.SHUTDOWN.equals(this.deliveryStateMachine.getCurrentState())) {
                this.navigationStateMachine.processLater(event);
            }
        }
    }
}
