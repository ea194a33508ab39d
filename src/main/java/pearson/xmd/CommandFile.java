/*
 * Declares an IniFile with two sections, Commands and Parameters, neither with a count name. The
 * constructor passes the file name, the type "xmd-comm" and this table to IniFile.
 */
package pearson.xmd;

import pearson.ini.FieldDescriptor;
import pearson.ini.IniFile;

public final class CommandFile extends IniFile {
    private static final FieldDescriptor[] COMMAND_STRUCTURE;

    static {
        COMMAND_STRUCTURE = new FieldDescriptor[] {
                new FieldDescriptor("Commands", false, false, null),
                new FieldDescriptor("Parameters", false, false, null),
        };
    }

    public CommandFile(final String name) {
        super(name, "xmd-comm", COMMAND_STRUCTURE);
    }
}
