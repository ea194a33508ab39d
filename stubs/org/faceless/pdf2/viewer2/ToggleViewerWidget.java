// Stand-in for the PDF viewer's toggle widget (org.faceless.pdf2.viewer2): a toolbar toggle button that keeps its state.
package org.faceless.pdf2.viewer2;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

public class ToggleViewerWidget extends ViewerWidget {
    private boolean selected;

    public ToggleViewerWidget(String name) {
        super(name);
    }

    @Override
    AbstractButton createButton() {
        JToggleButton toggle = new JToggleButton();
        toggle.addItemListener(e -> selected = toggle.isSelected());
        return toggle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (getButton() != null) {
            getButton().setSelected(selected);
        }
    }
}
