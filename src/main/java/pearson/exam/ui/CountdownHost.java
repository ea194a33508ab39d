package pearson.exam.ui;

import com.dorlera.exam.core.module.services.ResourceManager;
import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerInitializer;
import com.dorlera.mediaplayer.MediaPositionListener;
import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.util.Validator;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import pearson.exam.FailureHandler;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.ResponseTimesInput;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.TokenResolver;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.generation.templating.model.dialog.TimedDialogStrategy;
import vue.exam.driver.ui.util.BridgeInitializer;

/**
 * Video response component: shows a black placeholder until media is loaded, then swaps in the
 * player and records click response times.
 */
public final class CountdownHost extends AbstractInputComponent {
    
    /**
     * Holds only the language token, filled once in the constructor and used to resolve the media
     * URI.
     */
    private final Map<String, String> params = new HashMap<>(1);
    
    /** Flags if the mouse is currently captured. */
    boolean mouseCaptured;
    
    final TimedDialogStrategy dialogStrategy;
    
    private final JComponent blackPanel;
    
    /** Error handler. */
    final FailureHandler errorHandler;
    
    /** Initial countdown value before media playback. */
    private Integer countdown;
    
    /** Applies the accommodation for hiding the mouse cursor. */
    private boolean hideMouseCursor;
    
    /** Flags if component is currently enabled for user events. */
    boolean enabled = true;
    
    /** Provides interaction with look and feel. */
    private final DisplayStyleManager lafController;
    
    /** The content container component. */
    private final JComponent container = new JPanel(new BorderLayout());
    
    /** Support file reference of the content node. */
    private String supportFileReference;
    
    /** Relative or absolute resource identifier. */
    private String resolvedUri;
    
    /** Plays video resource. */
    MediaPlayer mediaPlayer;
    
    /** Configures and opens the media player. */
    private final MediaPlayerInitializer playerInitializer;
    
    /** Playback model implementation. */
    MediaPlaybackController playbackStrategy;
    
    /** Retrieves resources. */
    private final ResourceContainer resources;
    
    /** Current responses. */
    ResponseTimesInput responses = new ResponseTimesInput();
    
    /** Handles responses display. */
    ResponseView responsesView;
    
    /** Processes <code>${@literal <token>}</code> strings. */
    private final TokenResolver tokenResolver;
    
    /** Receives a mouse click response event. */
    private final ResponseClickListener mouseListener;
    
    /** Listens for media events. */
    private final MediaPositionListener positionListener;
    
    /** Provides function to resolve files. */
    private final ResourceManager fileResourceManager;
    
    /**
     * Initializes a new instance of <code>CountdownHost</code>.
     * <p>
     * All parameters are required and cannot be {@code null}.
     * </p>
     * 
     * @param uiController The UI controller.
     * @param lafController The LAF controller.
     * @param resourceContainer The resource container.
     * @param comBridgeInitializer The COM bridge initializer.
     * @param errHandler The handler for errors.
     * @param mediaPlayerInitializer The media player initializer.
     * @param languageCodeFactory The language code factory.
     * @param dialogStrategy Receives the initial countdown value.
     * @param tokenResolver Substitutes ${@literal <token>} indicators.
     * @param fileResourceManager Resolves resource files.
     */
    public CountdownHost(final ControllerApi uiController, final DisplayStyleManager lafController,
        final ResourceContainer resourceContainer, final BridgeInitializer comBridgeInitializer,
        final FailureHandler errHandler, final MediaPlayerInitializer mediaPlayerInitializer,
        final LanguageCodeFactory languageCodeFactory, final TimedDialogStrategy dialogStrategy,
        final TokenResolver tokenResolver, final ResourceManager fileResourceManager) {

        // Every collaborator is checked before any field is assigned, so a null argument fails
        // before partial setup.
        super(false);
        
        Validator.requireNonNull("uiController", uiController);
        Validator.requireNonNull("lafController", lafController);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("comBridgeInitializer", comBridgeInitializer);
        Validator.requireNonNull("errHandler", errHandler);
        Validator.requireNonNull("mediaPlayerInitializer", mediaPlayerInitializer);
        Validator.requireNonNull("languageCodeFactory", languageCodeFactory);
        Validator.requireNonNull("dialogStrategy", dialogStrategy);
        Validator.requireNonNull("tokenResolver", tokenResolver);
        Validator.requireNonNull("fileResourceManager", fileResourceManager);
        
        playerInitializer = mediaPlayerInitializer;
        this.lafController = lafController;
        resources = resourceContainer;
        errorHandler = errHandler;
        this.dialogStrategy = dialogStrategy;
        this.tokenResolver = tokenResolver;
        this.fileResourceManager = fileResourceManager;
        
        final LanguageCode languageCode = languageCodeFactory.getValue();
        // The language is captured once here; a later language change does not alter the token
        // used for the URI.
        params.put("language", languageCode.getID());
        
        mouseListener = new ResponseClickListener(this);
        
        positionListener = new CountdownStartListener(this);
        
        // Opaque black filler keeps the centre area painted until onLayoutComplete replaces it with the
        // player component.
        blackPanel = new JPanel();
        blackPanel.setOpaque(true);
        blackPanel.setBackground(Color.BLACK);
        
        container.add(blackPanel, BorderLayout.CENTER);
    }
    
