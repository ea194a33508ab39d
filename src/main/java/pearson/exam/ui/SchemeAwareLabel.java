/*
 * Tick mark whose label colour follows the host panel's look and feel: under the default colour
 * scheme it keeps the tick mark's own label colour, otherwise it uses the content foreground
 * colour.
 */
package pearson.exam.ui;

import java.awt.Color;

import pearson.scale.TickMark;
import vue.exam.driver.ui.controller.UIColorRole;

final class SchemeAwareLabel extends TickMark {
    
    final PageComponentPanel host;
    
    SchemeAwareLabel(final PageComponentPanel owner, final double aPosition, final String aValue,
        final String aTickLabel, final Color aLabelColor) {
        super(aPosition, aValue, aTickLabel, aLabelColor);
        host = owner;
    }
    
    /** {@inheritDoc} */
    @Override
    public final Color getLabelColor() {
        if (host.lookAndFeel.getSelectedColorScheme().isDefault()) {
            return super.getLabelColor();
        }
        return host.lookAndFeel.getContentColor(UIColorRole.FOREGROUND);
    }
}
