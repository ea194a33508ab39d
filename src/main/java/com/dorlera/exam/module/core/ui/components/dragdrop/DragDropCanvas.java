/*
 * Top-level drag-and-drop canvas: a token source that also reports the targets, tokens and token
 * sources found in a component list set from outside. A transparent drag layer is added on
 * construction and resized in doLayout to cover the canvas. Building from the content node applies
 * border, background and the shifting and single-use settings. A runtime configuration change goes
 * to every listed non-token component, then layout and preferred size are recomputed.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DragDropCanvas
       	extends TokenSource
        implements CanvasContainer
{
    private final DragLayer  dragLayer;
    private List<VisualComponent> visualComponents;



    public DragDropCanvas() {
        this(new DragLayer());
    }

    public DragDropCanvas(DragLayer dragLayer) {
        setName("DragDropCanvas");
        this.dragLayer = dragLayer;
        // Added under the DRAG_LAYER constraint, as Label does for its highlight layer.
        add(dragLayer, DRAG_LAYER);
    }

    @Override
    protected final void onConfigurationChanged() {
        applyBorder();
    }

    @Override
    public final void buildComponentFromContentModel() {
        applyBorder();
        applyBackgroundColor();
        // Both attributes are cast to Boolean and unboxed, so each must be present on the content
        // node.
        setShiftingEnabled((Boolean) getContentNode().getAttribute(DragDropAttributeKey.SHIFTING_ENABLED));
        setSingleUseTokens((Boolean) getContentNode().getAttribute(DragDropAttributeKey.SINGLE_USE_TOKENS));
    }

    @Override
    public final void calcPreferredSize() {
        Dimension dimension = computeContentSize();
        // Adds 70 pixels of width to the content size, e.g. 400 by 300 becomes 470 by 300, with
        // the height unchanged.
        dimension.setSize(dimension.width + 70, dimension.height);
        setPreferredSize(dimension);
    }

    @Override
    public final void doLayout() {
        super.doLayout();
        Rectangle rectangle = new Rectangle(getSize());
        // The drag layer takes this canvas's own size at its origin and so covers the whole canvas.
        dragLayer.setBounds(rectangle);
    }

    @Override
    protected final String getComponentNoun() {
        return "VisualComponents (and descendants)";
    }

    @Override
    public final List<Target> getTargets() {
        return getComponentsOfClass(Target.class);
    }

    @Override
    public final List<Token> getTokens() {
        return getComponentsOfClass(Token.class);
    }

    @Override
    public final List<TokenSource> getTokenSources() {
        return getComponentsOfClass(TokenSource.class);
    }

    // exact class match, subclasses are not included
    private <T extends VisualComponent> List<T> getComponentsOfClass(Class<T> componentClass) {
        // Matches only the exact runtime class, so a subclass of Target is not counted as a
        // Target; setVisualComponents must have run first because the list is iterated directly.
        List list = new ArrayList();
        for (VisualComponent visualComponent : visualComponents){
            VisualComponent visualComponent0 = visualComponent;
            if (visualComponent0.getClass().equals(componentClass))
                list.add(visualComponent0);
        }
        return list;
    }

    @Override
    protected final boolean isAcceptableComponent(Component component) {
        return component instanceof VisualComponent;
    }

    @Override
    public final void setBackgroundImage(Image image) {
        throw new RuntimeException("The dragdrop canvas does not support background images");
    }

    public final void setInputEnabled(boolean enabled) {
        dragLayer.setInputEnabled(enabled);
    }

    @Override
    public final void setRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration) {
        super.setRuntimeConfiguration(runtimeConfiguration);
        // Before setVisualComponents runs there are no components to pass the configuration to.
        if (visualComponents == null){
            return;

        } else {
            Iterator iterator = visualComponents.iterator();
            for (VisualComponent visualComponent; iterator.hasNext(); ){
                visualComponent = (VisualComponent) iterator.next();
                if (!(visualComponent instanceof Token)){
                    visualComponent.setRuntimeConfiguration(runtimeConfiguration);
                }
            }
            // Layout is redone before calcPreferredSize, so the preferred size is measured after
            // the rescaled children are laid out.
            invalidate();
            validate();
            calcPreferredSize();
        }
    }

    /**
     * The list is stored as given, not copied; the getters and setRuntimeConfiguration read it
     * later.
     */
    public final void setVisualComponents(List<VisualComponent> components) {
        visualComponents = components;
    }
}