    /**
     * Requires onLayoutComplete to have run; before that mediaPlayer is null.
     */
    public final void addMediaPositionListener(final MediaPositionListener mediaPositionListener) {
        mediaPlayer.addMediaPositionListener(mediaPositionListener);
    }

    /**
     * Replaces the responses with a fresh empty set, reports it as input, then refreshes the view
     * when one exists.
     */
    public final void clearAllResponses() {
        responses = new ResponseTimesInput();
        notifyInput(new InputEvent(this, responses));
        if (responsesView != null) {
            responsesView.showResponses(responses);
        }
    }

    public final void endMouseCapture() {
        mouseCaptured = false;
    }
    
    /**
     * Like the other player accessors, valid only after onLayoutComplete.
     */
    public final double getAverageFrameRate() {
        return mediaPlayer.getPlaybackFrameRate();
    }

    public final int getFrameJitter() {
        return mediaPlayer.getFrameJitter();
    }

    /** {@inheritDoc} */
    @Override
    public final Class getInputDescriptorClass() {
        return ResponseTimesInput.class;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isAccommodationSupported() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isFixedHeight() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isFixedWidth() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected final void applyColorEvent(final ColorEvent colorEvent) {
        // Do nothing.
    }
    
    /** {@inheritDoc} */
    @Override
    protected final void applyFont(final FontDescriptor fontDescriptor) {
        // Valid only once onLayoutComplete has created the player.
        mediaPlayer.getComponent().setFont(fontDescriptor.getFont());
    }
    
    /** {@inheritDoc} */
    @Override
    protected final void applyTextRun(final HighlightDecoration minWidth) {
        // Do nothing.
    }
    
    /** {@inheritDoc} */
    @Override
    protected final void applyScreenMedia(final ScreenMedia media) {
        // Do nothing.
    }
    
    /** {@inheritDoc} */
    @Override
    protected final void applyAntiAlias(final AntiAliasEvent antiAliasEvent) {
        // Do nothing.
    }
    
    /** {@inheritDoc} */
    @Override
    protected final void applyTheme(final Theme theme) {
        // Do nothing.
    }
    
    @Override
    protected final void initialize(final ContentNode contentNode) {
        Validator.requireNonNull("node", contentNode);
        Validator.requireEquals("NodeType", NodeType.VIDEO_RESPONSE_COMPONENT, contentNode.getType());
        
        // Unboxed below without a null check, so the node must carry this attribute.
        final Boolean showVideoSelections = (Boolean) contentNode.getAttribute(AttributeKey.SHOW_VIDEO_SELECTIONS);
        final Integer startFrame = (Integer) contentNode.getAttribute(AttributeKey.START_FRAME);
        final Integer endFrame = (Integer) contentNode.getAttribute(AttributeKey.END_FRAME);
        final Boolean maintainAspect = (Boolean) contentNode.getAttribute(AttributeKey.MAINTAIN_VIDEO_ASPECT);
        countdown = (Integer) contentNode.getAttribute(AttributeKey.PLAYBACK_COUNTDOWN);
        // Any property value other than "true", ignoring case, turns cursor hiding off.
        hideMouseCursor = Boolean.valueOf(resources.getPropertyResource("System.UserInterface.Responses.VideoResponse",
                "HideMouseCursor"));
        
        // The marker panel is added only when selections are shown; onLayoutComplete later casts the view
        // to ResponseMarkerPanel.
        if (showVideoSelections) {
            responsesView = new ResponseMarkerPanel(lafController, resources);
            container.add(responsesView.getComponent(), BorderLayout.SOUTH);
        }
        
        supportFileReference = (String) contentNode.getAttribute(AttributeKey.SUPPORT_FILE_REFERENCE);
        final String uri = (String) contentNode.getAttribute(AttributeKey.URI);
        // The URI may contain a language token, resolved here with the params map.
        resolvedUri = tokenResolver.resolve(uri, params);
        
        playerInitializer.setEncryptionKey(resources.getPropertyResource("System.UserInterface.MultiMedia",
                "EncryptionKey"));
        
        // set media operation modes
        if (endFrame != null) {
            playerInitializer.setEndFrame(endFrame);
        }
        if (startFrame != null) {
            playerInitializer.setStartFrame(startFrame);
        }
        // A missing aspect attribute counts as false, so the video is stretched.
        if (maintainAspect != null && maintainAspect) {
            playerInitializer.setVideoSizeMode(VideoSizeMode.FIT);
        }
        else {
            playerInitializer.setVideoSizeMode(VideoSizeMode.STRETCH);
        }
        
        // Registered globally for mouse events; performRelease removes it from the same Toolkit.
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);
        
        container.revalidate();
    }
    
