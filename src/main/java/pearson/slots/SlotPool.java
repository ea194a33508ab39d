package pearson.slots;

/**
 * Attaches to and releases numbered slots.
 */
public interface SlotPool {

    /**
     * Attempts to attach to one of the slots
     */
    boolean attach(int slot);

    /**
     * Attempts to release one of the slots
     */
    boolean release(int slot);
}
