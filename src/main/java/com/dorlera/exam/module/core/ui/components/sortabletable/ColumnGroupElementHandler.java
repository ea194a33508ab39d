/*
 * Turns a column-group markup element into a ColumnGroup and hands it to the enclosing
 * TableElementHandler as soon as the element opens; the element's body text and its end are
 * ignored. The parent handler given to the constructor has to be a TableElementHandler, otherwise
 * the cast fails.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.BaseElementHandler;
import com.dorlera.exam.module.core.content.Element;
import com.dorlera.exam.module.core.content.ElementHandler;
import com.dorlera.exam.module.core.content.VerticalAlignment;

import java.util.Locale;

import org.xml.sax.Attributes;

final class ColumnGroupElementHandler extends BaseElementHandler {

    //- INSTANCE VARIABLES -//

    private TableElementHandler builder;

    ColumnGroupElementHandler( final Element element, final ElementHandler parentHandler ) {

        super( element );
        this.builder = (TableElementHandler)parentHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void begin( final String qName, final Attributes attrs ) {

        // Make a ColumnGroup object based on the attributes in the element.
        final String sortRule = attrs.getValue( "sort_rule" );
        final String vAlignStr = attrs.getValue( "valign" );
        final String widthStr = attrs.getValue( "width" );

        // Missing attributes leave the matching ColumnGroup field null. Upper-casing with
        // Locale.US keeps the result independent of the default locale; for example
        // "dictionary-case-insensitive" is matched by SortType.fromString to
        // DICTIONARY_CASE_INSENSITIVE, and an unknown rule gives a null sort type.
        final SortType sortType = ( sortRule == null ? null : SortType.fromString( sortRule.toUpperCase( Locale.US ) ) );
        final VerticalAlignment valign = ( vAlignStr == null ? null : VerticalAlignment.valueOf( vAlignStr.toUpperCase( Locale.US ) ) );
        // The width text is stored as given, without parsing.
        final ColumnGroup columnGroup = new ColumnGroup( sortType, valign, widthStr );

        this.builder.addColumnGroup( columnGroup );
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
}//ColumnGroupElementHandler
