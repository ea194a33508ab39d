package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.axjni.JActiveX;
import com.obtenex.axjni.event.AxEvent;
import com.obtenex.axjni.event.AxEventListener;
import com.obtenex.com.IOleWindow;
import com.obtenex.com.jcw.IOleWindowJCW;
import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.NativeMemory;
import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.core.module.services.ResourceManager;
import com.dorlera.exam.core.util.SemanticVersion;
import com.dorlera.interceptor.MouseEventFlags;
import com.dorlera.interceptor.Interceptor;
import com.dorlera.util.Validator;
import com.dorlera.util.Pair;
import com.dorlera.util.StringUtils2;

import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.delivery.Delivery;
import pearson.exam.FailureHandler;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.Installation;
import vue.exam.core.util.FileUtil2;
import vue.exam.core.util.ZipUtils;
import vue.exam.driver.ui.components.flashplayer.comadapter.ShockwaveFlash;
import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayStatus;
import vue.exam.driver.ui.components.legacyexternalitem.flash.DimensionDataCache;
import vue.exam.driver.ui.components.legacyexternalitem.flash.FlashItem;
import vue.exam.driver.ui.components.legacyexternalitem.flash.FlashItem.FlashItemInitListener;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.FlashEventInterceptor;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.FreeDisplayRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetCandidateResponseRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetCorrectResponseRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetScoreInfoRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetScoreRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetStateRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetStatusRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.HideDisplayRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.InitDisplayRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.RescoreRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.SelfNavigationRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.SetStateRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.ShowDisplayRequest;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScoreInfo;
import vue.exam.driver.ui.components.legacyexternalitem.score.ResponseType;
import vue.exam.driver.ui.util.BridgeInitializer;

public class FlashPlayer implements AxEventListener, FlashItem {
	static final Category LOG = Logger.getLogger(FlashPlayer.class);
	private static final String FLASH_WINDOW_NAME = "MacromediaFlashPlayerActiveX";
	private static final int HEIGHT_PROP = 9;
	private static final String ROOT_LAYER = "/";
	private static final long TIMEOUT = 30000L;
	private static final int WIDTH_PROP = 8;

	/**
	 * The Flash ActiveX control.
	 */
	JActiveX activeXControl;
	final Object activeXLock;
	/**
	 * Indicates whether the show correct response action was called prior to initializing the flash item.
	 */
	private boolean alwaysShowCorrect;
	/**
	 * Cached movie and driver dimensions.
	 */
	private final DimensionDataCache cache = new DimensionDataCache();
	ShockwaveFlash comComponent;
	private final FailureHandler errorHandler;
	/**
	 * A provider from which resources can be obtained for use by the flash item.
	 */
	private final ResourceManager fileManager;
	/**
	 * The listener to notify once the item has been initialized.
	 */
	private FlashItemInitListener initListener;
	/**
	 * Initialization strings for the flash item.
	 */
	private String initString;
	private final Installation installation;
	/**
	 * The instance used to process Flash events.
	 */
	private FlashEventInterceptor interceptor;
	/**
	 * Indicates whether this flash player is presented to candidate or not.
	 */
	private final boolean isPresented;
	private final AtomicBoolean isReleaseCalled;
	private final AtomicBoolean isReleased;
	/**
	 * The primary identifier for the flash file.
	 */
	private String itemID;
	/**
	 * The name of the flash file.
	 */
	private String itemURL;
	/**
	 * A collection of interested event listeners.
	 */
	final Collection<FlashPlayerEventListener> listenerList;
	/**
	 * The primary identifier for the resources associated to the flash file.
	 */
	private String resourceID;
	/**
	 * The name of the zip file containing any resources for the Flash item.
	 */
	private String resourceURL;
	/**
	 * Indicates whether a local copy of the resources associated with the item is required to render the content.
	 */
	private final boolean isLocalCopyRequired;
	/**
	 * The state of the flash item.
	 */
	private InitializationState state;
	/**
	 * The lock used to synchronize access to the state variable.
	 */
	private final Object stateLock;
	/** The temporary location in which the movie and resources can be placed. */
	private File tempDirectory;
	private final Object tempDirectoryLock;
	private FlashRequestQueue workQueue;

