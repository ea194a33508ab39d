/*
 * Holds a module's jar file or folder and the raw bytes of its examComponents.xml and
 * module-context.xml. The constructor rejects null arguments through Validator and stores the
 * arrays without copying.
 */
package pearson.module;

import com.dorlera.util.Validator;

import java.io.File;

public final class ModuleArchive {

    private final File jarFile;
    private final byte[] examComponentsXml;
    private final byte[] moduleContextXml;

    /**
     * Parameter order is jar, examComponents.xml bytes, then module-context.xml bytes.
     */
    public ModuleArchive(final File jarFile, final byte[] examComponentsXML, final byte[] moduleContextXML) {
        Validator.requireNonNull("jarFile", jarFile);
        Validator.requireNonNull("examComponentsXML", examComponentsXML);
        Validator.requireNonNull("moduleContextXML", moduleContextXML);
        this.jarFile = jarFile;
        this.examComponentsXml = examComponentsXML;
        this.moduleContextXml = moduleContextXML;
    }

    public final byte[] getExamComponentsXml() {
        return examComponentsXml;
    }

    public final byte[] getModuleContextXml() {
        return moduleContextXml;
    }

}
