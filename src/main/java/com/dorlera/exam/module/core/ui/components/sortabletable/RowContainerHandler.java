/*
 * Handles the element that contains a sortable table's rows: when it opens, an optional
 * rollover_color attribute sets the model's rollover color, and each row's data received through
 * addRowData is passed to the parent TableElementHandler. The element's body text and end are
 * ignored, and the parent handler has to be a TableElementHandler for the cast to succeed.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.BaseElementHandler;
import com.dorlera.exam.module.core.content.Element;
import com.dorlera.exam.module.core.content.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Loads row data.
 *
 */
final class RowContainerHandler
        extends BaseElementHandler
        implements SortableTableConfigurationDocument.SortableTableElement.RowContainerElementHandler {

    //- INSTANCE VARIABLES -//

    private TableElementHandler builder;
    private SortableTableModel  model;

    RowContainerHandler( final Element element, final SortableTableModel model, final ElementHandler parentHandler ) {

        super( element );
        this.builder = (TableElementHandler)parentHandler;
        this.model = model;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addRowData( final SortableTableModel.TableRowData data ) {

        // Rows are not kept here; each is handed on to the parent through addHeaderData as it
        // arrives, in the order addRowData is called.
        this.builder.addHeaderData( data );
    }//addRowData

    /**
     * {@inheritDoc}
     */
    @Override
    public final void begin( final String qName, final Attributes attrs ) {

        final String rolloverColor;
        // Without the attribute the model's rollover color is left as it was.
        if( (rolloverColor = attrs.getValue( "rollover_color" )) != null ) {
            // Set the row rollover color.
            this.model.setRolloverColor( toColor( rolloverColor ) );
        }
    }//begin

    /**
     * {@inheritDoc}
     */
    @Override
    public final void end() {

        // Do nothing
    }//end

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setContent( final String cdata ) {

        // Do nothing
    }//setContent
}//RowContainerHandler
