package vue.exam.driver.ui.frame.component;

import vue.exam.core.state.DeliveryStateMachine;

/** A frame component that is mediated, that is, that is managed by delivery state machine */
public interface MediatedFrameComponent extends FrameComponent {
    String getComponentName();

    boolean isAccommodationComponent();

    boolean isEnabled();

    void perform();

    /**
     * Receives both the old and the new state. Implementations choose which one decides
     * availability.
     */
    void updateAvailability(final DeliveryStateMachine previousState, final DeliveryStateMachine nextState);
}
