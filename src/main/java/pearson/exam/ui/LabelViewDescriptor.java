package pearson.exam.ui;

/**
 * A view descriptor that gives a component the label to show.
 */
public class LabelViewDescriptor implements ViewDescriptor {

    /**
     * Set once at construction and never changed; the constructor accepts any value, null
     * included.
     */
    private final String label;

    /**
     * @param label the label to show.
     */
    public LabelViewDescriptor(final String label) {
        this.label = label;
    }

    /**
     * @return the label to show.
     */
    public String getLabel() {
        return this.label;
    }
}
