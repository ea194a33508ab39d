/*
 * Records the parameters of the first new-window event it receives and exposes them through
 * getters; later events are ignored. onNewWindow reads element 0 of each by-reference Variant
 * array through a reader that checks the Variant type before converting. Each reader reports
 * conversion errors to the CriticalFailureHandler and returns 0 or null in place of the value.
 * Getters return null, or 0 for flags, until an event has been captured.
 */
package pearson.browser;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.Variant;
import com.dorlera.util.Validator;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

import pearson.events.NullEventSink;
import pearson.concurrent.CriticalFailureHandler;

/**
 * Facilitates capturing the parameters required to perform a navigation operation.
 * <p>
 * This is particularly useful to have around for when a navigation operation needs to be performed
 * from the home button.
 */
final class NavigationCapture extends NullEventSink {

	private final CriticalFailureHandler failureHandler;
	/**
	 * Set before the values are read, so a read that fails is not retried on a later event.
	 */
	private final AtomicBoolean captured = new AtomicBoolean(false);
	private long flags;
	private String headers;
	private String postData;
	private String targetFrame;
	private String url;

	NavigationCapture(CriticalFailureHandler criticalFailureHandler) {
		Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
		failureHandler = criticalFailureHandler;
	}

	@Override
	public final void onNewWindow(IDispatch source, Variant[] urlRef, Variant[] flagsRef, Variant[] targetFrameRef, Variant[] postDataRef, Variant[] headersRef, boolean[] isCancelled) {
		// If a ref array is empty, indexing element 0 throws out of this handler, because the
		// readers' catch blocks cover only the conversion.
		if (!captured.getAndSet(true)) {
			url = readUrl(urlRef[0]);
			flags = readFlags(flagsRef[0]);
			targetFrame = readTargetFrame(targetFrameRef[0]);
			postData = readPostData(postDataRef[0]);
			headers = readHeaders(headersRef[0]);
		}
	}

	/**
	 * @return the flags
	 */
	public final long getFlags() {
		return flags;
	}

	/**
	 * @return the headers
	 */
	public final String getHeaders() {
		return headers;
	}

	/**
	 * @return the postData
	 */
	public final String getPostData() {
		return postData;
	}

	/**
	 * @return the targetFrame
	 */
	public final String getTargetFrame() {
		return targetFrame;
	}
	/**
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	private long readFlags(Variant flagsRef) {
		try {
			// The Variant type must match the code given to hasFlag for the value to be read; any
			// other type yields 0.
			if (!BrowserUtil.hasFlag((short) 3, flagsRef.getVt())) {
				return 0L;
			}
			return flagsRef.getInt();
		} catch (Throwable problem) {
			failureHandler.escalateCriticalFailure(new RuntimeException("Unable to retrieve the headers.", problem));
		}
		return 0L;
	}

	private String readHeaders(Variant headersRef) {
		try {
			// A Variant of another type yields null rather than a string.
			if (!BrowserUtil.hasFlag((short) 8, headersRef.getVt())) {
				return null;
			}
			return headersRef.getString();
		} catch (Throwable problem) {
			failureHandler.escalateCriticalFailure(new RuntimeException("Unable to retrieve the headers.", problem));
		}
		return null;
	}

	private String readPostData(Variant postDataRef) {
		try {
			// The post data arrives wrapped in another Variant, which is unwrapped first. Its type
			// must then match the array type code for the bytes to be read.
			if (!BrowserUtil.hasFlag((short) 27, (postDataRef = postDataRef.getVariant()).getVt())) {
				return null;
			}
			// The bytes are decoded as UTF-8, matching how NavigateWithFlagsTask encodes the body.
			return new String(postDataRef.getSafeArray().getByteArray(), "UTF-8");
		} catch (UnsupportedEncodingException encodingNotSupported) {
			failureHandler.escalateCriticalFailure(new RuntimeException("The following character encoding is not supported: UTF-8", encodingNotSupported));
		} catch (Throwable problem) {
			failureHandler.escalateCriticalFailure(new RuntimeException("Unable to retrieve the post data.", problem));
		}
		return null;
	}

	private String readTargetFrame(Variant targetFrameRef) {
		try {
			if (!BrowserUtil.hasFlag((short) 8, targetFrameRef.getVt())) {
				return null;
			}
			return targetFrameRef.getString();
		} catch (Throwable problem) {
			failureHandler.escalateCriticalFailure(new RuntimeException("Unable to retrieve the target frame.", problem));
		}
		return null;
	}

	private String readUrl(Variant urlRef) {
		try {
			// Unlike the other readers, this one does no type check, so getString is called
			// whatever the Variant holds.
			return urlRef.getString();
		} catch (Throwable problem) {
			failureHandler.escalateCriticalFailure(new RuntimeException("Unable to retrieve the url.", problem));
		}
		return null;
	}
}
