/*
 * Estimates by random sampling how dense the forms satisfying all blueprint and statistical
 * constraints are among all forms, and turns the result into a message. A failing estimate yields
 * an ERROR and stops; an estimate of exactly zero yields an ERROR; anything else yields an INFO
 * with the estimate and its interval. Progress is logged at start and end, except on the failure
 * path, which logs an abort instead.
 */
package pearson.validation;

import java.util.List;
import java.util.Random;

import pearson.constraint.StatisticalConstraint;
import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;
import pearson.messages.ValidationMessage;
import pearson.selection.Blueprint;
import pearson.selection2.DensityEstimator;

public class DensityValidator implements ContextValidator {

    private final MessageDispatcher queue;
    /**
     * Read at each validate call, so a later setSamplingTime on the same instance changes the
     * value passed to the next run's estimator.
     */
    private SamplingTime samplingTime;
    private Random random;


    private static final String ZERO_DENSITY_CODE = "DV001";
    private static final String ERROR_CODE = "DV002";
    private static final String ESTIMATE_CODE = "DV003";



    public DensityValidator(MessageDispatcher queue, SamplingTime samplingTime, Random r) {
        if (queue == null) {
            throw new IllegalArgumentException("Null: queue");
        }
        if (samplingTime == null) {
            throw new IllegalArgumentException("Null: sampleTime");
        }
        if (r == null) {
            throw new IllegalArgumentException("Null: r");
        }
        this.queue = queue;
        this.samplingTime = samplingTime;
        this.random = r;
    }

    @Override
    public void validate(ValidationContext validationContext) {

        queue.log(Priority.INFO, "Starting density validation. This may take some time...");

        Blueprint form = validationContext.getFormSpecification();
        List<StatisticalConstraint> statisticalConstraints = validationContext.getStatisticalConstraints();


        double[] estimate;


        // A new estimator is made per run, but all of them draw from the same Random, so
        // successive runs continue its sequence.
        DensityEstimator estimator = new DensityEstimator(this.random);

        boolean shortcutForMissingContentAreas = true;

        try {
            // Only IllegalArgumentException is caught; any other exception from the estimator
            // propagates without the ERROR message or abort log.
            estimate = estimator.estimateDensityLoop(
                    this.samplingTime.getSamplingTime(),
                    shortcutForMissingContentAreas,
                    validationContext.getMaximumFormOverlap(),
                    statisticalConstraints,
                    form,
                    validationContext.getItemPool());
        } catch (IllegalArgumentException iae) {
            String message = String.format("There was an error in calculating the density: %s", iae
                    .getLocalizedMessage());
            ValidationMessage queueMessage = new ValidationMessage(Priority.ERROR,
                    message,
                    ERROR_CODE);
            queue.publish(queueMessage);

            queue.log(Priority.INFO, "Aborting density validations.");
            return;
        }


        // Exact comparison with zero: any positive estimate, however small, takes the INFO branch.
        if (estimate[0] == 0) {
            String message = "The density of forms that satisfy all the constraints within the set of all forms "
                    + "appears to "
                    + "be quite low and possibly even zero.";
            ValidationMessage queueMessage = new ValidationMessage(Priority.ERROR,
                    message,
                    ZERO_DENSITY_CODE);
            queue.publish(queueMessage);
        } else {
            // %% prints a literal percent sign; estimate[1] is reported as the interval beside the
            // point estimate estimate[0].
            String message = String.format(
                    "The density of forms that satisfy all the constraints within the set of all forms is estimated "
                            + "at %f with 95%% confidence interval of %f", estimate[0], estimate[1]);
            ValidationMessage queueMessage = new ValidationMessage(Priority.INFO,
                    message,
                    ESTIMATE_CODE);
            queue.publish(queueMessage);
        }

        queue.log(Priority.INFO, "Density validations completed.");
    }
}
