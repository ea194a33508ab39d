package pearson.slots;

/**
 * Attaches to and releases numbered slots.
 */
public interface InputInterceptor {

    /**
     * Attempts to attach to one of the slots
     */
    boolean attach(int slot);

    /**
     * Attempts to release one of the slots
     */
    boolean release(int slot);
}
