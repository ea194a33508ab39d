package pearson.guard;

/**
 * One-way flag: once set it stays set, and checkConfigured throws until then.
 */
public class ConfigurationState {
    
    private boolean configured = false;

    public void checkConfigured() {
        if (!configured) {
            throw new IllegalStateException("Not Configured.");
        }
    }
    
    public void setConfigured() {
        configured = true;
    }
}
