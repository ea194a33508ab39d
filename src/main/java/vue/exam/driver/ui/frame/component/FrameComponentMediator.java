package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps the availability of connected frame components in step with the delivery and navigation
 * state machines.
 */
public class FrameComponentMediator {

    // ------------------------------------------------------------------------
    // Internal State
    // ------------------------------------------------------------------------
    private final vue.exam.core.state.DeliveryStateMachine deliveryStateMachine;
    /**
     * Additions are guarded by a lock on this list, but the update methods iterate it without that
     * lock.
     */
    private final Collection<MediatedFrameComponent> components = new ArrayList<>(11);
    private final vue.exam.core.state.DeliveryStateMachine navStateMachine;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------
    public FrameComponentMediator(
            vue.exam.core.state.DeliveryStateMachine deliveryStateMachine,
            vue.exam.core.state.DeliveryStateMachine navStateMachine) {
        // Both machines are required because every connected component is handed both when its
        // availability is recomputed.
        Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
        Validator.requireNonNull("navStateMachine", navStateMachine);
        this.deliveryStateMachine = deliveryStateMachine;
        this.navStateMachine = navStateMachine;
    }

    // ------------------------------------------------------------------------
    // Special Methods
    // ------------------------------------------------------------------------

    /**
     * Connects the specified MediatedFrameComponent to the states maintained by this instance.
     *
     * @param component A MediatedFrameComponent.
     */
    public void connect(MediatedFrameComponent component) {
        Validator.requireNonNull("component", component);
        synchronized (components) {
            components.add(component);
        }
    }

    /**
     * Connects the specified Iterable of MediatedFrameComponents to the states maintained by this
     * instance.
     *
     * @param frameComponents The MediatedFrameComponents to connect.
     */
    public void connect(Iterable<MediatedFrameComponent> frameComponents) {
        Validator.requireNonNull("frameComponents", frameComponents);
        for (MediatedFrameComponent component : frameComponents) {
            connect(component);
        }
    }

    /**
     * Updates the availability of any MediatedFrameComponents that are considered accommodation
     * components.
     */
    public void updateAccommodationAvailability() {
        // Only accommodation components are touched here, regardless of navigation or delivery
        // state.
        for (MediatedFrameComponent component : components) {
            final MediatedFrameComponent target = component;
            if (target.isAccommodationComponent()) {
                target.updateAvailability(deliveryStateMachine, navStateMachine);
            }
        }
    }

    /**
     * Updates the availability of each of the connected FrameComponents while navigation is idle.
     * Accommodation components are only updated while selecting for review.
     */
    public void updateComponentAvailability() {
        // Nothing is updated unless navigation is idle, so calls made during a transition have no
        // effect.
        if (pearson.delivery2.ExamStates.IDLE_STATE.equals(navStateMachine.getCurrentState())) {
            // Read once per pass, so every component in this pass sees the same review decision.
            final boolean reviewing = pearson.delivery2.DeliveryStates.SELECT_FOR_REVIEW.equals(deliveryStateMachine.getCurrentState());
            for (MediatedFrameComponent component : components) {
                final MediatedFrameComponent target = component;
                // Accommodation components are skipped unless delivery is selecting for review;
                // all other components are always updated.
                if (target.isAccommodationComponent() && !reviewing) {
                    continue;
                }
                target.updateAvailability(deliveryStateMachine, navStateMachine);
            }
        }
    }

}
