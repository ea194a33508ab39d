/*
 * Declares an IniFile with a single Files section counted by NFiles and the type "xmd-manifest".
 * The constructor sets the header version to 1 after the superclass has built the header.
 */
package pearson.xmd;

import pearson.ini.FieldDescriptor;
import pearson.ini.IniFile;

public final class ManifestFile extends IniFile {
    private static final FieldDescriptor[] MANIFEST_STRUCTURE;

    static {
        MANIFEST_STRUCTURE = new FieldDescriptor[] {
                new FieldDescriptor("Files", true, true, "NFiles"),
        };
    }

    public ManifestFile(final String name) {
        super(name, "xmd-manifest", MANIFEST_STRUCTURE);
        getHeader().setVersion(1);
    }
}
