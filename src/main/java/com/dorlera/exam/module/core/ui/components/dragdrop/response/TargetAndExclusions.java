/*
 * Describes one target by ident for buildResponsesFromIdents: the token idents that may not be
 * placed on it and whether an answer is required. Restrictions are added one at a time and read
 * back as a read-only view, which the build method subtracts from the full list of token idents.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop.response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TargetAndExclusions {

    private String       targetIdent;
    private List<String> tokenRestrictions;
    private boolean      responseRequired;

    /**
     * Restrictions start empty and responseRequired starts false, so until changed every token is
     * allowed and the response is optional; the ident is stored without a null check.
     */
    public TargetAndExclusions( final String targetIdent ) {

        this.targetIdent       = targetIdent;
        this.tokenRestrictions = new ArrayList<String>();
    }//TargetAndExclusions

    /**
     * Adds the token ident as a restriction for the current
     * target.
     *
     * @param ident non-null
     */
    public final void addTokenRestriction( final String ident ) {

        this.tokenRestrictions.add( ident );
    }//addTokenRestriction

    /**
     *
     * @return targetIdent
     */
    public final String getTargetIdent() {

        return this.targetIdent;
    }//getTargetIdent

    /**
     *
     * @return token restrictions
     */
    public final List<String> getTokenRestrictions() {

        // The view follows later addTokenRestriction calls but cannot itself be modified by
        // callers.
        return Collections.unmodifiableList( this.tokenRestrictions );
    }//getTokenRestrictions

    public final boolean isResponseRequired() {

        return this.responseRequired;
    }//isResponseRequired

    public final void setResponseRequired( final boolean responseRequired ) {

        this.responseRequired = responseRequired;
    }//setResponseRequired

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {

        // The text shows the ident and restrictions only; responseRequired is left out.
        final StringBuilder buff = new StringBuilder()
                .append( "[targetIdent='" ).append( this.targetIdent ).append( '\'' )
                .append( ", tokenRestrictions=" ).append( this.tokenRestrictions )
                .append( ']' );
        return buff.toString();
    }//toString

}//TargetAndExclusions
