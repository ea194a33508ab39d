package vue.exam.driver.ui.frame;

import javax.swing.JPanel;

import pearson.block.ToolbarLayout;

/**
 * Panel laying out toolbar components
 */
public class ToolbarPanel extends JPanel {

    /**
     * Instantiates a new instance with default settings
     */
    public ToolbarPanel() {
        super();
        // The numeric layout arguments are passed on as they are.
        setLayout(new ToolbarLayout(4, 5, 2));
    }
}
