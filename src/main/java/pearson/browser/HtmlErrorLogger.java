/*
 * Handles the popup event by logging the url, frame and status code. It then tries to reach the
 * document behind the given window and log its caption text between start and end markers.
 * Failures in that lookup are logged, not rethrown. The finally block releases each wrapper that
 * was obtained.
 */
package pearson.browser;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.Variant;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.events.NullEventSink;
import pearson.events.SessionEventHub;
import pearson.api.Application2;
import pearson.api.Caption;

final class HtmlErrorLogger extends NullEventSink {

  private static final Category log = Logger.getLogger(HtmlErrorLogger.class);

  @Override
  public final void onPopup(IDispatch htmlWindow, Variant[] url, Variant[] frame, Variant[] statusCode, boolean[] handled) {

    log.error(String.format("An error has occurred for [%s] with frame [%s], and status code [%s].",
      BrowserUtil.joinVariants(url), BrowserUtil.joinVariants(frame), readStatusCode(statusCode[0])));

    SessionEventHub doc = null;
    IDispatch dispatch = null;
    Application2 htmlDocument = null;

    try {
      doc = SessionEventHub.fromPointer(htmlWindow.getPtr());
      dispatch = doc.getDispatch();
      htmlDocument = Application2.wrap(dispatch);

      // A null wrapper or a null caption produces a log line naming the missing piece instead of
      // the document.
      if (htmlDocument != null) {
        final Caption documentElement = htmlDocument.getCaption();

        if (documentElement != null) {
          log.error(new StringBuilder("The following is the contents of the HTML Document that was sent back with the error:\n")
            .append("Start of HTML Document").append('\n')
            .append(documentElement.getCaption())
            .append('\n').append("End of HTML Document").toString());

        } else {
          log.error(new StringBuilder("Could not get document element from HTML document.  htmlDocument = ").append(htmlDocument).toString());
        }

      } else {
        log.error(new StringBuilder("Could not get HTML document from unknown.  documentDispatch = ").append(dispatch).toString());
      }

    } catch (Throwable ex) {
      log.error("Unable to retrieve the HTML Document that was sent back with the error.", ex);

    } finally {

      // Each release runs only if its step returned an object, so a failure midway releases only
      // the earlier wrappers.
      if (doc != null) {
        doc.release();
      }

      if (dispatch != null) {
        dispatch.release();
      }

      if (htmlDocument != null) {
        htmlDocument.release();
      }
    }
  }

  /**
   * Returns the int value only when the variant type shares a bit with mask 3, as tested by
   * hasFlag. Otherwise, or if reading throws, it reports 0.
   */
  private static long readStatusCode(Variant variant) {

    try {
      if (BrowserUtil.hasFlag((short) 3, variant.getVt())) {
        return variant.getInt();

      } else {
        return 0L;
      }

    } catch (Throwable ex) {
      return 0L;
    }
  }
}
