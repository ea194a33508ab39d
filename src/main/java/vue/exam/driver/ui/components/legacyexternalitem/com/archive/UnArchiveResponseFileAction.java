package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Transaction asking that the archived copy of one response file be removed.
 */
public class UnArchiveResponseFileAction implements ArchiveResponseTransaction
{
    private static final long serialVersionUID = 1L;

    /**
     * Name of the response file to unarchive.
     */
    private final String responseFileName;

    /**
     * Create an action encapsulating the given unarchival intent.
     */
    public UnArchiveResponseFileAction(String responseFileName)
    {
        Validator.requireNotEmpty("responseFileName", responseFileName);
        this.responseFileName = responseFileName;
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

        // The tag is named after this class's simple name; only the file name is written.
        Element element = document.createElement(UnArchiveResponseFileAction.class.getSimpleName());
        element.setAttribute("responseFile", this.responseFileName);
        return element;
    }
}
