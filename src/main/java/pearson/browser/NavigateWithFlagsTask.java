/*
 * Performs one queued navigation with the full set of parameters. execute wraps the URL, flags,
 * target frame, UTF-8 encoded post body and headers each in a one-element Variant array, passes
 * them to the browser's invoke, and then logs the request at debug level. Failures are escalated
 * through the panel's CriticalFailureHandler together with the request details.
 */
package pearson.browser;

import com.obtenex.comjni.SafeArray;
import com.obtenex.comjni.Variant;

import java.io.UnsupportedEncodingException;

final class NavigateWithFlagsTask extends BrowserTask {

    final String url;
    final long flags;
    final String targetFrame;
    final String postData;
    final String headers;
    final IeWebBrowser panel;

    NavigateWithFlagsTask(IeWebBrowser panel, String url, long flags, String targetFrame, String postData, String headers) {
        super(panel);
        this.panel = panel;
        this.url = url;
        this.flags = flags;
        this.targetFrame = targetFrame;
        this.postData = postData;
        this.headers = headers;
    }

    @Override
    public final void execute() {
        try {
            Variant[] urlVariant;
            Variant[] flagVariant;
            Variant[] targetFrameVariant;
            Variant[] postDataVariant;
            Variant[] headerVariant;
            // getBytes is called on postData, so a null body throws here and is reported by the
            // general catch below, before anything is logged.
            panel.webBrowser.invoke(urlVariant = new Variant[]{new Variant(url)}, flagVariant = new Variant[]{new Variant(flags)}, targetFrameVariant = new Variant[]{new Variant(targetFrame)}, postDataVariant = new Variant[]{new Variant(new SafeArray(postData.getBytes("UTF-8")), false)}, headerVariant = new Variant[]{new Variant(headers)});
            IeWebBrowser.LOG.debug(String.format("Navigating to the following location [%s] with flags [%s], target frame [%s], post data [%s], and headers [%s].", url, flags, targetFrame, postData, headers));
        } catch (UnsupportedEncodingException encodingNotSupported) {
            panel.failureHandler.escalateCriticalFailure(new RuntimeException("The following character encoding is not supported: UTF-8", encodingNotSupported));
        } catch (Throwable problem) {
            panel.failureHandler.escalateCriticalFailure(new RuntimeException(String.format("Unable to navigate to the following location [%s] with flags [%s], target frame [%s], post data [%s], and headers [%s].", url, flags, targetFrame, postData, headers), problem));
        }
    }
}
