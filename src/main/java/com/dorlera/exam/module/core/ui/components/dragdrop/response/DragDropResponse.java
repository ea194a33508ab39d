package com.dorlera.exam.module.core.ui.components.dragdrop.response;

import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.exam.module.ui.ResponseStatus;
import com.dorlera.exam.module.ui.ResponseType;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * {@link ResponseDescriptor} implementation used by the Drag And Drop
 * Method Module.
 *
 */
public final class DragDropResponse implements ResponseDescriptor {

    /**
     * Token idents that may be dropped on this target, already reduced by the target's
     * restrictions.
     */
    private final List<String> allChoices;
    private final String ident;
    private final boolean responseRequired;
    private String value;

    /**
     * Constructor
     *
     * @param ident
     * @param value ident of Token associated with target (empty = not assigned)
     * @param allChoices
     */
    public DragDropResponse( final String ident, final String value,
                             final Collection<String> allChoices,
                             final boolean responseRequired ) {

        Validator.requireNonNull( "ident", (Object)ident );
        Validator.requireNonNull( "value", (Object)value );
        Validator.requireNonNull( "validTokenIdents", (Object)allChoices );

        this.ident = ident;
        this.value = value;
        // The caller's collection is copied, so later changes to it do not alter this response's
        // choices.
        this.allChoices = new ArrayList<String>( allChoices );
        this.responseRequired = responseRequired;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<String> getAllChoices() {

        return Collections.unmodifiableList( allChoices );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getMaxChoices() {

        // Exactly one token may be placed on a target, so the maximum is one.
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getMinChoices() {

        return responseRequired ? 1 : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getReportedType() {

        return "dnd";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ResponseStatus getStatus() {

        // Only the empty string counts as unanswered; any other value, even an ident outside the
        // choices, reports COMPLETE.
        return "".equals( value )
               ? ResponseStatus.SKIPPED
               : ResponseStatus.COMPLETE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ResponseType getType() {

        return ResponseType.LOGICAL_IDENTIFIER;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getValue() {

        return value;
    }//getValue

    /**
     *
     * @return the ident string
     */
    public final String getIdent() {

        return this.ident;
    }//getIdent

    /**
     *
     * @param value non-null
     */
    public final void setValue( final String value ) {

        // The empty string, not null, is how a target is cleared.
        Validator.requireNonNull( "value", (Object)value );
        this.value = value;
    }//setValue

}//DragDropResponse
