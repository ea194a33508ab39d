/*
 * A Swing panel that stands for one named content block. It passes each styling event on to its
 * child appliers and paints its own background and borders when colours change. Most apply methods
 * walk the panel's current components and forward the event to those that are ContentAppliers. The
 * colour and theme events also use the explicit children list given at construction. Colours come
 * from the DisplayStyleManager unless the default scheme is selected (or there is no controller)
 * and a custom colour was set. The setters therefore only take effect on the next ColorEvent or
 * configureColor call.
 */
package pearson.block;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import pearson.accommodation.ColorDescriptor;
import pearson.exam.ui.AntiAliasEvent;
import pearson.exam.ui.ColorEvent;
import pearson.exam.ui.ContentApplier;
import pearson.exam.ui.ContentDescriptor;
import pearson.exam.ui.FontDescriptor;
import pearson.exam.ui.ScreenMedia;
import pearson.exam.ui.HighlightDecoration;
import pearson.exam.ui.Theme;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

final class BlockPanel extends JPanel implements BlockComponent
{
    /**
     * The list may be null; that only changes which path apply(ColorEvent) and apply(Theme) take.
     * The controller may be null too, and then only the custom colours set through the setters are
     * used.
     */
    BlockPanel(final List<ContentApplier> list, final DisplayStyleManager controller, final String blockName) {
        super();
        this.children = list;
        this.controller = controller;
        this.blockName = blockName;
    }

    @Override
    public final void apply(final ColorDescriptor descriptor) {
        // The descriptor goes to every direct child applier; the explicit children list is not
        // consulted here.
        for (final Component component : this.getComponents()) {
            if (component instanceof ContentApplier) {
                ((ContentApplier)component).apply(descriptor);
            }
        }
    }

