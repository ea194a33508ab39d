package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.VerticalAlignment;

/**
 * Column group attributes. All are nullable.
 *
 */
public final class ColumnGroup {

    /**
     * Each field may be null when the matching attribute was not given.
     */
    private SortType sortType;
    private VerticalAlignment verticalAlignment;
    /**
     * Kept as the raw attribute text; no unit or number parsing is done here.
     */
    private String width;

    //- CONSTRUCTOR -//

    public ColumnGroup( final SortType sortType, final VerticalAlignment verticalAlignment, final String width ) {

        this.sortType = sortType;
        this.verticalAlignment = verticalAlignment;
        this.width = width;
    }//ColumnGroup

    /**
     *
     * @return sort type
     */
    public final SortType getSortType() {

        return this.sortType;
    }//getSortType

    /**
     *
     * @return vertical alignment
     */
    public final VerticalAlignment getVerticalAlignment() {

        return this.verticalAlignment;
    }//getVerticalAlignment

    /**
     *
     * @return width
     */
    public final String getWidth() {

        return this.width;
    }//getWidth
}//ColumnGroup
