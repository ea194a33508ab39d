package vue.exam.core.resource;

import javax.swing.ImageIcon;

/**
 * Represents the main exam window.
 */
public final class Window
{

  /**
   * halign and valign are the only alignment fields and stay mutable through their setters, as
   * does size; every other field is fixed at construction.
   */
  private Integer halign;
  private final ImageIcon icon;
  private DimensionResource size;
  private final DimensionResource maximumSize;
  private final DimensionResource minimumSize;
  /**
   * Boxed Boolean, so isSizeAdjustable and isSizedToContent may return null when null was passed
   * in.
   */
  private final Boolean sizeAdjustable;
  private final Boolean sizedToContent;
  private final String title;
  private Integer valign;
  private final NativeFrameDecoration nativeFrameDecoration;

  /**
   * Constructs an instance with the specified values
   */
  public Window(final String title,
                final ImageIcon icon,
                final Integer halign,
                final Integer valign,
                final Boolean sizedToContent,
                final Boolean isSizeAdjustable,
                final DimensionResource size,
                final DimensionResource maximumSize,
                final DimensionResource minimumSize,
                final NativeFrameDecoration nativeFrameDecoration)
  {
    // Fields are stored exactly as passed; nothing is checked or defaulted, so any argument may be
    // null.
    this.title = title;
    this.icon = icon;
    this.halign = halign;
    this.valign = valign;
    this.sizedToContent = sizedToContent;
    this.sizeAdjustable = isSizeAdjustable;
    this.size = size;
    this.maximumSize = maximumSize;
    this.minimumSize = minimumSize;
    this.nativeFrameDecoration = nativeFrameDecoration;
  }

  /**
   * Retrieves the halign property
   *
   * @return {@link #halign}
   */
  public final Integer getHalign()
  {
    return halign;
  }

  /**
   * Retrieves the window icon
   *
   * @return {@link #icon}
   */
  public final ImageIcon getIcon()
  {
    return icon;
  }

  /**
   * Retrieves the window size
   *
   * @return {@link #size}
   */
  public final DimensionResource getSize()
  {
    return size;
  }

  /**
   * Retrieves the window maximumSize
   *
   * @return {@link #maximumSize}
   */
  public final DimensionResource getMaximumSize()
  {
    return maximumSize;
  }

  /**
   * Retrieves the window minimumSize
   *
   * @return {@link #minimumSize}
   */
  public final DimensionResource getMinimumSize()
  {
    return minimumSize;
  }

  /**
   * Retrieves the nativeFrameDecoration for the window
   *
   * @return {@link #nativeFrameDecoration}
   */
  public final NativeFrameDecoration getNativeFrameDecoration()
  {
    return nativeFrameDecoration;
  }

  /**
   * Retrieves the window title
   *
   * @return {@link #title}
   */
  public final String getTitle()
  {
    return title;
  }

  /**
   * Retrieves the valign property
   *
   * @return {@link #valign}
   */
  public final Integer getValign()
  {
    return valign;
  }

  /**
   * Determines if the window is size adjustable
   *
   * @return {@link #sizeAdjustable}
   */
  public final Boolean isSizeAdjustable()
  {
    return sizeAdjustable;
  }

  /**
   * Determines if the window is sized to content
   *
   * @return {@link #sizedToContent}
   */
  public final Boolean isSizedToContent()
  {
    return sizedToContent;
  }

  /**
   * Sets the halign property
   *
   * @param halign the value
   */
  public final void setHalign(final Integer halign)
  {
    this.halign = halign;
  }

  /**
   * Sets the valign property
   *
   * @param valign the value
   */
  public final void setValign(final Integer valign)
  {
    this.valign = valign;
  }

  /**
   * Sets the window size
   *
   * @param size the size to set
   */
  public final void setSize(final DimensionResource size)
  {
    this.size = size;
  }
}
