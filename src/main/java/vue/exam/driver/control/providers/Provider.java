package vue.exam.driver.control.providers;

/**
 * A provider that is configured for an owning runtime node and can be activated.
 */
public interface Provider {
    /**
     * Providers are set up through configure before they are activated.
     */
    void activate();
    Provider configure(RuntimeNode owner);
    RuntimeNode getOwner();
    Class getProviderType();
    String getStrategyName();
    boolean isActivated();
}
