/*
 * Shows an image as a fixed-size top-level window with further components stacked over it in a
 * layered pane. The constructor sizes the pane to the image label's icon, add places components
 * above the image, and open packs, centers and shows the window. When this frame is the
 * application's main frame, closing asks the user to confirm before the application exits; any
 * other instance is simply hidden and disposed.
 */
package pearson.dialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

import vue.exam.testdrive.Application;

public class AppFrame extends JFrame implements ManagedWindow
{
    private final JComponent layers = new JLayeredPane();
    private final String name;

    public AppFrame(String name, JLabel imageLabel, boolean isHotspotDialog)
    {
        this.name = name;
        Icon i = imageLabel.getIcon();
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setResizable(false);
        setTitle(this.name);
        // Only hotspot windows keep a title bar; this must be set before the frame becomes
        // displayable, which doing it here ensures.
        setUndecorated(!isHotspotDialog);
        layers.setPreferredSize(new Dimension(i.getIconWidth(), i.getIconHeight()));
        getContentPane().add(layers);
        // A layered pane has no layout manager, so the image needs explicit bounds to appear; it
        // sits on layer 1.
        imageLabel.setBounds(0, 0, i.getIconWidth(), i.getIconHeight());
        layers.add(imageLabel, Integer.valueOf(1));
    }

    @Override
    public void add(JComponent comp, int offsetX, int offsetY, int layer)
    {
        Dimension d = comp.getPreferredSize();
        comp.setBounds(offsetX, offsetY, (int) d.getWidth(), (int) d.getHeight());
        // Caller layers are shifted by 2, so layer 0 lands on layer 2, above the image on layer 1.
        layers.add(comp, Integer.valueOf(layer + 2));
    }

    @Override
    public void close()
    {
        if (Application.getInstance().getMainFrame().equals(this))
        {
            Object[] options = {Application.getInstance().getOkButtonText(), Application.getInstance().getCancelButtonText()};
            // YES_OPTION equals index 0, the OK option; Cancel or dismissing the box leaves the
            // application running.
            if (JOptionPane.showOptionDialog(Application.getInstance().getMainFrame(),
                    Application.getInstance().getExitApplicationMessage(),
                    Application.getInstance().getExitMessageBoxTitle(),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION)
            {
                Application.getInstance().exit();
            }
        }
        else
        {
            setVisible(false);
            dispose();
        }
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public void open()
    {
        this.pack();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(new Point((dim.width >> 1) - (getWidth() >> 1), (dim.height >> 1)
                - (getHeight() >> 1)));
        setVisible(true);
    }
}
