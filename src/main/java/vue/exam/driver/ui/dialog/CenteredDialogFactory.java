package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.frame.DeliveryFrameSize;

/**
 * This dialog factory creates dialogs that are centered in the video of the
 * specified frame.
 */
public final class CenteredDialogFactory implements DialogFactory {
    private static final Category logger = Logger.getLogger(CenteredDialogFactory.class);
    private final DialogFactory delegate;

    public CenteredDialogFactory(DialogFactory delegate) {
        Validator.requireNonNull("delegate", delegate);
        this.delegate = delegate;
    }

    /**
     * Creates a backing RestorableDialog by delegating to the specified
     * delegate dialog and then repositions the dialog to be centered in the
     * video of the specified frame.
     */
    @SuppressWarnings("boxing")
    @Override
    public final RestorableDialog2 make(JFrame frame, Container anchor, DialogManager manager) {
        // The dialog comes fully built from the delegate, so this factory only changes where it
        // sits, never its contents.
        RestorableDialog2 restorableDialog = delegate.make(frame, anchor, manager);

        // pack the dialog so we can get an accurate picture of its
        // required dimensions.
        if (SwingUtilities.isEventDispatchThread()) {
            restorableDialog.pack();
        } else {
            try {
                SwingUtilities.invokeAndWait(new PackDialogTask(this, restorableDialog));
            }
            catch (InterruptedException Ie) {
                // Both failures are rethrown unchecked with the cause kept, so callers never
                // receive a dialog that was not packed.
                throw (RuntimeException) new RuntimeException("Interrupted while packing dialog").initCause(Ie);
            }
            catch (InvocationTargetException Ite) {
                throw (RuntimeException) new RuntimeException("Invocation Target Exception while packing dialog").initCause(Ite);
            }
        }

        Dimension dialogDimensions = restorableDialog.getPreferredSize();

        // the video region size comes from the dialog manager rather than
        // from the frame passed in as an argument
        DeliveryFrameSize frameDimension = manager.getDeliveryFrameDimension();

        GraphicsConfiguration graphicsConfig = frame.getRootPane().getGraphicsConfiguration();
        Rectangle graphicsBounds = graphicsConfig.getBounds();

        double graphicsWidth = graphicsBounds.getWidth();
        double videoRegionWidth = frameDimension.getWidth();
        // The video region is centred on the screen bounds, not on the frame. Example: a 1920-wide
        // screen with a 1024-wide video region gives (1920 - 1024) / 2 = 448.
        int leftOffsetEtWidth = (int) ((graphicsWidth - videoRegionWidth) / 2d);

        double frameHeight = graphicsBounds.getHeight();
        double videoRegionHeight = frameDimension.getHeight();
        int topOffsetEtHeight = (int) ((frameHeight - videoRegionHeight) / 2d);

        // The dialog is then centred inside the video region. Example: 448 + (1024 - 400) / 2 =
        // 760 for a dialog that is 400 wide; integer division rounds down.
        int centeredLeftOffset = leftOffsetEtWidth + (frameDimension.getWidth() - dialogDimensions.width) / 2;
        int centeredTopOffset = topOffsetEtHeight + (frameDimension.getHeight() - dialogDimensions.height) / 2;

        // The screen origin is added so the position also holds on a secondary monitor. The width
        // and height are left unchanged.
        restorableDialog.setBounds(graphicsBounds.x + centeredLeftOffset, graphicsBounds.y + centeredTopOffset, restorableDialog.getWidth(), restorableDialog.getHeight());

        return restorableDialog;
    }
}
