package com.dorlera.exam.module.core.ui.components.dragdrop.response;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.core.ui.components.dragdrop.Target;
import com.dorlera.exam.module.core.ui.components.dragdrop.Token;
import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.util.List;

/**
 * It manages communication between client and content response Nodes,
 * and between response ResponseComponent and client ResponseComponent.
 *
 */
public interface ResponseCommunicator {

    /**
     * <p>
     * Builds response descriptors from the given targets and tokens
     * found in the current asset.
     * </p><p>
     * Performs logic necessary to determine valid token restrictions.
     * </p>
     *
     * @param targets non-null
     * @param tokens  non-null
     * @return non-null
     */
    List<ResponseDescriptor> buildResponsesFromComponents( List<Target> targets, List<Token> tokens );

    /**
     * <p>
     * Builds response descriptors from the given target and token idents
     * found in the current asset.
     * </p><p>
     * Performs logic necessary to determine valid token restrictions.
     * </p>
     *
     * @param targets non-null
     * @param tokenIdents non-null collection of tokens for the module/asset
     * @return non-null
     */
    List<ResponseDescriptor> buildResponsesFromIdents( final List<TargetAndExclusions> targets,
                                                       final List<String> tokenIdents );

    /**
     * Returns the current state of this response component item.
     *
     * @return non-null
     */
    ComponentState<String> getCurrentState();

    /**
     * Sets the (parent client) {@code ResponseComponentListener} to notify
     * whenever this response component changes states.
     *
     * @param componentListener non-null
     */
    void setResponseComponentListener( final ResponseComponentListener componentListener );

    /**
     * Sets a flag indicating whether or not we're in the process of
     * restoring state. While set, response updates do not notify the
     * listener.
     *
     * @param val
     */
    void setRestoringState( boolean val );

    /**
     * Sets the value of the response with the given ident.
     *
     * @param respIdent non-null
     * @param value     non-null
     */
    void updateResponse( final String respIdent, final String value );

}//ResponseCommunicator