	/** A cached value corresponding to a right-mouse-click event. */
	private static final MouseEventFlags RIGHT_MOUSE_CLICK = new MouseEventFlags(false, false, false, false, true, false);

	/** A cached value corresponding to a right-mouse-click event modified by CTRL. */
	private static final MouseEventFlags RIGHT_MOUSE_CLICK_CTRL = new MouseEventFlags(true, false, false, false, true, false);

	/** A cached value corresponding to a right-mouse-click event modified by SHIFT. */
	private static final MouseEventFlags RIGHT_MOUSE_CLICK_SHIFT = new MouseEventFlags(false, true, false, false, true, false);

	/** A cached value corresponding to a right-mouse-click event modified by CTRL+SHIFT. */
	private static final MouseEventFlags RIGHT_MOUSE_CLICK_CTRL_SHIFT = new MouseEventFlags(true, true, false, false, true, false);
	/** The set of events we wish to prohibit when a Flash element is being presented. */
	private static final Set<MouseEventFlags> DISABLE_CONTEXT_MENU = new HashSet<MouseEventFlags>(Arrays.asList(RIGHT_MOUSE_CLICK,
	    RIGHT_MOUSE_CLICK_CTRL, RIGHT_MOUSE_CLICK_SHIFT, RIGHT_MOUSE_CLICK_CTRL_SHIFT));

	/**
	 * Constructs an instance of a FlashPlayer.
	 */
	public FlashPlayer(FailureHandler errorHandler, ResourceManager fileManager, FlashEventInterceptor interceptor,
	    ResourceContainer container, BridgeInitializer bridgeInitializer, Installation installation,
	    boolean isPresented, Delivery delivery) {
		activeXLock = new Object();
		isReleased = new AtomicBoolean(false);
		isReleaseCalled = new AtomicBoolean(false);
		listenerList = new ArrayList<FlashPlayerEventListener>();
		state = InitializationState.NOT_OPEN;
		stateLock = new Object();
		tempDirectoryLock = new Object();
		workQueue = new FlashRequestQueue(TIMEOUT);
		Validator.requireNonNull("errorHandler", errorHandler);
		Validator.requireNonNull("fileManager", fileManager);
		Validator.requireNonNull("interceptor", interceptor);
		Validator.requireNonNull("resContainer", container);
		Validator.requireNonNull("comBridgeInitializer", bridgeInitializer);
		Validator.requireNonNull("installation", installation);
		Validator.requireNonNull("delivery", delivery);
		this.fileManager = fileManager;
		this.errorHandler = errorHandler;
		this.interceptor = interceptor;
		this.installation = installation;
		this.isPresented = isPresented;
		// Reprint and rescore modes reuse the installation's temporary directory instead of making
		// a local copy.
		isLocalCopyRequired = !(delivery.getOperatingMode().isReprint() || delivery.getOperatingMode().isRescore());
		bridgeInitializer.initializeFlashPlayer();
		SemanticVersion minVersion = null;
		String minVersionText = null;
		try {
			// The assignment inside the call keeps the required version text available for the
			// error message if version checking fails.
			minVersion = FlashVersion.make(minVersionText = container.getPropertyResource("System", "MinFlashVersion"));
			verifyFlashVersion(minVersion, errorHandler);
		} catch (ComJniException e) {
			errorHandler.escalateCriticalFailure(new RuntimeException("\nThis assessment requires that Flash " + minVersionText
			    + " or higher be present.\n An error occurred accessing the system's FlashPlayer.  "
			    + "It is possible that no FlashPlayer is present.\n", e));
		} catch (IllegalArgumentException e) {
			errorHandler.escalateCriticalFailure(new RuntimeException(e.getMessage(), e));
		}
		synchronized (activeXLock) {
			activeXControl = new JActiveX("ShockwaveFlash.ShockwaveFlash");
			activeXControl.addAxEventListener(this);
		}
		listenerList.add(interceptor);
		// The driver size comes from configuration and must parse as integers, or Integer.valueOf
		// throws.
		cache.setDriverSize(new Dimension(Integer.valueOf(container.getPropertyResource("System.UserInterface", "flashDisplayWidth")),
		    Integer.valueOf(container.getPropertyResource("System.UserInterface", "flashDisplayHeight"))));
		interceptor.setFlashPlayer(this);
		tempDirectory = new File(getTempDir());
		// An existing directory is reused; only mkdir is attempted, so a missing parent directory
		// makes construction fail.
		if (!tempDirectory.isDirectory()) {
			if (!tempDirectory.mkdir()) {
				throw new RuntimeException("Unable to create temporary directory \"" + tempDirectory.getAbsolutePath() + "\".");
			}
		}
	}

