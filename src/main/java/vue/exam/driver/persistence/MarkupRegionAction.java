/*
 * Immutable transaction that wraps one MarkupActionEntry describing a region-based markup action.
 * toXML writes that entry's action name, item ident and component index as attributes of a
 * MarkupRegionAction element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.markup.MarkupActionEntry;
import pearson.transaction.Transaction;

/**
 * Perform a region-based action in an application.
 */
public final class MarkupRegionAction implements Transaction

{
	/** @serial */
	private static final long serialVersionUID = 1L;

	private final MarkupActionEntry regionChunk;

    public MarkupRegionAction( final MarkupActionEntry regionChunk )
    {
    	this.regionChunk = regionChunk;
    }

    final public MarkupActionEntry getRegionChunk(){
        return this.regionChunk;
    }

    @Override
    public final Element toXML(final Document ioDOMDocument) {

        final Element lvRootElem = ioDOMDocument.createElement("MarkupRegionAction");

        // The action name is read through the nested getMarkupAction() call. A null entry, or a
        // null markup action, throws a NullPointerException here.
        lvRootElem.setAttribute("action", this.regionChunk.getMarkupAction().getMarkupActionName());
        lvRootElem.setAttribute("itemIdent", this.regionChunk.getItemIdent());
        // The index is written as decimal text, so component index 2 becomes a componentIndex
        // attribute of 2.
        lvRootElem.setAttribute("componentIndex", Integer.toString(this.regionChunk.getComponentIndex()));

        return lvRootElem;
    }

}
