/*
 * Builds one DragDropResponse per drag-and-drop target, keeps them in a map keyed by target ident,
 * and passes later value changes on to a ResponseComponentListener. A build method has to run
 * before any update, and once the map holds descriptors a second build throws. updateResponse
 * needs the listener set first; it stores the new value and, unless restoring-state mode is on,
 * reports the changed response and a fresh state string from getCurrentState.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop.response;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.core.ui.components.dragdrop.Target;
import com.dorlera.exam.module.core.ui.components.dragdrop.Token;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>ResponseCommunicator</code> impl for "in-package collaborators."
 *
 */
public final class ResponseCommunicatorImpl implements ResponseCommunicator {

    private final LoggingService logger;

    /**
     * Starts as the immutable empty map, which serves as the "not built yet" marker; the build
     * methods replace it with a HashMap, so the order of returned lists and of state strings
     * follows hash order, not target order.
     */
    private Map<String, DragDropResponse> descriptors;
    private ResponseComponentListener     listener;
    /**
     * While true, updateResponse still stores values but sends no listener notifications, so
     * replaying a saved state does not report each step back.
     */
    private boolean                       restoringState;

    public ResponseCommunicatorImpl( final LoggingService msgLogger ) {

        this.descriptors   = Collections.emptyMap();
        this.restoringState = false;

        Validator.requireNonNull( "logger", msgLogger );
        this.logger = msgLogger;
    }//ResponseCommunicatorImpl

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<ResponseDescriptor> buildResponsesFromComponents( final List<Target> targets,
                                                                        final List<Token> tokens ) {

        Validator.requireNonNull( "targets", (Object)targets );
        Validator.requireNonNull( "tokens", (Object)tokens );

        // Descriptors are built only once; if the first build had no targets the map stays empty,
        // and a later build is still accepted.
        if( !this.descriptors.isEmpty() ) {
            throw new IllegalStateException( "Descriptors have already been initialized." );
        }

        final List<String> tokenIdents = new ArrayList<String>( tokens.size() );
        for( final Token token : tokens ) {
            tokenIdents.add( token.getIdent() );
        }
        this.descriptors = new HashMap<String, DragDropResponse>( targets.size() );
        for( final Target target : targets ) {
            // Create a new list of valid token responses, removing all
            // token idents in this target's token restriction set.
            final List<String> validTokenIdents = new ArrayList<String>( tokenIdents );
            // Each restriction entry removes one occurrence from the copy of all token idents; for
            // example tokens [a, b, c] with restrictions [b] leave [a, c], and a restricted ident
            // that is not among the tokens changes nothing.
            for( final String tokIdent : target.getTokenRestrictions() ) {
                validTokenIdents.remove( tokIdent );
            }
            // Add this target/response to the target map.
            final String targetIdent  = target.getIdent();
            // The target's current value becomes the initial response value; DragDropResponse
            // rejects null, and an empty value makes the response report SKIPPED.
            final String targetValue  = target.getValue();
            final boolean qaResponseRequired = target.isResponseRequired();
            this.descriptors.put( targetIdent, new DragDropResponse( targetIdent, targetValue, validTokenIdents,
                                                                     qaResponseRequired ) );
        }

        // Convert Map<String, Response> instance to a generic list.
        final List<ResponseDescriptor> responses = new ArrayList<ResponseDescriptor>( this.descriptors.size() );
        // The list holds the same DragDropResponse objects as the map, so values set later through
        // updateResponse are visible to whoever received this list.
        for( final ResponseDescriptor resp : this.descriptors.values() ) {
            responses.add( resp );
        }//for
        return responses;
    }//buildResponsesFromComponents

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<ResponseDescriptor> buildResponsesFromIdents( final List<TargetAndExclusions> targets,
                                                                    final List<String> tokenIdents ) {

        Validator.requireNonNull( "targets", (Object)targets );
        Validator.requireNonNull( "tokens", (Object)tokenIdents );

        if( !this.descriptors.isEmpty() ) {
            throw new IllegalStateException( "Descriptors have already been initialized." );
        }

        this.descriptors = new HashMap<String, DragDropResponse>( targets.size() );
        for( final TargetAndExclusions target : targets ) {
            // Create a new list of valid token responses, removing all
            // token idents in this target's token restriction set.
            final List<String> validTokenIdents = new ArrayList<String>( tokenIdents );
            for( final String tokIdent : target.getTokenRestrictions() ) {
                validTokenIdents.remove( tokIdent );
            }
            // Add this target/response to the target map.
            final String targetIdent  = target.getTargetIdent();
            // Unlike the component-based build, every response here starts with no token assigned,
            // so each reports SKIPPED until updateResponse sets a value.
            final String emptyValue   = "";
            final boolean qaResponseRequired = target.isResponseRequired();
            this.descriptors.put( targetIdent, new DragDropResponse( targetIdent, emptyValue, validTokenIdents,
                                                                     qaResponseRequired ) );
        }

        // Convert Map<String, Response> instance to a generic list.
        final List<ResponseDescriptor> responses = new ArrayList<ResponseDescriptor>( this.descriptors.size() );
        for( final ResponseDescriptor resp : this.descriptors.values() ) {
            responses.add( resp );
        }//for
        return responses;
    }//buildResponsesFromIdents

