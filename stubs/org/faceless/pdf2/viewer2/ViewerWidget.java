// Stand-in for the PDF viewer's toolbar widget (org.faceless.pdf2.viewer2): a button in a toolbar group of the viewer
// that runs action() when pressed.
package org.faceless.pdf2.viewer2;

import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

public class ViewerWidget extends ViewerFeature {
    private String group;
    private AbstractButton button;
    private JComponent component;
    private PDFViewer viewer;

    public ViewerWidget(String name) {
        super(name);
    }

    /** Puts this widget in the toolbar group as a button with the icon (a class path resource) and tool tip. */
    public void setButton(String group, String iconPath, String toolTip) {
        this.group = group;
        button = createButton();
        URL icon = getClass().getClassLoader().getResource(iconPath);
        if (icon != null) {
            button.setIcon(new ImageIcon(icon));
        } else {
            button.setText(getName());
        }
        button.setToolTipText(toolTip);
        button.addActionListener(e -> {
            if (viewer != null) {
                action(new ViewerEvent(viewer));
            }
        });
    }

    /** Puts the component, such as a combo box, in the toolbar group in place of a button. */
    public void setComponent(String group, JComponent component) {
        this.group = group;
        this.component = component;
    }

    /** The component that stands in the toolbar: the one given to setComponent, else the button. */
    JComponent getComponent() {
        return component != null ? component : button;
    }

    AbstractButton createButton() {
        return new JButton();
    }

    String getGroup() {
        return group;
    }

    AbstractButton getButton() {
        return button;
    }

    @Override
    public void initialize(PDFViewer viewer) {
        this.viewer = viewer;
    }

    /** Runs when the button is pressed. */
    public void action(ViewerEvent event) {
    }
}
