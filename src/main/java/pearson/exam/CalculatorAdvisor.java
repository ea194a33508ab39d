package pearson.exam;

import com.dorlera.sysinfo.SystemInformation;

import vue.exam.core.content.CalculatorType;
import vue.exam.core.resource.ResourceContainer;

/**
 * This class tells you which calculator to use based on the resources file or the system architecture.
 */
public final class CalculatorAdvisor {
    
    private ResourceContainer resourceContainer;
    /**
     * Instantiates a new calculator advisor.
     * @param resourceContainer the resource container for this exam
     */
    public CalculatorAdvisor(final ResourceContainer resourceContainer) {
        this.resourceContainer = resourceContainer;
    }

    /**
     * When this method is called, this class sets the system property.
     * @return the value of the CalculatorProvider system property
     */
    public final String getAdvice() {

        // When a resource container is present, its configured value decides; without one, the
        // system architecture decides.
        final String key = "CalculatorProvider";
        if (this.resourceContainer != null) {
            final String calculatorType = this.resourceContainer.getPropertyResource("System", "CalculatorProvider");
            // The configured name goes through CalculatorType.fromString, so the property always
            // holds an enum constant's string, not the raw text.
            final String providerType = CalculatorType.fromString(calculatorType).toString();
            System.setProperty(key, providerType);
        } else {
            if (SystemInformation.is64BitArchitecture()) {
                System.setProperty(key, CalculatorType.TI.toString());
            } else {
                System.setProperty(key, CalculatorType.CLASSIC.toString());
            }
        }

        // The value is read back from the system property, not from the local variable.
        return System.getProperty(key);
    }
}