    @Override
    public final void apply(final ColorEvent colorEvent) {
        Color background;
        // With no controller the custom background is taken even when it is null. With a
        // controller it is taken only under the default scheme when one was set.
        if (this.isCustomBackground() || this.controller == null) {
            background = this.customBackgroundColor;
        }
        else {
            background = this.controller.getDefaultContentBackgroundColor();
        }
        this.setBackground(background);
        // Reset to the colour last given to setInsetColor, so a colour chosen for an earlier
        // scheme does not carry over into this pass.
        this.insetColor = this.defaultInsetColor;
        if (this.inset != null && this.controller != null) {
            if (!this.isCustomInsetColor()) {
                this.insetColor = this.controller.getDefaultContentBackgroundColor();
            }
            // Control blocks keep whatever border they already have; only other blocks get the
            // inset border rebuilt here.
            if (!this.controlBlock) {
                Color backgroundColor;
                if (this.isCustomInsetColor()) {
                    backgroundColor = this.insetColor;
                }
                else {
                    backgroundColor = this.controller.getContentColor(UIColorRole.BACKGROUND);
                }
                // Each inset side becomes a matte band of that thickness. For example, Insets(4,
                // 8, 4, 8) gives 4-pixel bands top and bottom and 8-pixel bands left and right.
                final MatteBorder matteBorder = BorderFactory.createMatteBorder(this.inset.top, this.inset.left, this.inset.bottom, this.inset.right, backgroundColor);
                if (this.customBorder == null) {
                    this.setBorder(matteBorder);
                }
                else {
                    Color borderLineColor;
                    // A set border colour is honoured only under the default scheme; other schemes
                    // use the controller's BORDER role colour.
                    if (this.borderColor != null && this.controller.getSelectedColorScheme().isDefault()) {
                        borderLineColor = this.borderColor;
                    }
                    else {
                        borderLineColor = this.controller.getContentColor(UIColorRole.BORDER);
                    }
                    // The custom border line sits outside and the inset band inside it, each sized
                    // by its own Insets.
                    this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(this.customBorder.top, this.customBorder.left, this.customBorder.bottom, this.customBorder.right, borderLineColor), matteBorder));
                }
            }
        }
        // Listed children get the event first. The component walk below skips them, so none of
        // them receives the event twice.
        if (this.children != null) {
            for (final ContentApplier contentApplier : this.children) {
                contentApplier.apply(colorEvent);
            }
        }
        final Component[] components = this.getComponents();
        for (int length = components.length, i = 0; i < length; ++i) {
            final Component component = components[i];
            if (component instanceof ContentApplier) {
                if (this.children != null && this.children.contains(component)) {
                    continue;
                }
                ((ContentApplier)component).apply(colorEvent);
            }
        }
    }

    @Override
    public final void apply(final FontDescriptor descriptor) {
        for (final Component component : this.getComponents()) {
            if (component instanceof ContentApplier) {
                ((ContentApplier)component).apply(descriptor);
            }
        }
    }

    @Override
    public final void apply(final HighlightDecoration textRunEvent) {
        for (final Component component : this.getComponents()) {
            if (component instanceof ContentApplier) {
                ((ContentApplier)component).apply(textRunEvent);
            }
        }
    }

    @Override
    public final void apply(final ContentDescriptor contentDescriptor) {
        final Component[] components = this.getComponents();
        // A match on the ident stops propagation, so appliers nested below this block are not
        // searched for the same ident.
        if (contentDescriptor.getIdent().equals(this.blockName)) {
            // Only the applier children are toggled here; other components and the panel itself
            // keep their visibility.
            if (contentDescriptor.isSelectChildren()) {
                for (final Component component : components) {
                    if (component instanceof ContentApplier) {
                        component.setVisible(contentDescriptor.isEnabled());
                    }
                }
            }
            else {
                this.getComponent().setVisible(contentDescriptor.isEnabled());
            }
            return;
        }
        // No match: the descriptor goes down to each applier child so a nested block can match it.
        for (final Component component : components) {
            if (component instanceof ContentApplier) {
                ((ContentApplier)component).apply(contentDescriptor);
            }
        }
    }

    @Override
    public final void apply(final ScreenMedia screenMedia) {
        for (final Component component : this.getComponents()) {
            if (component instanceof ContentApplier) {
                ((ContentApplier)component).apply(screenMedia);
            }
        }
    }

    @Override
    public final void apply(final AntiAliasEvent antiAliasEvent) {
        for (final Component component : this.getComponents()) {
            if (component instanceof ContentApplier) {
                ((ContentApplier)component).apply(antiAliasEvent);
            }
        }
    }

    @Override
    public final void apply(final Theme theme) {
        // When an explicit children list exists, the theme goes to that list alone, even if other
        // applier components are present.
        if (this.children != null) {
            final Iterator<ContentApplier> iterator = this.children.iterator();
            while (iterator.hasNext()) {
                iterator.next().apply(theme);
            }
        }
        else {
            for (final Component component : this.getComponents()) {
                if (component instanceof ContentApplier) {
                    ((ContentApplier)component).apply(theme);
                }
            }
        }
    }

    /**
     * Re-runs apply(ColorEvent) with the controller's currently selected scheme; it does nothing
     * without a controller.
     */
    public final void configureColor() {
        if (this.controller != null) {
            this.apply(new ColorEvent(this.controller.getSelectedColorScheme()));
        }
    }

    @Override
    public final String getBlockName() {
        return this.blockName;
    }

    @Override
    public final JComponent getComponent() {
        return this;
    }

    /**
     * False under any non-default scheme, so the controller's colour then overrides the custom
     * background.
     */
    public final boolean isCustomBackground() {
        return (this.controller == null || this.controller.getSelectedColorScheme().isDefault()) && this.customBackgroundColor != null;
    }

    public final boolean isCustomInsetColor() {
        return (this.controller == null || this.controller.getSelectedColorScheme().isDefault()) && this.customInsetColor;
    }

    @Override
    public final void revert(final ColorDescriptor descriptor) {
        for (final Component component : this.getComponents()) {
            if (component instanceof ContentApplier) {
                ((ContentApplier)component).revert(descriptor);
            }
        }
    }

    public final void setBorderColor(final Color borderColor) {
        this.borderColor = borderColor;
    }

    public final void setControlBlock(final boolean controlBlock) {
        this.controlBlock = controlBlock;
    }

    public final void setCustomBackgroundColor(final Color customBackgroundColor) {
        this.customBackgroundColor = customBackgroundColor;
    }

    public final void setCustomBorder(final Insets customBorder) {
        this.customBorder = customBorder;
    }

    public final void setCustomInsetColor(final boolean customInsetColor) {
        this.customInsetColor = customInsetColor;
    }

    public final void setInset(final Insets inset) {
        this.inset = inset;
    }

    /**
     * Sets both the current value and the value that apply(ColorEvent) resets to at the start of
     * each pass.
     */
    public final void setInsetColor(final Color color) {
        this.insetColor = color;
        this.defaultInsetColor = color;
    }

    private final DisplayStyleManager controller;
    private final String blockName;
    private Insets inset;
    private Insets customBorder;
    private Color borderColor;
    private Color insetColor;
    private Color defaultInsetColor;
    private Color customBackgroundColor;
    private boolean controlBlock;
    private boolean customInsetColor;
    private final List<ContentApplier> children;
}
