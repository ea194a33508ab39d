package pearson.feedback;

/**
 * Controls the availability indicator of the test-taking system, which interested parties can
 * consult.
 */
public interface AvailabilityController {

    /**
     * @param available the availability to apply
     */
    void updateAvailability(Boolean available);
}