	public String callMethod(String request) {
		final String[] rc = new String[1];
		synchronized (activeXLock) {
			activeXControl.staCall(new MethodDispatchTask(this, request, rc));
		}
		return rc[0];
	}

	/**
	 * Removes the temporary directory and its contents.
	 */
	private void destroyTempDirectory() {
		synchronized (tempDirectoryLock) {
			if (tempDirectory != null) {
				LOG.info("Removing contents of temporary directory \"" + tempDirectory + "\".");
				destroyTempFiles(tempDirectory);
				LOG.info("Removing temporary directory \"" + tempDirectory + "\".");
				if (!tempDirectory.delete()) LOG.warn("Unable to remove temporary directory \"" + tempDirectory + "\".");
				tempDirectory = null;
			}
		}
	}

	/**
	 * Destroys any temporary files in the provided directory (recursively).
	 * 
	 * @param dir
	 */
	private static void destroyTempFiles(File dir) {
		File[] fileSet;
		// listFiles returns null for non-directories or on I/O errors, which ends recursion
		// quietly.
		if ((fileSet = dir.listFiles()) != null && fileSet.length > 0) {
			for (File file : fileSet) {
				// Subdirectories are emptied first because File.delete fails on a non-empty
				// directory.
				if (file.isDirectory()) destroyTempFiles(file);
				LOG.debug("Removing '" + file + "'.");
				if (!file.delete()) LOG.warn("Unable to remove '" + file + "'.");
			}
		}
	}

	private void disableMenu() {
		try {
			comComponent.setMenu(false);
		} catch (ComJniException e) {
			throw new RuntimeException(e);
		}
		int hwnd;
		// Only the window handle lookup is done under activeXLock; setMenu goes through the COM
		// component directly.
		synchronized (activeXLock) {
			hwnd = getNativeWindowHandle(activeXControl);
		}
		// Right clicks, alone or with CTRL, SHIFT or both, are blocked on the Flash window so the
		// context menu cannot open.
		Interceptor.registerProhibitedEvents(Collections.emptySet(), DISABLE_CONTEXT_MENU,
		    hwnd);
	}

	public void done(AxEvent evt) {
		// Nothing to do.
	}

	private void enableMenu() {
		// Callers must hold activeXLock or otherwise ensure activeXControl is not null.
		int hwnd = getNativeWindowHandle(activeXControl);
		Interceptor.liftAllEventProhibitions(hwnd);
	}

	@Override
	public DisplayStatus getExternalDisplayStatus() {
		return (DisplayStatus) invokeAndWait(new GetStatusRequest());
	}

	@Override
	public JComponent getJComponent() {
		synchronized (activeXLock) {
			return activeXControl;
		}
	}

	@Override
	public Dimension getMovieDimensions() {
		return cache.getMovieSize();
	}

	public Dimension getMovieSize() {
		final Dimension[] rc = new Dimension[1];
		synchronized (activeXLock) {
			activeXControl.staCall(new GetMovieSizeTask(this, rc));
		}
		return rc[0];
	}

	/**
	 * The interface pointer is released in finally so a failing getWindow does not leak a COM
	 * reference; any failure is rethrown unchecked.
	 */
	private static int getNativeWindowHandle(JActiveX activeXControl) {
		int ptr = 0;
		IOleWindow oleWindow = null;
		try {
			NativeMemory hwnd = new NativeMemory();
			hwnd.initializeBuffer(0);
			oleWindow = IOleWindowJCW.convertComPtrToIOleWindow(activeXControl.getUnmarshalledControlPtr(), true);
			oleWindow.getWindow(hwnd);
			ptr = hwnd.getBuffer();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		} finally {
			if (oleWindow != null) {
				oleWindow.release();
				oleWindow = null;
			}
		}
		return ptr;
	}

