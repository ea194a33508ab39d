/*
 * Journal transaction that carries the DisplayScale to switch to. Its XML form records both the
 * display name and the numeric factor.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;
import vue.exam.driver.ui.controller.DisplayScale;

/**
 * Journal entry to change the zoom factor.
 */
public final class ChangeZoomFactor implements Transaction
{
    private static final long serialVersionUID = 1L;

    private final DisplayScale zoomFactor;

    /**
     * Create this ChangeZoomFactor object. 
     * 
     * @param zoomFactor DisplayScale
     */
    public ChangeZoomFactor(final DisplayScale zoomFactor)
    {
        this.zoomFactor = zoomFactor;
    }

    public final DisplayScale getZoomFactor()
    {
        return this.zoomFactor;
    }

    /**
     * {@inheritDoc}
     * @see pearson.transaction.Transaction#toXML(org.w3c.dom.Document)
     */
    @Override
    public final Element toXML(final Document document)
    {
        final Element element = document.createElement( "ChangeZoomFactor" );
        element.setAttribute( "name", this.zoomFactor.getDisplayName() );
        // The factor is written as text with String.valueOf, next to the display name.
        element.setAttribute( "factor", String.valueOf( this.zoomFactor.getFactor() ) );
        return element;
    }
}
