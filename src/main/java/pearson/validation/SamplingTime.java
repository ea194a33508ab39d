package pearson.validation;

/**
 * Represent the validation sampling time
 */
public class SamplingTime {

    private int samplingTime;

    /**
     * Initialize sampling time with default value.
     */
    public SamplingTime() {
        samplingTime = 24;
    }

    /**
     * Return the sampling time.
     */
    public int getSamplingTime() {
        return samplingTime;
    }

    public void setSamplingTime(int samplingTime) {
        if (samplingTime <= 0) {
            throw new IllegalArgumentException(String.format("Sampling time [%d] was less than 1", samplingTime));
        }
        this.samplingTime = samplingTime;
    }
}
