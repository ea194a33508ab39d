/*
 * Journal transaction that carries the NamedColorScheme to switch to. ChangeColorSchemeHandler
 * applies it, and its XML form records only the scheme's name.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;
import vue.exam.driver.ui.controller.NamedColorScheme;

/**
 * Journal entry to change the color scheme.
 */
public final class ChangeColorScheme implements Transaction
{

    private static final long serialVersionUID = 1L;

    /**
     * The constructor does not check this value; toXML calls getName on it.
     */
    private final NamedColorScheme colorScheme;

    /**
     * Create this ChangeColorScheme object. 
     * 
     * @param colorScheme NamedColorScheme
     */
    public ChangeColorScheme(final NamedColorScheme colorScheme)
    {
        this.colorScheme = colorScheme;
    }

    public final NamedColorScheme getColorScheme()
    {
        return this.colorScheme;
    }

    /**
     * {@inheritDoc}
     * @see pearson.transaction.Transaction#toXML(org.w3c.dom.Document)
     */
    @Override
    public final Element toXML(final Document document)
    {
        final Element element = document.createElement( "ChangeColorScheme" );
        // Only the name is written to the XML; the scheme object itself stays in the transaction.
        element.setAttribute( "name", this.colorScheme.getName() );
        return element;
    }

}
