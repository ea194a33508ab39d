/*
 * Keeps the slot layout of a token source: each added token creates a slot that remembers its
 * ident, sequence and bounds, and the slot list is re-sorted after every add. Picking up a token
 * either empties its slot in single-use mode or hands out a new instance and leaves the slot
 * filled. Returning a token refills the empty slot for its ident, or with shifting enabled
 * reinserts it by sequence and pushes later tokens along. shiftTokens closes gaps left by pickups,
 * and a runtime configuration rescales every slot from its original bounds and moves the tokens in
 * it.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.util.Validator;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DragDropTokenPositionManager implements TokenPositionManager{
    /**
     * The comparator receives this manager; addToken re-sorts the whole list with it after each
     * add.
     */
    private TokenPositionComparator  slotComparator = new TokenPositionComparator(this);
    private boolean                  shiftingEnabled;
    /**
     * Single use is the default until setSingleUseTokens changes it.
     */
    private boolean                  singleUseTokens = true;
    private List<TokenSlot>          slots = new ArrayList<>();



    @Override
    public final void addToken(Token token) {
        Validator.requireNonNull("token", token);
        slots.add(new TokenSlot(this, token));
        Collections.sort(slots, this.slotComparator);
    }


    @Override
    public final @Nullable Token findTokenAt(Point point) {
        // Returns the first filled slot's token, in sorted order, whose bounds contain the point,
        // or null when none does.
        return slots.stream().map(t -> t.token).filter(token -> token != null && token.getBounds().contains(point)).findFirst().orElse(null);
    }


    private int findSequence(String ident) {
        // Returns -1 when no slot has that ident; the sequence comes from the slot created for the
        // ident, not from where its token now sits.
        int sequence = -1;
        for (TokenSlot tokenSlot : slots){
            TokenSlot tokenSlot0 = tokenSlot;
            if (tokenSlot0.ident.equals(ident)){
                sequence = tokenSlot0.sequence;
                break;
            }
        }
        return sequence;
    }

    @Override
    public final boolean isSingleUseTokens() {
        return singleUseTokens;
    }

    @Override
    public final boolean isTokenPresent(Token token) {
        // Compares by ident, not identity, so a new instance with the same ident counts as
        // present.
        return slots.stream().map(s -> s.token).filter(t -> t != null && token.getIdent().equals(t.getIdent())).findFirst().map(t -> true).orElse(false);
    }


    @Override
    public final Token pickupToken(Token token) {
        Validator.requireNonNull("token", token);
        if (!isTokenPresent(token)){
            throw new IllegalStateException(String.format("Attempt to remove non-existing token ident '%s' from token source.", new Object[] { token.getIdent() }));
        }
        Token pickedUpToken;
        if (singleUseTokens){
            pickedUpToken = token;
            removeTokenFromSlot(pickedUpToken);
        } else {
            // In reusable mode the token stays in its slot and the caller drags a fresh instance
            // instead.
            pickedUpToken = token.newInstance();
        }
        return pickedUpToken;
    }

    private void removeTokenFromSlot(Token token) {
        Validator.requireNonNull("token", token);
        for (TokenSlot slot : slots){
            TokenSlot slot0 = slot;
            if (slot0.token != null && token.getIdent().equals(slot0.token.getIdent())){
                if (singleUseTokens){
                    slot0.token = null;
                }
                return;
            }
        }

        throw new IllegalStateException(String.format("Token ident '%s' is not present on token source '%s' and so cannot be removed.", new Object[] { token.getIdent(), this }));
    }

    @Override
    public final void returnTokenToPosition(Token token) {
        // Only single-use tokens come back into slots; in reusable mode nothing is placed.
        if (singleUseTokens){
            Token tokenToPlace;
            int slotSequence;
            if (shiftingEnabled){
                tokenToPlace = token;
                int sequenceToPlace = findSequence(token.getIdent());
                // insert by sequence, pushing later tokens one slot further
                for (TokenSlot slot : slots){
                    TokenSlot slot0 = slot;
                    Token slotToken = slot0.token;
                    if (slotToken == null){
                        placeToken(slot0, tokenToPlace);
                        return;
                    }
                    // Example: slots hold sequences 1, 3, 5 and then an empty slot, and sequence 2
                    // returns; it takes the slot of 3, 3 moves into the slot of 5, and 5 lands in
                    // the empty slot.
                    if (sequenceToPlace < (slotSequence = findSequence(slotToken.getIdent()))){
                        placeToken(slot0, tokenToPlace);
                        tokenToPlace = slotToken;
                        sequenceToPlace = slotSequence;
                    }
                }
            } else {
                for (TokenSlot slot : slots){
                    TokenSlot slot0 = slot;
                    // Without shifting, a token only returns to the empty slot that was created
                    // for its own ident.
                    if (slot0.token == null && token.getIdent().equals(slot0.ident)){
                        placeToken(slot0, token);
                        return;
                    }
                }
                throw new IllegalStateException(String.format("Token ident '%s' was dropped on token source '%s' but there were no open positions.", new Object[] { token.getIdent(), this }));
            }
        }
    }


    @Override
    public final void setRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration) {
        Validator.requireNonNull("runtimeConfiguration", runtimeConfiguration);
        for (TokenSlot slot : slots){
            TokenSlot slot0 = slot;
            // Scaling always starts from originalBounds, so repeated configuration changes do not
            // compound.
            slot0.bounds.x = runtimeConfiguration.scale(slot0.originalBounds.x);
            slot0.bounds.y = runtimeConfiguration.scale(slot0.originalBounds.y);
            slot0.bounds.width = runtimeConfiguration.scale(slot0.originalBounds.width);
            slot0.bounds.height = runtimeConfiguration.scale(slot0.originalBounds.height);

            if (slot0.token != null){
                slot0.token.setRuntimeConfiguration(runtimeConfiguration);
                // Each token is moved to its slot's scaled corner after it has rescaled itself.
                slot0.token.setLocation(slot0.bounds.x, slot0.bounds.y);
            }
        }
    }

    @Override
    public final void setShiftingEnabled(boolean shiftingEnabled0) {
        shiftingEnabled = shiftingEnabled0;
    }

    @Override
    public final void setSingleUseTokens(boolean singleUseTokens0) {
        singleUseTokens = singleUseTokens0;
    }

    private void placeToken(TokenSlot slot, Token token) {
        slot.token = token;
        slot.token.setLocation(slot.bounds.x, slot.bounds.y);
        // The token takes over the slot's sequence along with its position.
        slot.token.setSequence(slot.sequence);
    }

    @Override
    public final void shiftTokens(){

        // Gaps are closed only when tokens leave their slots and shifting is on.
        if (shiftingEnabled && singleUseTokens) {
            int size = slots.size();
            for (int i = 0; i < size; ++i){
                TokenSlot slot = slots.get(i);

                if (slot.token != null)
                    continue;
                // Each empty slot pulls in the next slot's token, which empties that slot for the
                // next step, so one gap travels to the end: A, empty, B, C becomes A, B, C, empty.
                if ((i + 1) < size){
                    TokenSlot tokenSlot = slots.get(i + 1);
                    slot.token = tokenSlot.token;
                    tokenSlot.token = null;
                    if (slot.token != null){
                        slot.token.setLocation(slot.bounds.x, slot.bounds.y);
                        slot.token.setSequence(slot.sequence);
                    }
                }
            }
        }
    }
}
