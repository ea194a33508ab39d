/*
 * Immutable bundle of window settings: title, icon, alignment, two sizing flags, three sizes and
 * frame decoration. The constructor fills them once, and afterwards they are only read. The
 * Integer and Boolean fields are boxed, so any of them may be null and callers must check before
 * unboxing.
 */
package vue.exam.core.resource.model;

public final class WindowResource {
    private final Integer halign;
    private final ResourceData icon;
    private final DimensionResource size;
    private final DimensionResource maximumSize;
    private final DimensionResource minimumSize;
    private final Boolean sizeAdjustable;
    private final Boolean sizedToContent;
    private final String title;
    private final Integer valign;
    private final FrameDecoration frameDecoration;

    /**
     * The two Boolean parameters sit next to each other, as do the three DimensionResource ones,
     * so swapping them still compiles; the order is size, then maximum, then minimum.
     */
    public WindowResource(String title, ResourceData icon, Integer halign, Integer valign,
                          Boolean sizedToContent, Boolean sizeAdjustable, DimensionResource size,
                          DimensionResource maximumSize, DimensionResource minimumSize, FrameDecoration frameDecoration)
    {
        this.title = title;
        this.icon = icon;
        this.halign = halign;
        this.valign = valign;
        this.sizedToContent = sizedToContent;
        this.sizeAdjustable = sizeAdjustable;
        this.size = size;
        this.maximumSize = maximumSize;
        this.minimumSize = minimumSize;
        this.frameDecoration = frameDecoration;
    }

    public final Integer getHalign() {
        return halign;
    }

    public final ResourceData getIcon() {
        return icon;
    }

    public final DimensionResource getSize() {
        return size;
    }

    public final DimensionResource getMaximumSize() {
        return maximumSize;
    }

    public final DimensionResource getMinimumSize() {
        return minimumSize;
    }

    public final FrameDecoration getFrameDecoration() {
        return frameDecoration;
    }

    public final String getTitle() {
        return title;
    }

    public final Integer getValign() {
        return valign;
    }

    /**
     * Returns a Boolean rather than a boolean, so testing a null result directly in an if throws
     * NullPointerException.
     */
    public final Boolean isSizeAdjustable() {
        return sizeAdjustable;
    }

    public final Boolean isSizedToContent() {
        return sizedToContent;
    }
}
