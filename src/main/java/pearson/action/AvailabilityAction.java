package pearson.action;

import com.dorlera.util.Validator;

import pearson.feedback.AvailabilityController;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

/**
 * This Action simply updates the availability indicator to interested 
 * parties according to the parameter given during configuration.
 */
public final class AvailabilityAction implements Action {

    /** The controller to be update with the availability parameter. */
    private final AvailabilityController controller;

    /** The availability to apply with this Action. */
    private Boolean available;

    /**
     * Creates an action to update the availability of the test-taking system.
     * 
     * @param controller The controller that controls the availability 
     *                   indicator that can be consulted by interested parties.
     */
    public AvailabilityAction(final AvailabilityController controller) {

        // invariants
        Validator.requireNonNull("controller", controller);

        // store parameter
        this.controller = controller;
    }

    /**
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public final void configure(final Object... parameters) {

        // validate
        Validator.requireNotEmpty("params", parameters);
        // Exactly one Boolean parameter is required; it becomes the availability applied on every
        // execute.
        Validator.requireEquals("Expected only 1 parameter. Found: " + parameters.length, Integer.valueOf(1), Integer
                .valueOf(parameters.length));

        // store the availability
        final Object availObj = parameters[0];
        Validator.requireNonNull("param", availObj);
        Validator.requireAssignable("param", Boolean.class, availObj.getClass());
        // Until configure runs, available is null and is passed as such to the controller.
        this.available = (Boolean) availObj;
    }

    /**
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public final long execute(@SuppressWarnings("unused") final StateEvent event) {

        // update the controller availability status
        controller.updateAvailability(available);

        // no delay
        return 0L;
    }

}
