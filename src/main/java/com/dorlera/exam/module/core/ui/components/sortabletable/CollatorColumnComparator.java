/*
 * Orders cells by their tag-stripped text using a locale-sensitive Collator at a fixed strength.
 * The locale starts as the JVM default and can be changed through setLocale.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.text.Collator;
import java.util.Locale;

final class CollatorColumnComparator<T extends SortableTableModel.TableColumnData> implements LocalizedComparator<T>
{
    private final int strength;
    private Locale locale;

    CollatorColumnComparator(final int strength)
    {
        this.strength = strength;
        this.locale = Locale.getDefault();
    }

    @Override
    public int compare(T col1, T col2)
    {
        // A Collator is fetched on every comparison, so a later setLocale takes effect on the next
        // compare.
        Collator collator = Collator.getInstance(this.locale);
        collator.setStrength(this.strength);

        String content1 = SortType.stripTags(col1.getContent());
        String content2 = SortType.stripTags(col2.getContent());

        return collator.compare(content1, content2);
    }

    @Override
    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }
}