	/**
	 * Retrieves the specified resource and copies it into the temporary directory.
	 * 
	 * @param id
	 *          The identifier of the flash file.
	 * @param url
	 *          The encoded representation of a URL to the desired resource.
	 * @param isRequired
	 *          Indicates whether the specified resource is required to render the flash content.
	 * 
	 * @return {@link File} associated with specified resource, or <code>null</code> if cannot be found.
	 */
	private File getResource(String id, String url, boolean isRequired) {
		File file = null;
		// Look up by identifier first, then fall back to the URL.
		if (id != null) file = fileManager.getResource(id, null);
		if (file == null) file = fileManager.getResource(url, null);
		// A required resource that cannot be found throws; an optional one returns null.
		if (isRequired && file == null) {
			throw new MissingResourceException("Cannot locate resource: " + getClass().getName() + " - " + url,
			    getClass().getName(), url);
		}
		if (file == null) return null;
		String fileName = file.getName();
		// The copy keeps the source file name, so two resources with the same name overwrite each
		// other in the temporary directory.
		File targetFile = new File(tempDirectory, fileName);
		try {
			FileUtil2.copyFile(file, targetFile);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return targetFile;
	}

	@Override
	public String getResponse(ResponseType responseType) {
		Validator.requireNonNull("type", responseType);
		if (responseType == ResponseType.CANDIDATE_RESPONSE) return invokeAndWait(new GetCandidateResponseRequest());
		return invokeAndWait(new GetCorrectResponseRequest());
	}

	@Override
	public ExternalScore getScore() {
		return (ExternalScore) invokeAndWait(new GetScoreRequest());
	}

	@Override
	public ExternalScoreInfo getScoreInfo() {
		return invokeAndWait(new GetScoreInfoRequest());
	}

	@Override
	public String getState() {
		return (String) invokeAndWait(new GetStateRequest());
	}

	private native int getWindowHandle(String windowName, int activeXObject);

	@Override
	public void hide() {
		invokeLater(new HideDisplayRequest());
	}

	/**
	 * Called by the ActiveX control once it is ready; the context menu is suppressed only for
	 * presented players.
	 */
	public void init(AxEvent evt) {
		synchronized (activeXLock) {
			int pointerValue = activeXControl.getUnmarshalledControlPtr();
			activeXControl.setReparenting(true);
			activeXControl.staCall(new AttachComponentTask(this, pointerValue));
			if (isPresented) disableMenu();
		}
		// The init listener is notified at most once, then cleared.
		if (initListener != null) {
			initListener.onInitialized();
			initListener = null;
		}
	}

	protected final <T> T invokeAndWait(FlashRequest<T> request) {
		try {
			// Holding the isReleased monitor while waiting keeps release from shutting down the
			// queue mid-request; once released, every request returns null.
			synchronized (isReleased) {
				if (isReleased.get()) return null;
				return workQueue.waitFor(request);
			}
		} catch (Throwable t) {
			// Any failure, including a queue timeout, is escalated and the caller receives null.
			errorHandler.escalateCriticalFailure(t);
		}
		return null;
	}

	protected final void invokeLater(FlashRequest<Void> request) {
		try {
			synchronized (isReleased) {
				// Requests made after release are dropped silently.
				if (isReleased.get()) return;
				workQueue.submit(request);
			}
		} catch (Throwable t) {
			errorHandler.escalateCriticalFailure(t);
		}
	}

	@Override
	public boolean isAccommodationSupported() {
		return false;
	}

	@Override
	public Boolean isSelfNavigating() {
		return (Boolean) invokeAndWait(new SelfNavigationRequest());
	}

	@Override
	public void open(String swfId, String swfFile, String initString, String resId, String resFile,
	    boolean showCorrect) {
		Validator.requireNonNull("swfFile", swfFile);
		// Locate the flash file
		File swf;
		if (!(swf = getResource(swfId, swfFile, true)).exists()) {
			// The file resolved by getResource is a copy inside the temporary directory, so this
			// checks that the copy exists.
			throw new RuntimeException(new FileNotFoundException("Could not locate flash file: " + swf));
		}
		// Extract the resource archive, if any, into the temporary directory
		File resArchive;
		// The archive is looked up only when at least one of id or file name is non-blank; a
		// missing optional archive is skipped, but a resolved archive that does not exist fails
		// the open.
		if (!(StringUtils2.isBlank(resId) && StringUtils2.isBlank(resFile)) && (resArchive = getResource(resId, resFile, false)) != null) {
			if (!resArchive.exists()) throw new RuntimeException(new FileNotFoundException("Could not locate resource file: " + resArchive));
			processZipFile(resArchive);
		}
		// Set the movie and driver window to the same size
		if (cache.getMovieSize() != null) {
			getJComponent().setPreferredSize(cache.getMovieSize());
			getJComponent().setBounds(0, 0, cache.getMovieSize().width, cache.getMovieSize().height);
		}
		if (getJComponent().getParent() != null) getJComponent().setBackground(getJComponent().getParent().getBackground());
		synchronized (activeXLock) {
			LOG.info("Opening: " + swfFile + " " + initString);
			activeXControl.staCall(new SetMovieTask(this, swf));
		}
		synchronized (stateLock) {
			itemURL = swfFile;
			itemID = swfId;
			this.initString = initString;
			resourceID = resId;
			resourceURL = resFile;

			// Wait for the ActiveX control to finish loading the movie.
			Integer iVal = null;

			// This local ten-second limit shadows the class TIMEOUT, which is thirty seconds and
			// applies only to the request queue.
			final long TIMEOUT = 10L;
			// The load wait runs on its own single-thread executor so the caller can give up after
			// TIMEOUT seconds; a timeout or failure is rethrown and leaves state unchanged.
			MovieReadyPoll callable = new MovieReadyPoll(this);
			ExecutorService executor = Executors.newSingleThreadExecutor();
			Future<?> future = executor.submit(callable);
			try {
				iVal = (Integer) future.get(TIMEOUT, TimeUnit.SECONDS);
				LOG.debug("It took [" + iVal + "] tries to open the flash item.");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// The executor is handed to a privileged action so it can be disposed of once the load
			// wait has finished.
			AccessController.doPrivileged(new ShutdownExecutorAction(this, executor));

			String pathName;
			synchronized (tempDirectoryLock) {
				pathName = tempDirectory.getAbsolutePath();
			}
			// The display starts with correct responses shown if either this call asks for it or
			// showCorrectResponse was called before the item was opened.
			InitDisplayRequest request = new InitDisplayRequest(initString, alwaysShowCorrect || showCorrect, false,
			    pathName);
			// The queue is started only after the movie has loaded, so requests submitted earlier
			// wait for the init request.
			workQueue.start(this, request);
			// RUNNING is set last, under stateLock, so showCorrectResponse never sees RUNNING for
			// an item whose queue has not started.
			state = InitializationState.RUNNING;
		}
	}

	private void processZipFile(File zipFile) {
		Validator.requireNonNull("zipFile", zipFile);
		synchronized (tempDirectoryLock) {
			try {
				LOG.info("Extracting resources from '" + zipFile + "' to temporary directory \""
				    + tempDirectory.getAbsolutePath() + "\".");
				ZipUtils.unzipFileIntoDirectory(zipFile, tempDirectory);
			} catch (Throwable t) {
				errorHandler.escalateCriticalFailure(t);
			}
		}
	}

	@Override
	public void release() {
		// getAndSet makes release one-shot even when called from several threads; only the first
		// caller proceeds.
		if (isReleaseCalled.getAndSet(true)) {
			throw new IllegalStateException("FlashPlayer has already been released.");
		}
		synchronized (stateLock) {
			// Cache the movie size scaled against the driver size.
			Dimension realSize;
			// The movie size is read and cached before the control is torn down, so
			// getMovieDimensions still answers after release.
			if ((realSize = getMovieSize()) != null) {
				cache.setMovieSize(DisplayUtils.scaleDimension(realSize, cache.getDriverSize()));
			}
			// indicate that the flash player is about to be released.
			state = InitializationState.RELEASED;
		}
		// Free the flash display.
		invokeAndWait(new FreeDisplayRequest());
		// Release the flash interceptor
		interceptor.shutdown();
		interceptor = null;
		// Release the resources associated with the Flash control
		synchronized (isReleased) {
			isReleased.set(true);
			workQueue.shutdown();
			workQueue = null;
			synchronized (activeXLock) {
				// Prohibitions were registered in init only for presented players, so only those
				// are lifted, and before the control and its window are released.
				if (isPresented) {
					int hwnd = getNativeWindowHandle(activeXControl);
					Interceptor.liftAllEventProhibitions(hwnd);
				}
				activeXControl.staCall(new DetachComponentTask(this));
				activeXControl.setReparenting(false);
				activeXControl.removeAxEventListener(this);
				activeXControl.release();
			}
		}
		synchronized (activeXLock) {
			activeXControl = null;
		}
		// The temporary directory is deleted only when a local copy was made; otherwise it lives
		// under the installation directory and is kept.
		if (isLocalCopyRequired) destroyTempDirectory();
	}

	@Override
	public ExternalScore rescore(String data) {
		return (ExternalScore) invokeAndWait(new RescoreRequest(data));
	}

	@Override
	public void setInitListener(FlashItemInitListener listener) {
		initListener = listener;
	}

	@Override
	public void setMovieDimensions(Dimension dimension) {
		cache.setMovieSize(DisplayUtils.scaleDimension(dimension, cache.getDriverSize()));
	}

	@Override
	public void setState(String value) {
		invokeLater(new SetStateRequest(value));
	}

	public void setVariable(Callable<Pair<String, String>> callable) {
		synchronized (isReleased) {
			if (!isReleased.get()) {
				Pair<String, String> variableValue;
				try {
					variableValue = callable.call();
				} catch (Exception e) {
					// A failing supplier is escalated and no variable is set.
					errorHandler.escalateCriticalFailure(e);
					return;
				}
				final String variable = variableValue.getLeft();
				final String value = variableValue.getRight();
				// We only attempt to set a variable if we actually have a variable
				// name and value
				if (value != null && variable != null) synchronized (activeXLock) {
					activeXControl.staCall(new SetVariableTask(this, variable, value));
				}
			}
		}
	}

	@Override
	public void show() {
		invokeLater(new ShowDisplayRequest());
	}

	@Override
	public void showCorrectResponse() {
		synchronized (stateLock) {
			// Before open, the flag is only remembered and applied when open builds its init
			// request.
			if (state == InitializationState.NOT_OPEN) {
				alwaysShowCorrect = true;
			} else if (state == InitializationState.RUNNING) {
				// While running, the current state is read, the display is torn down and reopened
				// with correct responses shown, then the saved state is restored.
				String str = (String) invokeAndWait(new GetStateRequest());
				invokeLater(new HideDisplayRequest());
				invokeLater(new FreeDisplayRequest());
				open(itemID, itemURL, initString, resourceID, resourceURL, true);
				// The saved state may be null if the state request failed; it is passed on
				// unchanged.
				invokeLater(new SetStateRequest(str));
				show();
			} else if (state == InitializationState.RELEASED) {
				// A released item has no control or queue left to reopen.
				throw new RuntimeException("Cannot show correct answer on a released flash item.");
			}
		}
	}

	/**
	 * Verifies that the installed flash version is at least the required version and escalates a critical failure if
	 * it is not.
	 * 
	 * @param requiredVersion
	 *          The minimum version
	 * @param errorHandler
	 *          The handler to escalate failures to
	 * @throws ComJniException
	 *           if the flash player cannot be accessed
	 */
	private static void verifyFlashVersion(SemanticVersion requiredVersion, FailureHandler errorHandler)
	    throws ComJniException {
		ShockwaveFlash shockwaveFlash = new ShockwaveFlash();
		String version = shockwaveFlash.getVariable("$version");
		SemanticVersion currentVersion = FlashVersion.make(version);
		LOG.info("Verifying Flash Shockwave version: Required minimum version = " + requiredVersion
		    + ". The currently available version = " + version);
		// An older player escalates a critical failure but does not throw, so construction
		// continues.
		if (currentVersion.isOlderThan(requiredVersion)) {
			errorHandler.escalateCriticalFailure(new RuntimeException("\nThis assessment requires that Flash "
			    + requiredVersion + " or higher be present.\n The version found: " + version + '\n'));
		}
	}

	private String getTempDir() {
		String tempDir = "";
		if (isLocalCopyRequired) {
			tempDir = System.getProperty("java.io.tmpdir") + File.separator + "pvFlash";
		} else {
			tempDir = installation.getTempDirectory() + File.separator + "pvFlash";
		}
		return tempDir;
	}
	
}
