/*
 * Parameter keys for the script simulation type, each holding one file value that is checked first
 * as a File type and then for naming an existing, readable path.
 */
package pearson.simulation2;

import java.io.File;
import java.util.List;

public enum FileParameter implements ParameterKey {

    PARAMETER_FILE(File.class, new TypeValidator(), new FileValidator()),

    GROOVY_SCRIPT_FILE(File.class, new TypeValidator(), new FileValidator()),

    GROOVY_RESULT_WRITER_FILE(File.class, new TypeValidator(), new FileValidator());

    private final Class type;
    private final ParameterValidator validator;

    private FileParameter(final Class type, final ParameterValidator... validators) {
        this.type = type;
        // The validators are wrapped in one composite, so validate returns the messages of all of
        // them in declared order.
        this.validator = new CompositeValidator(validators);
    }

    @Override
    public final boolean isList() {
        return false;
    }

    @Override
    public final Class getType() {
        return type;
    }

    @Override
    public final List<String> validate(final String value, final String label) {
        return validator.validate(this, value, label);
    }
}
