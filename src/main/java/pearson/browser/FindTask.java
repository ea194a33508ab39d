/*
 * Searches the displayed page for text on the browser executor, returning Boolean.TRUE on a match
 * and Boolean.FALSE otherwise. find gets the document and an application object from the browser's
 * dispatch interface, then picks the session to search. When the active session differs from the
 * parent one, it steps that session one character in the search direction before the search starts
 * from the end chosen by forward. Any error is escalated as a critical failure and yields FALSE.
 * Every COM reference acquired is released in the finally block.
 */
package pearson.browser;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.Variant;
import com.dorlera.webbrowser.SearchOption;

import java.util.Arrays;

import pearson.api.Application2;
import pearson.api.Caption;
import pearson.api.Parent;
import pearson.api.Session;
import pearson.api.Workspace;
import pearson.proxy.CaptionProxy;
import pearson.proxy.ParentProxy;
import pearson.proxy.SessionProxy;
import pearson.proxy.WorkspaceProxy;

final class FindTask extends CallableTask {

    /**
     * Fields are set by the creator before submission. browserPanel supplies the browser for find
     * while the inherited panel supplies the ready latch, so both must be assigned.
     */
    boolean forward;
    String searchText;
    int matchFlags;
    SearchOption[] searchOptions;
    IeWebBrowser browserPanel;

    public final Boolean find() {
        IDispatch dispatch = null;
        Application2 browser = null;
        IDispatch parentDispatch = null;
        Caption activeDocument = null;
        Workspace activeSite = null;
        Parent activeApplication = null;
        Session defaultSession = null;
        Session activeSession = null;
        try {
            Variant documentResult;
            // The document pointer is detached from the result Variant, and that Variant is then
            // released on its own. The Caption wrapping the pointer is released in the finally
            // block.
            Caption document = CaptionProxy.fromPointer((documentResult = (browser = Application2.wrap(dispatch = browserPanel.webBrowser.getDispatch())).invoke(1004, 1024, 2, new Variant[]{}, null)).detachUnknownPtr(), true);
            documentResult.release();
            activeDocument = document;
            activeSite = WorkspaceProxy.wrap(document);
            Variant applicationResult;
            Parent application = ParentProxy.fromPointer((applicationResult = browser.invoke(1017, 1024, 2, new Variant[]{}, null)).detachUnknownPtr(), true);
            applicationResult.release();
            activeApplication = application;
            // With no application object, the search falls back to the session of the document's
            // workspace.
            if (application != null) {
                defaultSession = SessionProxy.wrap((parentDispatch = activeApplication.getParent()));
                activeSession = defaultSession.getActive();
                activeSession.setEnabled(true);
                // If the parent's session is the active one, the workspace session is searched
                // instead. Otherwise the default session is stepped by one character, forward or
                // back, before the search.
                if (defaultSession.isSameAs(activeSession)) {
                    defaultSession = activeSite.getSession();
                } else {
                    if (forward) {
                        defaultSession.getOption("character", 1);
                    } else {
                        defaultSession.queryOption("character", -1);
                    }
                }
            } else {
                defaultSession = activeSite.getSession();
            }
            // On a match the session is reset and setVisible receives the opposite of forward; for
            // example, a forward search passes false.
            if (defaultSession.checkOption(searchText, forward ? Integer.MAX_VALUE : Integer.MIN_VALUE, matchFlags)) {
                defaultSession.reset();
                defaultSession.setVisible(!forward);
                IeWebBrowser.LOG.info(String.format("The search for [%s] with parameters %s found a match.", searchText, Arrays.toString(searchOptions)));
                return Boolean.TRUE;
            }
            IeWebBrowser.LOG.info(String.format("The search for [%s] with parameters %s did NOT find a match.", searchText, Arrays.toString(searchOptions)));
            return Boolean.FALSE;
        } catch (Throwable problem) {
            browserPanel.failureHandler.escalateCriticalFailure(new RuntimeException("An error has occurred when performing a find.", problem));
        } finally {
            // Each release is guarded because a failure can leave any later reference unset. The
            // finally block runs before either return in the try.
            if (dispatch != null) {
                dispatch.release();
            }
            if (browser != null) {
                browser.release();
            }
            if (parentDispatch != null) {
                parentDispatch.release();
            }
            if (activeDocument != null) {
                activeDocument.release();
            }
            if (activeSite != null) {
                activeSite.release();
            }
            if (activeApplication != null) {
                activeApplication.release();
            }
            if (defaultSession != null) {
                defaultSession.release();
            }
            if (activeSession != null) {
                activeSession.release();
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public final Object compute() {
        return find();
    }
}
