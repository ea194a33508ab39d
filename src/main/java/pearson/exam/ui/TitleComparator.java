/*
 * Comparator that orders managed windows by title with String.compareTo, which is case-sensitive;
 * a null title throws NullPointerException.
 */
package pearson.exam.ui;

import java.util.Comparator;

import pearson.window.ManagedWindow;

final class TitleComparator implements Comparator<ManagedWindow>
{
    @Override
    public final int compare(ManagedWindow o1, ManagedWindow o2)
    {
        String a = o1.getTitle();
        String b = o2.getTitle();
        return a.compareTo(b);
    }
}
