/*
 * List cell renderer that shows a Float fraction as a right-aligned whole percentage, reusing one
 * JLabel for every row.
 */
package pearson.exam.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

final class PercentCellRenderer implements ListCellRenderer<Float>
{
    private final JLabel label = new JLabel();

    PercentCellRenderer()
    {
        label.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public final Component getListCellRendererComponent(JList<? extends Float> list, Float object,
        int index, boolean isSelected, boolean hasFocus)
    {
        Float value = object;

        // Rounds to the nearest whole percent: 0.125 times 100 is 12.5, which Math.round makes 13,
        // shown as "13%"; a null value throws NullPointerException.
        int pct = Math.round(value.floatValue() * 100.0f);

        label.setText(Integer.toString(pct) + "%");

        return label;
    }
}
