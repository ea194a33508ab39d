package pearson.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * A tool bar asks for one more row whenever its buttons do not fit in its width, so that no
 * button is cut off.
 */
class ToolbarLayoutTest {

    private static JPanel button() {
        final JPanel button = new JPanel();
        button.setPreferredSize(new Dimension(40, 20));
        return button;
    }

    @Test
    void preferredHeightGrowsByARowWhenTheButtonsWrap() {
        // Horizontal gap 5 and vertical gap 2, each also applied on the outer edges.
        final JPanel toolbar = new JPanel(new ToolbarLayout(FlowLayout.LEADING, 5, 2));
        toolbar.add(button());
        toolbar.add(button());
        toolbar.add(button());

        // Not yet laid out: one row of three buttons with the gaps between and around them.
        assertEquals(new Dimension(3 * 40 + 2 * 5 + 2 * 5, 20 + 2 * 2), toolbar.getPreferredSize());

        // 100 pixels hold two buttons in a row, so the third one goes to a second row.
        toolbar.setSize(100, 24);
        // Two buttons need 5 + 40 + 5 + 40 + 5 = 95 pixels and three need 140. The height is 2 +
        // 20 + 2 + 20 + 2 = 46.
        assertEquals(new Dimension(2 * 40 + 5 + 2 * 5, 2 * 20 + 2 + 2 * 2), toolbar.getPreferredSize());
    }
}