    @Override
    protected final JComponent getComponentImpl() {
        return container;
    }
    
    @Override
    protected final InputDescriptor currentInput() {
        // Always reports a new empty input rather than the stored responses.
        return new ResponseTimesInput();
    }
    
    @Override
    protected final void onLayoutComplete() {
        // The support-file lookup is tried first, then the bare URI; if both fail, loading stops
        // with an exception.
        File file = null;
        if (supportFileReference != null) {
            file = fileResourceManager.getResource(supportFileReference, resolvedUri);
        }
        if (file == null) {
            file = fileResourceManager.getResource(resolvedUri, null);
        }
        if (file == null) {
            throw new IllegalArgumentException(resolvedUri + " could not be found.");
        }
        // setPlaybackStrategy must be called before this runs, or playbackStrategy is null.
        mediaPlayer = playbackStrategy.init(resources, hideMouseCursor, resolvedUri, playerInitializer);
        mediaPlayer.getComponent().addMouseListener(mouseListener);
        
        // Configuration must precede initializeAndOpen so playback opens without auto-play,
        // looping or a control panel.
        playerInitializer.hideControlPanel().autoPlayOff().autoLoopOff().isVideo(true).hideControlPanel();
        playerInitializer.initializeAndOpen(file, resolvedUri);
        
        // The player takes the placeholder's current size before it replaces the placeholder in
        // the centre slot.
        mediaPlayer.getComponent().setPreferredSize(blackPanel.getSize());
        mediaPlayer.getComponent().setSize(blackPanel.getSize());
        
        mediaPlayer.addMediaPositionListener(positionListener);
        container.add(mediaPlayer.getComponent(), BorderLayout.CENTER);
        container.remove(blackPanel);
        container.revalidate();
        
        if (responsesView != null) {
            ((ResponseMarkerPanel) responsesView).setShowFrameNumbers(playbackStrategy.showFrameOnFlags());
        }
        
        // The countdown is passed on only when the node supplied one.
        if (countdown != null) {
            dialogStrategy.setInitialCountdownValue(countdown);
        }
    }
    
    @Override
    protected final void performRelease() {
        // Strategy is deactivated first, then playback stopped, then listeners detached before the
        // player is released.
        playbackStrategy.deactivate();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stopMedia();
        }
        mediaPlayer.getComponent().removeMouseListener(mouseListener);
        mediaPlayer.removeMediaPositionListener(positionListener);
        mediaPlayer.release();
        // Matches the global registration in initialize.
        Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
    }
    
    @Override
    protected final void applyInput(InputDescriptor input, boolean isExplicit) {
        // Do nothing.
    }
    
    @Override
    protected final void applyInputEnabled(final boolean flag) {
        // Only stores the flag for the listeners; the player itself is not disabled.
        enabled = flag;
    }
    
    @Override
    protected final void applyViewDescriptor(ViewDescriptor view) {
        // Do nothing.
    }
    
    @Override
    protected final void applyViewMode(AccessMode accessMode) {
        // Do nothing.
    }
    
    public final void setPlaybackStrategy(final MediaPlaybackController playbackStrategy) {
        this.playbackStrategy = playbackStrategy;
    }
    
}
