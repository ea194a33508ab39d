package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.BaseElementHandler;
import com.dorlera.exam.module.core.content.Element;
import com.dorlera.exam.module.core.content.ElementHandler;

import java.util.Locale;

import org.xml.sax.Attributes;

final class RowColorElementHandler extends BaseElementHandler {

    //- INSTANCE VARIABLES -//

    private final TableElementHandler builder;

    RowColorElementHandler( final Element ee, final ElementHandler parentHandler ) {

        super( ee );
        this.builder = (TableElementHandler)parentHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void begin( final String qName, final Attributes attrs ) {

        // The count attribute is required; a missing one throws NullPointerException below.
        final String startRow = attrs.getValue( "count" );
        final String bgcolor = attrs.getValue( "bgcolor" );
        final int rowCount;

        // -2 selects even rows, -1 odd rows, otherwise a zero-based row index.
        if( "even".equals( startRow.toLowerCase( Locale.US ) ) ) {
            rowCount = -2;
        } else if( "odd".equals( startRow.toLowerCase( Locale.US ) ) ) {
            rowCount = -1;
        } else {
            // The attribute is one-based: count="3" gives row index 2. Non-numeric text throws
            // NumberFormatException.
            rowCount = Integer.valueOf( startRow ) - 1;
        }

        // Set the background color for the matching rows.
        this.builder.getTableModel().addRowColor( rowCount, this.toColor( bgcolor ) );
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
}//RowColorElementHandler
