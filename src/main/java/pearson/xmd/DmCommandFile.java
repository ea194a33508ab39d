/*
 * Same two-section layout as CommandFile, but it passes the type "xmd-dmcomm", and its section
 * table is public rather than private.
 */
package pearson.xmd;

import pearson.ini.FieldDescriptor;
import pearson.ini.IniFile;

public final class DmCommandFile extends IniFile {
    public static final FieldDescriptor[] DMCOMMAND_STRUCTURE;

    static {
        DMCOMMAND_STRUCTURE = new FieldDescriptor[] {
                new FieldDescriptor("Commands", false, false, null),
                new FieldDescriptor("Parameters", false, false, null),
        };
    }

    public DmCommandFile(final String name) {
        super(name, "xmd-dmcomm", DMCOMMAND_STRUCTURE);
    }
}
