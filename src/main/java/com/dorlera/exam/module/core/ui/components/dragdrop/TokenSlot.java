/*
 * Slot record for a token position manager: it copies a token's ident, sequence and both bounds at
 * creation and holds the token currently placed there, or null when the slot is empty.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.util.Validator;

import java.awt.Rectangle;

final class TokenSlot
{
    Rectangle      bounds;
    Rectangle      originalBounds;
    String         ident;
    int            sequence;
    Token          token;
    final          DragDropTokenPositionManager  owner;


    TokenSlot(DragDropTokenPositionManager owner, Token token){
        this.owner = owner;
        Validator.requireNonNull("token", token);
        this.token = token;
        bounds = token.getBounds();
        originalBounds = token.getOriginalBounds();
        ident = token.getIdent();
        sequence = token.getSequence();
    }
}
