/*
 * Pairs a readable message with the fault messages it may raise and the attributes it covers, for
 * help and documentation output. Only the fault collection is null-checked.
 */
package pearson.validation4;

import com.dorlera.util.Validator;
import pearson.model2.Attribute;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final
class ValidationDescription {

    private final String message;
    private final Collection<Attribute> keys;
    private final Collection<FaultMessage> faultMessages;

    public
    ValidationDescription(final String message, final Collection<FaultMessage> faultDetails, final Attribute... keys) {
        Validator.requireNonNull("faultMessages", faultDetails);
        this.message = message;
        // Arrays.asList gives a fixed-size list backed by the keys array.
        this.keys = Arrays.asList(keys);
        this.faultMessages = faultDetails;
    }

    public
    ValidationDescription(final String message, Collection<FaultMessage> faultDetails, final Collection<Attribute> keys) {
        Validator.requireNonNull("faultMessages", faultDetails);
        this.message = message;
        // This is an unmodifiable view, so later changes to the caller's collection still show
        // through.
        this.keys = Collections.unmodifiableCollection(keys);
        this.faultMessages = faultDetails;
    }
}
