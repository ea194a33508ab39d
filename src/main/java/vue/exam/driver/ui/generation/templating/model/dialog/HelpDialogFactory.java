/*
 * Wraps another dialog factory to size and place the help dialog for the current item. The inner
 * factory builds the dialog first. If the sequencer's current item gives a rubric height or width,
 * any missing side is taken from the help window resource, or from the dialog's own size when
 * there is no resource. The dialog is then resized and centred inside the delivery frame. Every
 * dialog gets a new display-wait listener, which the owning strategy waits on in open().
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JFrame;

import pearson.frame.DeliveryFrameSize;

import vue.exam.core.resource.DimensionResource;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DisplayWaitListener;
import vue.exam.driver.ui.dialog.RestorableDialog2;

final class HelpDialogFactory implements DialogFactory {
    final HelpDialogStrategy strategy;

    private final DialogFactory dialogFactory;

    HelpDialogFactory(HelpDialogStrategy strategy, DialogFactory dialogFactory) {
        this.strategy = strategy;
        this.dialogFactory = dialogFactory;
    }

    @Override
    public RestorableDialog2 make(JFrame frame, Container content, DialogManager dialogManager) {
        // The inner factory creates the base dialog, so any size set here overrides the size it
        // chose.
        RestorableDialog2 dialog = dialogFactory.make(frame, content, dialogManager);

        DeliveryFrameSize deliveryFrameDimension = dialogManager.getDeliveryFrameDimension();

        String height = strategy.sequencer.getCurrentItem().getRubricHeight();
        String width = strategy.sequencer.getCurrentItem().getRubricWidth();
        // The dialog keeps the inner factory's size and position only when the item gives neither
        // a height nor a width.
        if (height != null || width != null) {
            DimensionResource windowResource = strategy.windowResource.getSize();

            if (height == null) {
                height = String.valueOf(windowResource == null ? dialog.getHeight()
                        : windowResource.getDimension(deliveryFrameDimension).height);
            }
            if (width == null) {
                width = String.valueOf(windowResource == null ? dialog.getWidth()
                        : windowResource.getDimension(deliveryFrameDimension).width);
            }
            // The two values are strings, so a side taken from the item is passed on unchanged and
            // resolved against the delivery frame size.
            DimensionResource dr = new DimensionResource(width, height);

            Dimension defaultDialogSize = dr.getDimension(dialogManager.getDeliveryFrameDimension());
            dialog.setSize(defaultDialogSize);

            dialog.setPreferredSize(defaultDialogSize);

            // Center the dialog within the delivery frame, which is itself centered on the screen
            Dimension dialogSize = dialog.getPreferredSize();
            Rectangle bounds = frame.getRootPane().getGraphicsConfiguration().getBounds();

            // For example, a screen of 1920x1080 and a delivery frame of 1280x1024 give offsets of
            // 320 and 28. A 600x400 dialog then gets xOffset 320 + 340 = 660 and yOffset 28 + 312
            // = 340.
            int deliveryFrameXOffset = (int) ((bounds.getWidth() - deliveryFrameDimension.getWidth()) / 2D);
            int deliveryFrameYOffset = (int) ((bounds.getHeight() - deliveryFrameDimension.getHeight()) / 2D);

            int xOffset = deliveryFrameXOffset
                    + (deliveryFrameDimension.getWidth() - dialogSize.width) / 2;
            int yOffset = deliveryFrameYOffset
                    + (deliveryFrameDimension.getHeight() - dialogSize.height) / 2;

            // The position is relative to the bounds of the screen that holds the frame's root
            // pane. The width and height now match the size set above.
            dialog.setBounds(bounds.x + xOffset, bounds.y + yOffset,
                    dialog.getWidth(), dialog.getHeight());

        }

        // HelpDialogStrategy.open() waits on this listener and then clears it, so this method must
        // have run before that wait.
        strategy.windowDisplayedListener = new DisplayWaitListener();
        dialog.addWindowListener(strategy.windowDisplayedListener);
        return dialog;
    }
}
