/*
 * Logs a debug message for each browser event callback it overrides, and inherits no-op handling
 * for all other events from NullEventSink. Most handlers only format their arguments, joining
 * Variant arrays with BrowserUtil.joinVariants. onDownloadComplete also wraps the event source so
 * it can log caption text. onVisibleChange maps a numeric command code to a readable name through
 * a static table that is filled once at class load. Only that table and the logger are shared
 * between calls.
 */
package pearson.browser;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.Variant;
import com.dorlera.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.events.NullEventSink;
import pearson.events.SessionEventHub;
import pearson.api.Application2;

/**
 * This event listener's primary responsibility is to log what DWebBrowserEvents2 methods get called.
 */
final class BrowserEventListener extends NullEventSink {

	/**
	 * Read-only after the static initializer below; maps the integer command codes passed to
	 * onVisibleChange to the names used in log messages.
	 */
	private final static Map<Integer, String> commandNames = new HashMap<>(3);
	private final static Category LOG = Logger.getLogger(BrowserEventListener.class);

	static {
		commandNames.put(2, "Navigate Backwards");
		commandNames.put(1, "Navigate Forewards");
		commandNames.put(-1, "Toolbar Button");
	}

	@Override
	public final void onNewWindow(IDispatch destination, Variant[] url, Variant[] flags, Variant[] targetFrame, Variant[] postData, Variant[] headers, boolean[] isCancelled) {
		LOG.debug(String.format("About to navigate to [%s] with flags [%s], target frame [%s], post data [%s], and headers [%s]", BrowserUtil.joinVariants(url), BrowserUtil.joinVariants(flags), BrowserUtil.joinVariants(targetFrame), BrowserUtil.joinVariants(postData), BrowserUtil.joinVariants(headers)));
	}

	@Override
	public final void onVisibleChange(int command, boolean enable) {
		String commandName;
		// The lookup and the test share one expression. With command 2 the message names "Navigate
		// Backwards"; a code that yields a blank name from the map is logged as its raw number.
		if (StringUtils2.isBlank(commandName = commandNames.get(command))) {
			LOG.debug(String.format("Command State for the unreconized command [%s] changed with the enabled state of [%s]", command, enable));
		} else {
			LOG.debug(String.format("Command State for the command [%s] changed with the enabled state of [%s]", commandName, enable));
		}
	}

	@Override
	public final void onDownloadComplete(IDispatch origin, Variant[] url) {
		LOG.debug(String.format("Document complete for url [%s]", BrowserUtil.joinVariants(url)));
		SessionEventHub eventHub = null;
		IDispatch dispatch = null;
		Application2 proxy = null;
		try {
			// Each reference is assigned inside the chain, so the finally block can release
			// whichever of the three were obtained before a failure.
			dispatch = (eventHub = SessionEventHub.fromPointer(origin.getPtr())).getDispatch();
			proxy = Application2.wrap(dispatch);
			LOG.debug("The following is the contents of the displayed HTML Document:\nStart of HTML Document\n" + proxy.getCaption().getCaption() + "\nEnd of HTML Document");
		} catch (Throwable expected) {
			// logging the document contents is optional; failures are ignored
		} finally {
			// Each reference is released only if it was set, so a failure partway through releases
			// only what had been acquired.
			if (eventHub != null) {
				eventHub.release();
			}
			if (dispatch != null) {
				dispatch.release();
			}
			if (proxy != null) {
				proxy.release();
			}
		}
	}

	@Override
	public final void onCommandStateChange(IDispatch dispatch, Variant[] enableBack) {
		LOG.debug(String.format("Completed navigation to [%s]", BrowserUtil.joinVariants(enableBack)));
	}

	@Override
	public final void onDataReceived(IDispatch[] appDispatch, boolean[] isAlive, int appType, String url, String headers) {
		LOG.debug(String.format("A new window is being opened for [%s] that was opened from [%s], and with flags [%s]", headers, url, appType));
	}

	@Override
	public final void onStart() {
		LOG.debug("The web browser has quit.");
	}

	@Override
	public final void onNavigate(String title) {
		LOG.debug("Title changed: " + title);
	}

	@Override
	public final void onFlagsChange(boolean status, boolean[] flags) {
		LOG.debug("The web browser window is closing.");
	}
}
