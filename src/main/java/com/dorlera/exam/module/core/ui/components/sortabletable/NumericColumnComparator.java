/*
 * Orders cells by the number SortType.parseNumber reads from their content under the current
 * locale, which starts as the JVM default.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.util.Locale;

final class NumericColumnComparator<T extends SortableTableModel.TableColumnData> implements LocalizedComparator<T>
{
    private Locale locale;

    NumericColumnComparator()
    {
        this.locale = Locale.getDefault();
    }

    @Override
    public int compare(T col1, T col2)
    {
        Number num1 = SortType.parseNumber(this.locale, col1.getContent());
        Number num2 = SortType.parseNumber(this.locale, col2.getContent());

        // Values are compared through Double.compareTo, so NaN sorts above every other value and
        // -0.0 sorts below 0.0.
        return Double.valueOf(num1.doubleValue()).compareTo(Double.valueOf(num2.doubleValue()));
    }

    @Override
    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }
}
