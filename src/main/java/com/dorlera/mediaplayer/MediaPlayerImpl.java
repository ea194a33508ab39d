package com.dorlera.mediaplayer;

import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.mediaplayer.exception.MediaPlayerException;
import com.dorlera.mediaplayer.mediaInfo.MediaInfo;
import com.dorlera.mediaplayer.mediaInfo.MediaProperty;
import com.dorlera.mediaplayer.mediaInfo.MediaStream;
import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;
import com.dorlera.mediaplayer.state.MediaPlayerState;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;

import org.apache.commons.lang.mutable.MutableInt;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public final class MediaPlayerImpl extends JPanel implements
		MediaPlayer, PlayerEventListener{
	
    /** The logger. */
    static final Category LOG = Logger.getLogger(MediaPlayerImpl.class);
    
    /** Marker value for an end frame that is not supported. */
    public static final int UNSUPPORTED_END_FRAME = -1;
    
    /** The progress timer interval in milliseconds. */
    private static final int PROGRESS_INTERVAL_MS = 33;
    
    private final Object INVOCATION_LOCK= new Object();
    
    /** The Constant ACTION_LOCK. */
    final Lock ACTION_LOCK = new ReentrantLock();
    
    MediaPlayerJNICanvas mediaCanvas;
    
    boolean autoLoop;
    
    /**
     * Whether we should start playing this media when it is ready
     */
    private boolean autoPlay;

    /** Contains controls for handling playback of multimedia file types. */	
    final MediaPlayerControlPanel controlPanel;
    
    /** The end frame of the video. */	
    private Integer endFrame;
    
    private String encryptionKey = "";
    
    /** The runner for the tasks of this player. */
    private final ExecutorService executor= Executors.newSingleThreadExecutor();
    
    boolean hasStarted;
    
    private boolean hideMouse;

    final AtomicBoolean isInitialized = new AtomicBoolean(false);

	/**
	 * Whether the player is still initializing.
	 */
	private final AtomicBoolean isInitializing = new AtomicBoolean(true);
	
    PVMediaInfo mediaInfo;
    
    boolean isPlaying;
    
    /** Whether release() has been called. */	
    final AtomicBoolean isReleaseCalled = new AtomicBoolean(false);

    boolean isVideo;
    
    private final Collection <ActionListener> actionListeners = new ArrayList<ActionListener>();
    
    /** The media file. */	
    File mediaFile;
    
    String mediaURI;
    
    final JComponent mediaPanel;
    
    final Collection<MediaPositionListener> mediaPositionListeners = new ArrayList<MediaPositionListener>();

    private Dimension mediaSize;
    
    PearsonJNIPlayer pearsonJNIPlayer;
	
    /** The progress timer. */
    Timer progressTimer;
    
    /** Whether to release the resources for this player when initialization is finished. */
	private boolean releaseAfterInit;
	
	/** Whether to show starting frame at end of playback. */
	boolean showStartFrameAtEnd;
	
	/** The start frame of the video. */
    private Integer startFrame;
    
    /** The panel shown while no media is displayed. */
    private Component backPanel = new JPanel();
    
    /** The panel for displaying music - only for music files. */
    private Component audioPanel;
    
    /** The number of frames this media file contains. */
    private int totalFrames;
    
    /** The number of seconds this media file contains. */ 
    int totalSeconds = -1;
    
    /** The size mode for video - only for video files. */
    private VideoSizeMode videoSizeMode;
    
    /** The countdown length in seconds before auto playback. */
    int countdown;
    
    /** THe maximum number of times that this item can be played. */
    private int playbackMaximum;
    
    private PlaybackInfoPanel playbackInfoPanel = new PlaybackInfoPanel();
    
    /** The current state of this media player. */
    MediaPlayerState state;

    /** Whether the multimedia was playing when it was last paused. */
    boolean wasPlaying = false;
    
    /** The label that is formatted to display the current playback number. */
    private String currentPlaybackMsg = "";

    /** The label that is formatted to display the remaining playbacks. */
    private String remainingPlaybacksMsg = "";
    
    /**
     * The tag to replace with the playback count
     */
    public static final String CURRENT_PLAYBACK = "${CurrentPlayback}";
    
    /**
     * The tag to replace with the remaining playbacks
     */
    public static final String REMAINING_PLAYBACKS = "${RemainingPlaybacks}";
    
    /**
     * The tag to replace with the maximum playbacks
     */
    public static final String MAXIMUM_PLAYBACKS = "${MaxPlaybacks}";

	private double videoFrameRate;
    
    final MediaPlayerImpl.MediaPlayerCleanup mediaPlayerCleanup;
    
    /**
     * The action command fired when no plays are left
     */
    public static final String NO_PLAYS_AVAILABLE = "NoPlaysAvailable";
    
    /**
     * The volume of the player.
     */
    MutableInt playerVolume = new MutableInt(50);
    
    /**
     * Instantiates a new multimedia file.
     * @param controlPanel - The control panel
     */
    MediaPlayerImpl(final MediaPlayerControlPanel controlPanel, 
    MediaPlayerErrorHandler handler){
    	Validator.requireNonNull("errorHandler", handler);
    	Validator.requireNonNull("controlPanel", controlPanel);
    	this.mediaPlayerCleanup = new MediaPlayerImpl.MediaPlayerCleanup();
    	mediaPlayerCleanup.setExecutorService(executor);
    	this.controlPanel = controlPanel;
		this.controlPanel.setMediaPlayer(this);
		playbackInfoPanel.setOpaque(false);
        state = new MediaPlayerState();
        mediaCanvas = new MediaPlayerJNICanvas(handler, this);
        mediaPanel = new JPanel(new BorderLayout());
        mediaPanel.add(backPanel, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(mediaPanel, BorderLayout.CENTER);
        add(controlPanel, BorderLayout.SOUTH);
    }
    
    @Override
    public final void addActionListener(final ActionListener listener) {
    	Validator.requireNonNull("listener", listener);
        if ( listener == null ) {
            throw new IllegalArgumentException("Null: listener");
        }
        if (actionListeners.contains(listener)) return;

        this.actionListeners.add(listener);
	}
    
    /**
     * Add a position listener for the media file.
     * @param listener - The position listener.
     */
    @Override
    public final void addMediaPositionListener(final MediaPositionListener listener) {
    	Validator.requireNonNull("listener", listener);
        synchronized (mediaPositionListeners) {
            if ( listener == null ) {
                throw new IllegalArgumentException("Null: listener");
            }
            if ( mediaPositionListeners.contains(listener) ) {
                throw new IllegalArgumentException("Adding pre-existing listener");
            }
            mediaPositionListeners.add(listener);
        }
    }
    
    /**
     * Asserts whether the current thread is the EDT. This method doesn't block.
     * @param expectedOnEDT whether this call is expected to be on the EDT.
     * @throws IllegalStateException if the current thread is not as expected.
     */
    static void assertIsOnEDT(boolean expectedOnEDT) {
      if (SwingUtilities.isEventDispatchThread() == expectedOnEDT) return;
      throw new IllegalStateException("Processing must " 
            + ((expectedOnEDT) ? "be" : "not be") + " on the EDT");
    }
    
    /**
     * Must run on the EDT. Counts a play only on a fresh start; resuming after a pause (wasPlaying
     * true) does not increment the play count.
     */
    final void beginAutoPlay(){
		assertIsOnEDT(true);
        controlPanel.showPanel("control");
    	startProgressTimer();
        try{
        	controlPanel.captureProgress();
        	getPearsonJNIPlayer().play();
			if (!wasPlaying){
				incrementPlays();
			}
        }
        catch (final Exception e){
        	// The progress timer has already been started when this is thrown, and isPlaying is
        	// left unchanged.
        	throw (RuntimeException) new RuntimeException("Multimedia \"" + mediaFile + "\" auto playback failed").initCause(e);
        }
        isPlaying = true;
    	wasPlaying = false;
    	hasStarted = true;
    }
    
    @Override
    public final void clip(int x, int y, int width, int height) {
    	if (pearsonJNIPlayer != null) {
            getPearsonJNIPlayer().syncWindow(x, y, width, height);
    	}
    }

	/**
	 * Execute a runnable in the appropriate thread for this player and wait for it
	 * @param runnable - The runnable to run
	 */
    final void executeRunnable(final Runnable runnable){
    	
		// Player calls are funnelled through one single-thread executor, so every native call runs
		// on that same thread; the caller blocks until the task ends.
		final Future<?> fut;

		// Holding INVOCATION_LOCK keeps submit and wait together, so only one blocking invocation
		// is in flight at a time. Must be called from the EDT; any other thread gets an
		// IllegalStateException.
		synchronized (INVOCATION_LOCK) {
			assertIsOnEDT(true);
			fut = executor.submit(runnable);

			try {
				// Failures inside the runnable are logged and swallowed here, so callers cannot
				// tell whether the task ran.
				fut.get();
			} catch (InterruptedException e) {
				LOG.error("Interruption while executing runnable");
			} catch (ExecutionException e) {
				LOG.error("Execution Exception while executing runnable");
			}
		}

	}
	
	/**
	 * Execute a callable in the appropriate thread for this player
	 * @param callable - The callable to run
	 * @return The result of the callable, or null if it failed
	 */
	private <T> T executeCallable(final Callable<T> callable){
    	
		// Same contract as executeRunnable, but returns the task's result.
		final Future<T> fut;

		synchronized (INVOCATION_LOCK) {
			assertIsOnEDT(true);
			fut = executor.submit(callable);

			try {
				return fut.get();
			} catch (InterruptedException e) {
				LOG.error("Interruption while executing callable");
			} catch (ExecutionException e) {
				LOG.error("Execution Exception while executing callable");
			}
		}
		
		// Reached only when the task failed or the wait was interrupted. Callers that unbox into a
		// primitive get a NullPointerException, which their own catch blocks log, leaving the
		// result at 0.
		return null;

	}
	
	/**
	 * Fires an action listener event for this multimedia file. 
	 * @param The action command to be included in the action listener event.
	 */
	private void fireActionEvent(final String actionCommand) {
		final ActionEvent event = new ActionEvent(this, 0, actionCommand);
		for (final ActionListener listener : actionListeners) {
			listener.actionPerformed(event);
		}
	}
	
	@Override
	public final JComponent getComponent() {
		return this;
	}
	
	/**
	 * Returns the control panel associated with this multimedia object.
	 * @return The control panel.
	 */
	@Override
	public final MediaPlayerControlPanel getControlPanel() {
		return controlPanel;
	}
	
	/**
	 * Returns the current frame for this multimedia object.
	 * @return The current frame.
	 */
	@Override
	public final int getCurrentFrame() {		
		// Query methods hold ACTION_LOCK so a concurrent release cannot destroy the player
		// mid-call. After release they return 0 without touching the native player.
		try {
			ACTION_LOCK.lock();
			if(isReleaseCalled.get()) return 0;
			final Callable<Integer> callable = new CurrentFrameQuery(this);
			int currentFrame = 0;
			try {
				currentFrame = executeCallable(callable);
			} catch (Exception e) {
				LOG.error("Could not get the current frame for media \"" + mediaURI + "\"", e);
			}
		
			return currentFrame;

		} finally {
			ACTION_LOCK.unlock();
		}
	}
	
	/**
	 * Returns the end frame for this multimedia object.
	 * @return The end frame, or 0 if it could not be obtained.
	 */
	@Override
	public final int getEndFrame(){		
		try {
			ACTION_LOCK.lock();
			if(isReleaseCalled.get()) return 0;
			final Callable<Integer> callable = new EndFrameQuery(this);

			int endFrame = 0;
			try {
				endFrame = executeCallable(callable);
			} catch (Exception e) {
				LOG.error("Could not get the end frame for media \"" + mediaURI + "\"", e);
			}
		
			return endFrame;

		} finally {
			ACTION_LOCK.unlock();
		}
	}

	/**
	 * Gets the frame jitter (the error between what the frame number is and what it should be).
	 *
	 */
	@Override
	public final int getFrameJitter()
	{		
		try {
			ACTION_LOCK.lock();
			if(isReleaseCalled.get()) return 0;
			final Callable<Integer> callable = new FrameJitterQuery(this);

			int jitter = 0;
			try {
				jitter = executeCallable(callable);
			} catch (Exception e) {
				LOG.error("Could not get the frame jitter for media \"" + mediaURI + "\"", e);
			}
		
			return jitter;

		} finally {
			ACTION_LOCK.unlock();
		}
	}
	
	@Override
	public final String getMediaFilePath(){
		return mediaFile == null ? "" : mediaFile.getName();
	}
    
	/**
	 * Get the percentage of the viewing that is done as of this moment
	 * @return The percent complete
	 */
	@Override
	public final double getPercentDone(){
		try {
			ACTION_LOCK.lock();
			if(isReleaseCalled.get()) return 0;
			final Callable<Double> callable = new ProgressQuery(this);

			double percentDone = 0;
			try {
				percentDone = executeCallable(callable);
			} catch (Exception e) {
				LOG.error("Could not get the percent done for media \"" + mediaURI + "\"", e);
			}
		
			return percentDone;

		} finally {
			ACTION_LOCK.unlock();
		}
	}
	
	@Override
	public final double getPlaybackFrameRate(){
		try {
			ACTION_LOCK.lock();
			if(isReleaseCalled.get()) return 0;
			final Callable<Double> callable = new PlaybackFrameRateQuery(this);

			double percentDone = 0;
			try {
				percentDone = executeCallable(callable);
			} catch (Exception e) {
				LOG.error("Could not get the playback frame rate for media \"" + mediaURI + "\"", e);
			}
		
			return percentDone;

		} finally {
			ACTION_LOCK.unlock();
		}
	}
	
    public final PearsonJNIPlayer getPearsonJNIPlayer() {
    	if (pearsonJNIPlayer != null) return pearsonJNIPlayer;
    	// Index 1 of the stack trace is this method itself, so the message names
    	// getPearsonJNIPlayer rather than the caller.
    	StackTraceElement element = Thread.currentThread().getStackTrace()[1];
    	throw new MediaPlayerException(
    		String.format("call to %s.%s: PearsonPlayer instance is NULL", element.getClassName(), element.getMethodName()
    	));
	}
	
	/**
	 * Returns the start frame for this multimedia object.
	 * @return The start frame.
	 */
	@Override
	public final int getStartFrame() {		
		try {
			ACTION_LOCK.lock();
			if(isReleaseCalled.get()) return 0;
			final Callable<Integer> callable = new StartFrameQuery(this);

			int startFrame = 0;
			try {
				startFrame = executeCallable(callable);
			} catch (Exception e) {
				LOG.error("Could not get the start frame for media \"" + mediaURI + "\"", e);
			}
		
			return startFrame;

		} finally {
			ACTION_LOCK.unlock();
		}
	}
	
	/**
	 * Gets the state.
	 * @return the state
	 */
	@Override
	public final MediaPlayerState getState(){		
		return this.state;
	}
	
	/**
	 * Returns the total number of frames in this multimedia
	 * @return The total number of frames
	 */
	@Override
	public final int getTotalFrames(){
		return this.totalFrames;
	}
	
	/**
	 * Returns the number of seconds that this video file contains.
	 * @return The total number of seconds.
	 */
	@Override
	public final int getTotalTimeSeconds() {
		return totalSeconds;
	}
	
	@Override
	public final double getVideoFrameRate(){
		return videoFrameRate;
	}
	
	/**
	 * Determine if the media has played to the point that it is done viewing
	 * @return Whether it has played
	 */
	@Override
	public final boolean hasPlayed(){
		return this.state.getHasCompletelyPlayed();
	}
	
	/**
	 * Checks for plays remaining.
	 * @return true, if successful
	 */
	private boolean hasPlaysRemaining() {
		// A maximum of 0 means unlimited plays. For example, with a maximum of 3, plays 0 to 2
		// leave plays remaining and 3 does not.
		if (playbackMaximum == 0 || (state.getPlays() < playbackMaximum)) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Increment the number of plays of the contained media file and update the playback info.
	 */
	final void incrementPlays() {
		this.state.incrementPlays();
		// The info text is shown only when a limit is set; a maximum of 0 leaves the panel text
		// unchanged.
		if (playbackMaximum != 0){
			playbackInfoPanel.setText(currentPlaybackMsg.replace(CURRENT_PLAYBACK, String.valueOf(state.getPlays()))
					.replace(MAXIMUM_PLAYBACKS, String.valueOf(playbackMaximum)));
		}
	}
	
	@Override
	public final void init(){
		// init is a no-op once initialised; resetPlayer clears the flag so the next media file
		// initialises again.
		if (isInitialized.get())
		{
			return;
		}
		
		executeRunnable(new InitializationTask(this));
	}
	
    /**
     * Countdown and auto-play happen only while plays remain. A countdown of 0 or less starts
     * playback at once, which requires mediaFile to be set.
     */
    final void configureAutoPlay() {
        if (hasPlaysRemaining() && autoPlay){
            if (countdown > 0){
                startCountdown();
            }
            else{
                LOG.info("Multimedia \"" + mediaFile.getPath() + "\" Auto Playback Started");
                LOG.info("Multimedia \"" + this.mediaFile + "\") Auto Loop [" + (autoLoop ? "enabled" : "disabled") + "]");
                beginAutoPlay();
            }
        }
    }
    
    /**
     * Configures the media player by setting the following:<br>
     * Video size mode<br>
     * Path to the media file<br>
     * Total frames<br>
     * Volume<br>
     * Mouse cursor visibility<br>
     * Start and end frames and frame rate of videos<br>
     * Auto loop
     */
    public final void configureJNIPlayer() {
        // Any failure below, including those already wrapped, is wrapped again with a general
        // message listing likely causes.
        try{
            configureVideoSizeMode();
            LOG.debug("Setting Media File \"" + mediaFile + "\"");
            try{
            	final String absolutePath = mediaFile.getAbsolutePath();
            	getPearsonJNIPlayer().openMediaFile(encryptionKey, absolutePath);
            }
            catch (Exception e){
            	throw new MediaPlayerException(String.format("MediaPlayer: exception raised while setting media file on player with path [%s]", mediaFile.getAbsolutePath()), e);
            }
            
            // isVideo is read again from the native player here, replacing the value derived from
            // media info in openMediaFile.
            isVideo = getPearsonJNIPlayer().isVideoPlayer();
            LOG.debug("Media File Is Video [" + isVideo + "]");

            // Total frames is read before the start and end frames are applied, so it reflects the
            // file's own end frame.
            configureTotalFrames();
            
            if (isVideo) {
            	// A video passes this check only if at least one of height or width is nonzero;
            	// only 0 by 0 is rejected.
            	if (mediaSize.getHeight() != 0.0 || mediaSize.getWidth() != 0.0) {
            		// Do nothing
            	} else {
                    throw new MediaPlayerException(String.format("MediaPlayer: exception raised while attempting to set video dimensions [%s]", mediaSize.toString())
						, new IllegalStateException("A video file cannot have a height and width of zero"));
            	}
            }
            // Runs the volume task on the current thread instead of the executor. executeRunnable
            // asserts the EDT, so submitting here from the player thread would fail.
            setVolumeDirect(playerVolume.intValue(), true);
    		if (hideMouse)
            {
    			getPearsonJNIPlayer().setMouseCursorVisible(false);
            }
    		
            if (isVideo) {
            	configureStartAndEndFrames();
            	try
            	{
            		// Retrieve the video frame rate
            		videoFrameRate = Double.parseDouble(mediaInfo.get(MediaStream.VIDEO, MediaProperty.FRAME_RATE));
            	}
            	catch (NumberFormatException nfe)
            	{
            		// If this isn't a multimedia parameter, value is not a number
            		LOG.error("Error retrieving video frame rate");
            		// A frame rate that cannot be parsed becomes 0.0 and does not abort
            		// configuration.
            		videoFrameRate = 0.0;
            	}
            }
            getPearsonJNIPlayer().setAutoLoopEnabled(autoLoop);
            // Finish the setup on the AWT EDT
            SwingUtilities.invokeLater(new MediaAtStartNotifier(this));
            
            // Initialisation counts as finished here, before the queued EDT setup has run; the
            // play, pause and stop guards open from this point.
            isInitializing.set(false);
            // A release requested during initialisation was deferred by release(); it is carried
            // out now on the EDT.
            if (releaseAfterInit){
            	SwingUtilities.invokeLater(new DeferredReleaseTask(this));
            	
            }
        }
        catch (Exception e){
            throw new MediaPlayerException(String.format("exception encountered in MediaPlayer#configurePlayer on thread [%s]. \n\tCould not open the multimedia file [%s].\n\tPlease verify that:\n\t\tThe media file exists.\n\t\tThe media file is not corrupt.\n\t\tThe audio and video codecs are supported.\n\t\tThe correct encryption key has been specified, if this file is encrypted.\n", Thread.currentThread().getName(), mediaFile.getAbsolutePath()), e);
        }
    }
    
    /**
     * Configure plays remaining.
     */ 
    final void configurePlaysRemaining() {
        if (!hasPlaysRemaining()){
            controlPanel.showPanel("control");
        }
    }
    
    /**
     * Set the start and end frames of the video file.
     */
    private void configureStartAndEndFrames() {
    	
        // With no start frame set, the start is forced to 0. Codecs that reject this are only
        // paused, whereas an explicit start frame that fails aborts configuration.
        if (startFrame == null) {
            try {
            	LOG.info("Multimedia \"" + this.mediaFile + "\" Start Frame Set To [0]");
                getPearsonJNIPlayer().setStartFrame(0);
            } catch(final Exception e) {
                LOG.info("Multimedia \"" + this.mediaFile + "\" Codec does not support setting start frame");
                	getPearsonJNIPlayer().pause();
            }
        }
        else {
            try {
            	LOG.info("Multimedia \"" + this.mediaFile + "\" Start Frame Set To [" + startFrame + "]");
                getPearsonJNIPlayer().setStartFrame(startFrame);
            } catch (Exception e){
                throw new MediaPlayerException(String.format("%s: error while attempting to set video start frame to [%s]", getClass().getSimpleName(), startFrame), e);
            }
        }
        
        if (endFrame != null)
        {
        	try 
        	{
            	LOG.info("Multimedia \"" + this.mediaFile + "\" End Frame Set To [" + endFrame + "]");
        		getPearsonJNIPlayer().setEndFrame(endFrame);
            } catch (Exception e) {
            	throw new MediaPlayerException(String.format("%s: error while attempting to set video end frame to [%s]", getClass().getSimpleName(), endFrame), e);
            }
        }
    }
    
    /**
     * Configure total frames.
     */
    private void configureTotalFrames(){
        // Stays -1 when the codec cannot report an end frame.
        totalFrames = -1;
        try{
            totalFrames = getPearsonJNIPlayer().getEndFrame();
        } catch (Exception e) {
            LOG.info(String.format("%s: Codec does not support get end frame for [%s]", e, mediaFile));
        }
    }
    
    /**
     * Configures the video size mode, if one is set.
     */
    private void configureVideoSizeMode() {
        if (videoSizeMode != null) {
            LOG.info("Multimedia \"" + this.mediaFile + "\" Set Video Mode To [" + videoSizeMode.getDescription() + "]");
            try {
                getPearsonJNIPlayer().setVideoSizeMode(videoSizeMode);
            } catch (Exception e) {
                throw new MediaPlayerException(String.format("%s: error while attempting to set video size mode from media file [%s] to [%s]", getClass().getSimpleName(), mediaFile, videoSizeMode.getDescription()), e);
            }
        }
    }
    
    final void createJNIPlayer(){
        try{
        	assertIsOnEDT(true);
        	// Must run on the EDT. The cleanup task is handed the player so it can stop and
        	// destroy it later.
        	pearsonJNIPlayer = MediaPlayerFactory.makeJNIPlayer(mediaInfo, mediaCanvas.getJniCanvas());
        	mediaPlayerCleanup.setPearsonJNIPlayer(getPearsonJNIPlayer());
        	pearsonJNIPlayer.registerListener(this);
        	pearsonJNIPlayer.setAutoLoopEnabled(autoLoop);
        }
        catch (Exception e){
            throw (RuntimeException) new RuntimeException("Error initializing media player Native component").initCause(e);
        }
    }

	final void createProgressTimer() {
		// Each 33 ms tick is about 30 updates a second.
		progressTimer = new Timer(PROGRESS_INTERVAL_MS, new ProgressTimerListener(this));		
	}
    
    @Override
    public final boolean isAutoLoop() {
        return autoLoop;
    }
	
	@Override
	public final boolean isPlaying(){
        return isPlaying;
    }
	
	@Override
	public final boolean isVideoPlayer() {
		return isVideo;
	}

	@Override
	public final void showMedia(){
		// The back panel is swapped out for the canvas. The canvas is used in audio layout only
		// when the media is audio and an audio panel is set; otherwise it takes the centre using
		// mediaSize.
		mediaPanel.remove(backPanel);
       
        if (audioPanel != null) {
            mediaPanel.remove(audioPanel);
        }
        if (!isVideo && (audioPanel != null)){
            mediaCanvas.configureForAudio();
            mediaPanel.add(mediaCanvas, BorderLayout.NORTH);
            mediaPanel.add(audioPanel, BorderLayout.CENTER);
        }
        else{
        	mediaCanvas.configureForVideo(mediaSize);
            mediaPanel.add(mediaCanvas, BorderLayout.CENTER);
        }
	}
	
	@Override
	public final void pauseMedia() { 
		assertIsOnEDT(true);
		try {
			ACTION_LOCK.lock();
			// Pause is ignored during initialisation and after release. wasPlaying records that
			// playback was active, so the next play does not count as a new play.
			if (isReleaseCalled.get() || isInitializing.get()) return;
			if (isReleaseCalled.get()) return;
			if (isPlaying){
				wasPlaying = true;
			}
			LOG.info("Multimedia \"" + this.mediaFile  + "\" Playback Paused");
			isPlaying = false;
			stopProgressTimer();

			executeRunnable(new PausePlaybackTask(this));
		} finally {
			ACTION_LOCK.unlock();
		}

	}

	@Override
	public final void playMedia() { 
		assertIsOnEDT(true);
		try {
			ACTION_LOCK.lock();
			// Ignored while initialising, after release, or while already playing. A paused item
			// may resume even when no plays remain, because wasPlaying bypasses the limit.
			if (isReleaseCalled.get() || isInitializing.get() || isPlaying ) return;
			if (isReleaseCalled.get() || isPlaying) return;
			if (!hasPlaysRemaining() && !wasPlaying){
				// Listeners are told that the play limit is reached, and playback does not start.
				this.fireActionEvent(NO_PLAYS_AVAILABLE);
				return;
			}
			LOG.info("Multimedia \"" + this.mediaFile  + "\" Playback Started");
			startProgressTimer();
			executeRunnable(new StartPlaybackTask(this));
		} finally {
			ACTION_LOCK.unlock();
		}
		
		

	}

	/**
	 * Peform the necessary actions when playback reaches the end.
	 */
	@Override
	public final void playbackAtEnd(){
		// Called by the native player, so this may run off the EDT; Swing work is therefore posted
		// with invokeLater.
		if(isReleaseCalled.get()) return;
		LOG.info("Multimedia \"" + this.mediaFile + "\" Playback At End");
		updatePlaybackInfo();
        if (!state.getHasCompletelyPlayed()){
        	LOG.info("Multimedia \"" + this.mediaFile + "\" Has Been Completely Viewed");
        	state.setHasCompletelyPlayed(true);
        }
        this.state.update();
        if (!autoLoop){
        	// 1000 is used as the full-progress value of the control panel.
        	controlPanel.setProgress(1000);
        	isPlaying = false;
            if(showStartFrameAtEnd){
            	SwingUtilities.invokeLater(new PauseAndResetProgressTask(this));
            }
        }else{
        	// With looping on, each pass counts as a play until the limit is reached; after that
        	// the posted task runs instead.
        	if(hasPlaysRemaining()){
        		incrementPlays();
        	} else {
        		SwingUtilities.invokeLater(new StopMediaTask(this));
        	}      
        }
        SwingUtilities.invokeLater(new MediaAtEndNotifier(this));
        
	}
	
	/**
	 * Update playback info.
	 */
	private void updatePlaybackInfo() {
		// Remaining plays is maximum minus plays. For example, a maximum of 3 with 1 play shows 2.
		// A limit of 0 leaves the text unchanged.
		if (playbackMaximum > 0) {
			final int plays = state.getPlays();
			playbackInfoPanel.setText(
					remainingPlaybacksMsg
					.replace(REMAINING_PLAYBACKS, String.valueOf(playbackMaximum - plays))
					.replace(MAXIMUM_PLAYBACKS, String.valueOf(playbackMaximum))
					);
		}
	}
	
	@Override
	public final void logInfo(String message, int logLevel) {
	final String formattedMessage = "MediaPlayer - " + message;
		// Levels 3, 4 and 7 map to error, warn and debug; any other level logs as info.
		if (logLevel == 3) {
			LOG.error(formattedMessage);
		} else if (logLevel == 4) {
			LOG.warn(formattedMessage);
		} else if (logLevel == 7) {
			LOG.debug(formattedMessage);
		} else {
			LOG.info(formattedMessage);
		}		
	}
	
	@Override
	public final void release(){
		// Releasing during initialisation only sets a flag. configureJNIPlayer performs the
		// release once setup is done.
		if(isInitializing.get()){
			releaseAfterInit = true;
			return;
		}
		
		// getAndSet makes release run at most once, even if it is called repeatedly.
		if (isReleaseCalled.getAndSet(true)) return;
		
		final boolean hasPlayed = this.state.getHasCompletelyPlayed();
		
		//Perform the commands on the player in a single thread executor
		final Runnable executeReleaseCommands = new FinalStateUpdateTask(this);
		
		// Release commands run on a separate one-off executor, so they do not queue behind the
		// player executor; shutdown lets that thread end after the task.
		ExecutorService releaseExecutor =
		Executors.newSingleThreadExecutor();
		releaseExecutor.execute(executeReleaseCommands);
		releaseExecutor.shutdown();
		
		//Then notify on the AWT EDT
		SwingUtilities.invokeLater(new ReleaseCleanupTask(this, hasPlayed));
	}
    
    /**
     * Remove the specified position listener.
     */
    @Override
    public final void removeMediaPositionListener(final MediaPositionListener listener) {
        synchronized (mediaPositionListeners) {
            if (listener == null) {
                throw new IllegalArgumentException("Null: listener");
            }
            if (!mediaPositionListeners.contains(listener)) {
                throw new IllegalArgumentException("Removing non-existent listener");
            }
            mediaPositionListeners.remove(listener);
        }
    }
	
    @Override
    public final void setAutoLoop(final boolean autoLoop) {
        this.autoLoop = autoLoop;
        // Before initialisation the value is only stored; configureJNIPlayer applies it to the
        // player later.
        if (!isInitializing.get()) {
		try {
			ACTION_LOCK.lock();
	            if(isReleaseCalled.get()) return;
	            LOG.info("Multimedia \"" + this.mediaFile + "\" Auto Loop [" + (autoLoop ? "enabled" : "disabled") + "]");
				executeRunnable(new SetAutoLoopTask(this, autoLoop));
        } finally {
            ACTION_LOCK.unlock();
        }
        }
	}
    
    @Override
    public final void setAudioPanel(final Component audioPanel) {
        this.audioPanel = audioPanel;
    }
    
    @Override
    public final void setAutoPlay(final boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
    
    @Override
    public final void setBackPanel(final Component backPanel) {
    	final Component previousPanel = this.backPanel; //previous panel
    	this.backPanel = backPanel;
    	// The visible panel is replaced only while no media file is open; otherwise the new panel
    	// shows after the next reset.
    	if (this.mediaFile == null){
	    	mediaPanel.remove(previousPanel);
    		mediaPanel.add(this.backPanel, BorderLayout.CENTER);
    	}
    }
    
    @Override
    public final void setBorder(final Border border) {
    	// Borders are ignored
    }
    
    @Override
    public final void setControlPanelAvailable(final boolean isAvailable) {
        controlPanel.setVisible(isAvailable);
    }
    
    @Override
    public final void setCountdown(final String countdownText, final int countdown) {
        this.countdown = countdown;
        controlPanel.setCountdown(countdownText, countdown);
    }
    
    /**
     * Sets the desired frame of where the media should begin.
     * @param The current frame.
     */
    @Override
    public final void setCurrentFrame(final int currentFrame){
		try {
			ACTION_LOCK.lock();
			if(isReleaseCalled.get()) return;
			LOG.info("Multimedia \"" + this.mediaFile + "\" Current Frame Set To [" + currentFrame + "]");
			executeRunnable(new SetCurrentFrameTask(this, currentFrame));
		} finally {
			ACTION_LOCK.unlock();
		}
	}
    
    @Override
    public final void setEncryptionKey(final String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }
    
    /**
     * Sets the desired frame of where the media should end.
     * @param The end frame.
     */
    @Override
    public final void setEndFrame(int endFrame){
    	// The field is updated even after release, and configureStartAndEndFrames applies it on
    	// the next configuration.
    	this.endFrame = endFrame;
		try {
			ACTION_LOCK.lock();
			if(isReleaseCalled.get()) return;
			LOG.info("Multimedia \"" + this.mediaFile + "\" End Frame Set To [" + endFrame + "]");
			executeRunnable(new SetEndFrameTask(this, endFrame));
		} finally {
			ACTION_LOCK.unlock();
		}
	}
    
    @Override
    public final void setFont(final Font font) {
       super.setFont(font);
       if (controlPanel != null) {
       	controlPanel.setFont(font);
       }
    }
    
    @Override
    public final void setForeground(final Color foreground) {
       super.setForeground(foreground);
       if (controlPanel != null) {
       	controlPanel.setForeground(foreground);
       }
       if (playbackInfoPanel != null) {
           playbackInfoPanel.setForeground(foreground);
       }
    }
    
    /**
     * Sets the media path.
     * @param The path to the media file.
     */
    @Override
    public final void openMediaFile(final File mediaFile, final String mediaURI) {
    	// Playback is stopped and any previous native player is torn down before the new file's
    	// information is read.
    	if (isPlaying()) {
    		stopMedia();
        }
    	controlPanel.setProgress(0);
        if (isInitialized.get()) {
            resetPlayer();
        }

        // mediaInfo is replaced before the existence check, so a missing file still leaves the
        // new, unopened info in place.
        this.mediaInfo = new MediaInfo(mediaURI);
        if (mediaFile == null || !mediaFile.exists()) {
            throw new IllegalArgumentException("The multimedia file \"" + mediaURI + "\" does not exist");
        }
        LOG.info("Multimedia \"" + mediaURI + "\" file opened for playback");
        this.mediaFile = mediaFile;
        this.mediaURI = mediaURI;

        // This must run after mediaFile is assigned, because openMediaInfo reads the field rather
        // than the argument.
        openMediaInfo(mediaInfo);

        isVideo = mediaInfo.isVideo();
        setMediaSize(mediaInfo);
        this.backPanel.setPreferredSize(mediaSize);
        this.backPanel.setMinimumSize(mediaSize);
        setTotalSeconds(mediaInfo);
    }
    
    /**
     * Open this media file for processing by the MediaInfo class. This readies the local 
     * MediaInfo instance for subsequent fetches of data through the 'get' operations.
     */
    private void openMediaInfo(final PVMediaInfo newMediaInfo) {
       if (mediaFile == null) {
           throw new IllegalStateException("Media file not set");
       }

       final String pathname = mediaFile.getAbsolutePath();
       if (!mediaFile.exists() || mediaFile.isDirectory()) {
           throw new IllegalStateException("Invalid media file path: " + pathname);
       }

       try {
           newMediaInfo.open(pathname, encryptionKey);
       } catch (final Exception e) {
           throw (RuntimeException) new RuntimeException("Unable to open media info for file: " + pathname).initCause(e);
       }
   }
    
    /**
     * Resets this vue video file prior to opening another vue video file.
     */
    private void resetPlayer() {
        if (progressTimer != null) {
            progressTimer.stop();
        }
        isInitialized.set(false);

        if (pearsonJNIPlayer != null) {
            // The player's adjusted volume is mapped back to the user scale and written to
            // playerVolume; this happens before the player is destroyed.
            final int volume = pearsonJNIPlayer.getVolume();

            setVolumeDirect(pearsonJNIPlayer.getReverseAdjustedVolumeValue(volume), true);
            pearsonJNIPlayer.stop();
            pearsonJNIPlayer.destroy();
            pearsonJNIPlayer = null;
        }
        mediaPanel.remove(mediaCanvas);
        mediaPanel.add(backPanel, BorderLayout.CENTER);
        
    }

	/**
	 * Set the proper media size.
	 * @param mediaInfo - The MediaInfo object
	 */
	private void setMediaSize(final PVMediaInfo mediaInfo){
        mediaSize =  (isVideo) 
        ? new Dimension(mediaInfo.getVideoWidth(), mediaInfo.getVideoHeight())
        : new Dimension(0, 0);
    }
	
	/**
	 * Sets the total number of seconds of this video file.
	 */
	private void setTotalSeconds(final PVMediaInfo mediaInfo) {
		totalSeconds = -1;
		String duration = mediaInfo.get(MediaStream.GENERAL, MediaProperty.DURATION);
		
		if ((duration != null) && (!duration.isEmpty())) {
			// Duration is taken as milliseconds, so 95500 gives 95 seconds (integer division
			// truncates). A non-numeric value throws NumberFormatException.
			totalSeconds = Integer.parseInt(duration)/1000;
        }
	}

	
	/**
	 * Setting mouse cursor visible is set to false to make mouse cursor hidden.
	 */
	@Override
	public final void setMouseCursorVisible(boolean visible)
    {
		//Reversing boolean in order to give option to show or hide because method sets visible to false
		hideMouse = !visible;

		try {
			ACTION_LOCK.lock();
			if(isReleaseCalled.get()) return;
			LOG.info("Multimedia \"" + this.mediaFile + "\" Mouse Cursor Is [" + (visible ? "visible" : "hidden") + "]");
			executeRunnable(new SetMouseCursorVisibleTask(this, visible));
		} finally {
			ACTION_LOCK.unlock();
		}
    }
	
	@Override
	public final void setHasCompletelyPlayed(final boolean hasCompletelyPlayed){
		this.state.setHasCompletelyPlayed(hasCompletelyPlayed);
	}
	
	/**
	 * Adds a playback info panel to the media player. 
	 * Note: There isn't a way to remove this panel.
	 * @param playbackMax - The maximum number of times that this multimedia item should be played.
	 */
	@Override
	public final void setPlaybackMaximum(final int playbackMax, final String currentPlaybackMsg, final String remainingPlaybacksMsg) {
		this.playbackMaximum = playbackMax;
		this.currentPlaybackMsg = currentPlaybackMsg;
		this.remainingPlaybacksMsg = remainingPlaybacksMsg;	
		// Each call adds the panel to the north slot again; BorderLayout replaces what occupied
		// that slot.
		add(playbackInfoPanel, BorderLayout.NORTH);
		updatePlaybackInfo();
	}

	/**
	 * Sets the number of times that the media file has been played.
	 * @param The number of plays a user has made.
	 */
	@Override
	public final void setPlays(final int plays){
		this.state.setPlays(plays);
		updatePlaybackInfo();
	}
	
	@Override
	public final void setShowStartFrameAtEnd(final boolean showStartFrameAtEnd) {
		this.showStartFrameAtEnd = showStartFrameAtEnd;
	}
	
	/**
	 * Sets the desired frame of where the media should begin.
	 * @param The start frame.
	 */
	@Override
    public final void setStartFrame(final int frame){
    	this.startFrame = frame;
		try {
			ACTION_LOCK.lock();
			if(isReleaseCalled.get()) return;
			LOG.info("Multimedia \"" + this.mediaFile + "\" Start Frame Set To [" + frame + "]");
			executeRunnable(new SetStartFrameTask(this, frame));
		} finally {
			ACTION_LOCK.unlock();
		}
	}


	@Override
	public final void setVideoSizeMode(final VideoSizeMode videoSizeMode) {
		this.videoSizeMode = videoSizeMode;
	}
	
	/**
	 * Sets the volume object
	 * @param newPlayerVolume - The holder of the player volume
	 */
	@Override
	public final void setVolumeObject(final MutableInt newPlayerVolume) {
		this.playerVolume = newPlayerVolume;		
	}
	
	/**
	 * Sets the volume to the desired level.
	 * @param The numeric value of the desired volume.
	 */
	@Override
	public final void setVolume(int volume){
		setVolumeDirect(volume, false);
	}
	
	/**
	 * Sets the volume, either on the current thread or through the executor.
	 */
	private void setVolumeDirect(int volume, boolean runImmediately){
		// The task is built even after release but runs only while release has not been called.
		// runImmediately bypasses the executor and the EDT check.
		try {
			ACTION_LOCK.lock();
			final Runnable setVolumeTask = new SetVolumeTask(this, volume);
			if(!isReleaseCalled.get()) {
				if (runImmediately) {
					setVolumeTask.run();
				} else {
					executeRunnable(setVolumeTask);
				}
			}
		} finally {
			ACTION_LOCK.unlock();
		}
	}
	
    /**
     * Sets the volume muted or unmuted.
     * @param The mute state.
     */
	@Override
    public final void setVolumeMuted(final boolean isMuted){
    	assertIsOnEDT(true);
    	try {
    		ACTION_LOCK.lock();
    		if(!isReleaseCalled.get()) {
    			LOG.info("Multimedia \"" + this.mediaFile + "\" Mute Volume Is [" + (isMuted ? "on" : "off") + "]");
    			executeRunnable(new SetVolumeMutedTask(this, isMuted));
    		}
    	} finally {
    		ACTION_LOCK.unlock();
    	}
    }
	
    /**
     * Reads the volume from the player and stores it in playerVolume.
     * @return The numeric value of the volume.
     */
	@Override
    public final int getVolume(){
    	// Throws MediaPlayerException when no native player exists, for example before init or
    	// after a reset.
    	final int volume = getPearsonJNIPlayer().getVolume();
    	playerVolume.setValue(volume);
        return volume;
    }
	
	/**
	 * Starts the countdown and playback.
	 */
	private void startCountdown() {
		controlPanel.showPanel("countdown");
		final ActionListener countdownListener = new AutoPlayCountdownListener(this);
		// A one-second timer; the control panel also listens, so it can update the countdown
		// display on each tick.
		final Timer timer = new Timer(1000, countdownListener);
		timer.addActionListener(controlPanel);
		timer.start();
	}
     
	/**
	 * Starts the timer responsible for updating the progress of playback.
	 */
	private void startProgressTimer() {
		if (controlPanel != null && controlPanel.isProgressControlAvailable()) {
			// Assumes createProgressTimer has run; a null timer would throw here.
			progressTimer.start();
		}
	}
	
	@Override
	public final void stopMedia() {
		assertIsOnEDT(true);
		try {
			ACTION_LOCK.lock();
			// Stop resets the progress bar to 0. It is ignored during initialisation and after
			// release.
			if (isReleaseCalled.get() || isInitializing.get()) return;

			LOG.info("Multimedia \"" + this.mediaFile  + "\" Playback Stopped");
			stopProgressTimer(); 
			controlPanel.setProgress(0);
	        isPlaying = false;
			executeRunnable(new StopPlaybackTask(this));
		} finally {
			ACTION_LOCK.unlock();
		}

	}
	
	/**
	 * Stop progress timer.
	 */
	private void stopProgressTimer() {
      
        if (progressTimer.isRunning()) {
            progressTimer.stop();
        }
	}
	 
	@Override
	public final void updateProgressBarColor(){
		controlPanel.updateProgressBarColor();
	}

    /**
     *  Panel that shows a single line of playback information.
     */
    static class PlaybackInfoPanel extends JPanel {

        private final JLabel infoLabel = new JLabel();

        PlaybackInfoPanel() {
            add(infoLabel);
        }

        public void setText(String infoMessage) {
            infoLabel.setText(infoMessage);
        }

        @Override       
        public void setForeground(Color fg) {
            super.setForeground(fg);
            // The super constructor may call setForeground before infoLabel is assigned, so null is
            // checked.
            if (infoLabel != null)
                infoLabel.setForeground(fg);
        }
    }

    /**
     * Destroys the native player and shuts down the executor service on the EDT.
     */
    static final class MediaPlayerCleanup {

        PearsonJNIPlayer pearsonJNIPlayer;
        ExecutorService executorService;

        public final void cleanUp() {

        	// runs on the edt
        	SwingUtilities.invokeLater(new Runnable() {

        		public void run() {
        	    	// The native player is destroyed on the EDT, matching where it was created.
        	    	MediaPlayerImpl.assertIsOnEDT(true);

        	        if (pearsonJNIPlayer != null) {
        	            MediaPlayerImpl.LOG.debug("PearsonJNIPlayer calling destroy.");
        	            pearsonJNIPlayer.destroy();
        	            MediaPlayerImpl.LOG.debug("PearsonJNIPlayer destroyed.");
        	            // Nulled after destroy so a second cleanUp does not destroy it twice.
        	            pearsonJNIPlayer = null;
        	        }
        	        if (executorService != null) {
        	            // shutdown lets queued tasks finish but accepts no new ones.
        	            executorService.shutdown();
        	            MediaPlayerImpl.LOG.debug("Media player executorService shutdown.");
        	        }
        		}
        	});

        }

        final void setExecutorService(ExecutorService executorService) {
            this.executorService = executorService;
        }

        final void setPearsonJNIPlayer(PearsonJNIPlayer pearsonJNIPlayer) {
            this.pearsonJNIPlayer = pearsonJNIPlayer;
        }
    }
}
