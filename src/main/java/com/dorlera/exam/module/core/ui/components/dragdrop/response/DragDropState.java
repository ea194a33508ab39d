/*
 * Holds the drag-and-drop component state as one string, which ResponseCommunicatorImpl builds as
 * target=token pairs joined by the two separators declared here. Equality and hashing depend only
 * on that string, so two states with the same text compare equal whatever their origin.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop.response;

import com.dorlera.exam.module.ComponentState;

/**
 * <code>ComponentState</code> implementation for <code>DragDropComponent</code>.
 *
 */
public final class DragDropState extends ComponentState<String> {

    private static final long serialVersionUID = 4968589995943241644L;

    /**
     * A state such as "t1=k1|t2=" splits on this separator into pairs and then on the value
     * separator into target ident and token ident, with an empty token part for a target that
     * holds no token.
     */
    public static final String RESPONSE_SEPARATOR       = "|";
    public static final String RESPONSE_VALUE_SEPARATOR = "=";

    //- PRIVATE INSTANCE VARIABLES -//

    private String state;

    //- CONSTRUCTORS -//

    DragDropState( final String state ) {

        // Only the constructor rejects null; setState assigns without a check, which is why equals
        // and hashCode still handle a null state.
        if( state == null ) {
            throw new IllegalArgumentException( "Null:  state" );
        }
        this.state = state;
    }//DragDropState

    /**
     * {@inheritDoc}
     */
    @Override
    public final ComponentState<String> setState( final String state ) {

        this.state = state;
        return this;
    }//setState

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getState() {

        return this.state;
    }//getState

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals( final Object o ) {

        if( this == o ) {
            return true;
        }

        if( o == null || this.getClass() != o.getClass() ) {
            return false;
        }

        final DragDropState that = (DragDropState)o;

        if( this.state != null ? !this.state.equals( that.state ) : that.state != null ) {
            return false;
        }

        return true;
    }//equals

    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode() {

        return this.state != null ? this.state.hashCode() : 0;
    }//hashCode

}//DragDropState
