package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Encapsulates an archiving action that can be dispatched to a {@link TransactionalSystem} for processing.
 */
public class ArchiveResponseFileAction implements ArchiveResponseTransaction
{
    /**
     * Fixed serialization version; a changed class shape must stay compatible with already
     * serialized actions.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Content type of the response file; will be written to the response manifest.
     */
    final String contentType;
    
    /**
     * Type of the response file; passed through from criterion.
     */
    final String fileType;

    /**
      * Encryption key used in the encryption process.
      */
    private final String encryptionKey;

    /**
     * Name of the response file to archive.
     */
    private final String responseFileName;

    /**
     * Creates the new {@link ArchiveResponseFileAction} action encapsulating the given intent to archive the given
     * response file.
     * 
     * @param responseFileName
     *            - file that will be archived by the result of this action.
     * @param encryptionKey
     *            - key used to encrypt the response file.
     * @param contentType
     *            - content type of the response file to be written to the response file manifest; can be null
     * @param fileType
     *            - type of the response file to be passed through from the criterion.
     */
    public ArchiveResponseFileAction(String responseFileName, String encryptionKey, String contentType, String fileType)
    {
        // Only the file name is required; the key, content type and file type may be null.
        Validator.requireNotEmpty("responseFileName", responseFileName);
        this.responseFileName = responseFileName;
        this.encryptionKey = encryptionKey;
        this.contentType = contentType;
        this.fileType = fileType;
    }

    /**
     * @return the encryption key used to encrypt the response file encapsulated by this action.
     */
    public String getEncryptionKey()
    {
        return this.encryptionKey;
    }

    /**
     * @return The response file name encapsulated by this action.
     */
    @Override
    public String getResponseFileName()
    {
        return this.responseFileName;
    }

    /**
     * {@inheritDoc Transaction#toXML}
     */
    @Override
    public Element toXML(Document document)
    {
        Validator.requireNonNull("document", document);

        // The element is named after this class's simple name, so renaming the class changes the
        // XML tag.
        Element element = document.createElement(ArchiveResponseFileAction.class.getSimpleName());
        element.setAttribute("responseFile", this.responseFileName);
        // The encryption key is written into the XML as a plain attribute alongside the file name.
        element.setAttribute("encryptionKey", this.encryptionKey);
        return element;
    }
}
