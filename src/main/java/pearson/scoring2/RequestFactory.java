package pearson.scoring2;

/**
 * Makes the scoring requests for one scoring service.
 */
public interface RequestFactory
{
    /**
     * Makes a request of the given command for the given prompt.
     */
    ScoringRequest makeRequest(String command, String promptCode);
}
