/*
 * Sends "InitExternalDisplay" with the dtd as payload and three named parameters, then expects a
 * "VTSREPLY" reply that yields no value.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import com.dorlera.util.Pair;

/**
 * Asks an external item to initialize itself using the given metadata.
 * 
 */
public final class InitDisplayRequest extends FlashBaseRequest {

    public InitDisplayRequest(final String dtd, final Boolean showCorrect,
                              final Boolean lockControls, final String workDir) {
        // toString is called on both Booleans, so a null showCorrect or lockControls throws
        // NullPointerException before the request exists.
        super("InitExternalDisplay", dtd,
                new Pair<String, String>("showCorrect", showCorrect.toString()),
                new Pair<String, String>("lockControls", lockControls.toString()),
                new Pair<String, String>("workDir", workDir));
    }

    /** {@inheritDoc} */
    @Override
    public final boolean checkRequestSuccess() {
        // Reports success whatever the reply held.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    final String getResponseTag() {
        return "VTSREPLY";
    }

    /** {@inheritDoc} */
    @Override
    protected final Object parseResponse(final FlashResponse reply) {
        return null;
    }
}
