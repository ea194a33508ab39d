/*
 * Builds the same image-plus-layers window as AppFrame, but as a modal dialog owned by the
 * application's main frame and framed by a one-pixel white border. Components added later are
 * stacked above the image, and close only hides and disposes the dialog, whichever window it is.
 */
package pearson.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

import vue.exam.testdrive.Application;

public class ImageDialog extends JDialog implements ManagedWindow
{
    private final JComponent layers = new JLayeredPane();
    private final String name;

    public ImageDialog(String name, JLabel imageLabel, boolean isHotspotDialog)
    {
        super(Application.getInstance().getMainFrame());
        this.name = name;
        Icon i = imageLabel.getIcon();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Because the dialog is modal, setVisible(true) in open blocks the caller until the dialog
        // is closed.
        setModal(true);
        setResizable(false);
        setTitle(this.name);
        setUndecorated(!isHotspotDialog);
        layers.setPreferredSize(new Dimension(i.getIconWidth(), i.getIconHeight()));
        layers.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.WHITE));
        getContentPane().add(layers);
        imageLabel.setBounds(0, 0, i.getIconWidth(), i.getIconHeight());
        layers.add(imageLabel, Integer.valueOf(1));
    }

    @Override
    public void add(JComponent comp, int offsetX, int offsetY, int layer)
    {
        Dimension d = comp.getPreferredSize();
        comp.setBounds(offsetX, offsetY, (int) d.getWidth(), (int) d.getHeight());
        layers.add(comp, Integer.valueOf(layer + 2));
    }

    @Override
    public void close()
    {
        setVisible(false);
        dispose();
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public void open()
    {
        // Packing first gives the dialog its real size, which the centering below depends on.
        this.pack();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Half the screen minus half the dialog: a 1920x1080 screen and a 600x400 dialog give
        // (660, 340).
        setLocation(new Point((dim.width >> 1) - (getWidth() >> 1), (dim.height >> 1)
                - (getHeight() >> 1)));
        setVisible(true);
    }
}
