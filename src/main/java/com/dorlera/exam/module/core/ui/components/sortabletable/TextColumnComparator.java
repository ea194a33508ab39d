/*
 * Orders cells by String.compareTo on tag-stripped content, which compares UTF-16 code units, so
 * "Z" sorts before "a". setLocale has no effect.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.util.Locale;

final class TextColumnComparator<T extends SortableTableModel.TableColumnData> implements LocalizedComparator<T>
{
    @Override
    public int compare(T col1, T col2)
    {
        String content1 = SortType.stripTags(col1.getContent());
        String content2 = SortType.stripTags(col2.getContent());

        return content1.compareTo(content2);
    }

    @Override
    public void setLocale(Locale locale)
    {
    }
}
