package pearson.exam.ui;

import com.dorlera.exam.module.ui.ResponseDescriptor;

/**
 * Listens to the changes of one response of a plugin component, named by its response identity.
 */
public interface ResponseListener {

    /**
     * @return the identity of the response that this listener listens to.
     */
    String getRespIdent();

    /**
     * Called when the response changed.
     *
     * @param response the new response.
     */
    void responseChanged(ResponseDescriptor response);
}