    /**
     * {@inheritDoc}
     */
    @Override
    public final ComponentState<String> getCurrentState() {

        final StringBuilder builder = new StringBuilder();

        // state = {target-ident}={token-ident}|{target-ident}={token-ident}...
        for( final ResponseDescriptor resp : this.descriptors.values() ) {
            // The separator goes before every pair except the first; responses t1 holding "k1" and
            // t2 holding "" give "t1=k1|t2=".
            if( builder.length() > 0 ) {
                builder.append( DragDropState.RESPONSE_SEPARATOR );
            }
            builder.append( resp.getIdent() )
                   .append( DragDropState.RESPONSE_VALUE_SEPARATOR )
                   .append( resp.getValue() );
        }//for

        // A new state object is returned on each call, so a state handed out earlier keeps its
        // text after later updates.
        return new DragDropState( builder.toString() );
    }//getCurrentState

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setResponseComponentListener( final ResponseComponentListener componentListener ) {

        Validator.requireNonNull( "componentListener", componentListener );
        this.listener = componentListener;
    }//setResponseComponentListener

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setRestoringState( final boolean val ) {

        this.restoringState = val;
    }//setRestoringState

    /**
     * {@inheritDoc}
     */
    @Override
    public final void updateResponse( final String respIdent, final String value ) {

        Validator.requireNonNull( "respIdent", (Object)respIdent );
        Validator.requireNonNull( "value", (Object)value );

        // This check comes before the restoring-state test, so the listener must be set even when
        // values are only being restored.
        if( this.listener == null ) {
            throw new IllegalStateException( "Response updated before listener has been set." );
        }

        final DragDropResponse resp;
        // An ident with no descriptor throws, which includes every call made before a build method
        // has filled the map.
        if( (resp = this.descriptors.get( respIdent )) == null ) {
            throw new RuntimeException( String.format( "No descriptor found for respIdent '%s'.",
                                                       respIdent ) );
        }
        final String curValue;
        // Setting the value a response already holds, such as "k1" on a target already holding
        // "k1", does nothing: no log entry and no notification.
        if( !(curValue = resp.getValue()).equals( value ) ) {
            this.logger.info( String.format( "Response ident [%s] set to value [%s].",
                                             respIdent, value ) );
            resp.setValue( value );
            // Don't notify about changes while in the middle of a state (re)create operation.
            if( !this.restoringState ) {
                // responseChanged is called before stateChanged, and the state is built after
                // setValue, so it already contains the new value.
                this.listener.responseChanged( resp );
                this.listener.stateChanged( getCurrentState() );
            }
        }
    }//updateResponse

}//ResponseCommunicatorImpl
