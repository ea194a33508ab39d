/*
 * Look-and-feel listener that rescales a MaterialButton when display settings change. It re-zooms
 * the normal and rollover icons from the owner's stored originals and resizes the button's font to
 * match the zoomed SMALL category at 96 DPI.
 */
package pearson.exam.ui;

import java.awt.Font;

import com.dorlera.util.Validator;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.LookAndFeelListener;

final class ThemeListener implements LookAndFeelListener
{
    final MaterialButton owner;
    ThemeListener(MaterialButton owner)
    {
        super();
        this.owner = owner;
    }
    @Override
    public final void lookAndFeelChanged(DisplayStyleManager controller)
    {
        Validator.requireNonNull("controller", controller); // $NON-NLS-1$

        // Zooming starts from the stored original icons, not the ones shown now, so repeated
        // changes do not compound.
        if (owner.icon != null) owner.button.setIcon(controller.zoomImage(owner.icon));

        if (owner.rolloverIcon != null)
        {
            owner.button.setRolloverIcon(controller.zoomImage(owner.rolloverIcon));
            // The zoomed rollover image also serves as the pressed icon.
            owner.button.setPressedIcon(controller.zoomImage(owner.rolloverIcon));
        }
        Font font = owner.button.getFont();
        Font zoomed = controller.getZoomedFont(FontCategory.SMALL, 96);
        // deriveFont returns a new Font, which is set on the button with the zoomed size.
        owner.button.setFont(font.deriveFont(zoomed.getSize2D()));
    }
}
