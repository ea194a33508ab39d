package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.exam.ExamRunner;
import pearson.exam.ExitReason;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.ImmutableVariable;

/**
 * Transaction Handler for the the Shutdown transaction. It contains references to
 * the driver and the immutable system so that it can complete shutdown calls with
 * given parameter information.
 * 
 */
public class ShutdownHandler implements Task2 {
    private final ExamRunner driver;
    private final ImmutableSystem immutableSystem;

    public ShutdownHandler(ExamRunner driver, ImmutableSystem immutableSystem) {
        Validator.requireNonNull("driver", driver);
        Validator.requireNonNull("immutableSystem", immutableSystem);

        this.driver = driver;
        this.immutableSystem = immutableSystem;
    }

    @Override
    public Object execute(Transaction transaction) {
        Shutdown action = (Shutdown) transaction;

        // Shutdown with result of NDA_DECLINED if a completed delivery has GRADE equal to "refused" (any case)
        ExitReason result = action.getDeliveryResult();
        // Only a DELIVERY_COMPLETED result can be converted. Every other exit reason is passed
        // through unchanged.
        if (result == ExitReason.DELIVERY_COMPLETED) {
            ImmutableVariable grade = immutableSystem.getAssessment().getVariable("GRADE");
            // A missing GRADE variable leaves the result as it is.
            if (grade != null) {
                // The GRADE value must be a String or null. The equalsIgnoreCase comparison
                // accepts any casing of "refused", and a null value does not match.
                String value = (String) grade.objectValue();
                if ("refused".equalsIgnoreCase(value)) {
                    result = ExitReason.NDA_DECLINED;
                }
            }
        }

        // Stop the driver
        driver.stop(result);

        return null;
    }
}
