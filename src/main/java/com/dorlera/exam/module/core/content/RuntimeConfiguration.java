package com.dorlera.exam.module.core.content;

import com.dorlera.exam.module.core.ViewMode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * A Spring bean that provides access to the runtime configuration.
 */
public final class RuntimeConfiguration{
    /**
     * The default DPI of a configuration.
     */
    public static final int STANDARD_DPI = 72;

    /**
     * The screen DPI that DPI adjusted scaling is relative to.
     */
    public static final int SCREEN_DPI = 96;

    private Map<ColorCategory, Color> colors =
        new EnumMap<ColorCategory, Color>(ColorCategory.class);
    /**
     * Defaults to STANDARD_DPI, which is 72. Scaling divides this by SCREEN_DPI, 96, so the
     * default gives a DPI factor of 0.75.
     */
    private int dpi = STANDARD_DPI;
    private Map<FontCategory, Font> fonts =
        new EnumMap<FontCategory, Font>(FontCategory.class);
    private boolean ltrText = true;
    private Locale locale = Locale.getDefault();
    /**
     * The list is a mutable copy of the JVM locales. The constructor appends the configured codes
     * to it, and getAvailableLocales returns this same list, not a copy.
     */
    private List<Locale> availableLocales = new ArrayList<Locale>(Arrays.asList(Locale.getAvailableLocales()));
    private ViewMode viewMode = ViewMode.CANDIDATE;

    /**
     * Returns the locale appropriate for the Assessment Session Runtime
     * 
     * @return Locale
     */
    public final Locale getLocale(){
        return this.locale;
    }

    /**
     * Sets the locale appropriate for the Assessment Session Runtime
     * 
     * @param locale Locale
     */
    public final void setLocale(Locale locale){
        this.locale = locale;
    }

    /**
     * Returns a list of all locales available.
     * 
     * @return List&lt;Locale&gt;
     */
    public final List<Locale> getAvailableLocales(){
        return availableLocales;
    }

    /**
     * Returns the current zoom factor.
     * 
     * @return double
     */
    public final double getZoomFactor(){
        return this.zoomFactor;
    }

    /**
     * Sets the zoom factor, where 1 is normal size.
     * 
     * @param zoomFactor double
     */
    public final void setZoomFactor(double zoomFactor){
        this.zoomFactor = zoomFactor;
    }

    /**
     * A zoom factor of 1.0 means unscaled; it is declared here but initialised before the
     * constructor body runs.
     */
    private double zoomFactor = 1.0;

    /**
     * Constructs the configuration, adding a locale for each of the provided language codes to the Java default
     * list of available locales.
     * 
     * @param localeCodes List&lt;String&gt;
     */
    public RuntimeConfiguration(List<String> localeCodes){
        for(String localeCode : localeCodes){
            // Codes are lower-cased with the ENGLISH locale so the result does not depend on the
            // default locale. A null list or a null entry throws NullPointerException.
            final Locale locale = new Locale(localeCode.toLowerCase(Locale.ENGLISH));
            availableLocales.add(locale);
        }
    }

    /**
     * Adds a color to the configuration.
     * 
     * @param category ColorCategory
     * @param color Color
     */
    public final void addColor(ColorCategory category, Color color){
        this.colors.put(category, color);
    }

    /**
     * Adds a font to the configuration.
     * 
     * @param category FontCategory
     * @param font Font
     */
    public final void addFont(FontCategory category, Font font){
        this.fonts.put(category, font);
    }

    /**
     * Returns a color to use for the Assessment Session Runtime
     * 
     * @param category ColorCategory
     * @return Color
     */
    public final Color getColor(ColorCategory category){
        return colors.get(category);
    }

    /**
     * Returns the DPI value that presentation elements should be rendered at
     * 
     * @return int
     */
    public final int getDpi(){
        return dpi;
    }

    /**
     * Returns a font to use for the Assessment Session Runtime
     * 
     * @param category FontCategory
     * @return Font
     */
    public final Font getFont(FontCategory category){
        return fonts.get(category);
    }

    public final ViewMode getViewMode(){
        return this.viewMode;
    }

    /**
     * Returns true if all text should be displayed LTR.
     * 
     * @return boolean
     */
    public final boolean isLTRText(){
        return ltrText;
    }

    /**
     * Scales the provided value by the zoom factor. This method is not dpi sensitive. If you want all the scaling by
     * the configuration, use {@link #scaleDPIAdjusted(int)}
     * 
     * @param unscaled int
     * @return int
     */
    public final int scale(final int unscaled){
        // Rounds half up, so with zoom 1.5 a value of 7 gives 10.5, which becomes 11.
        return (int) Math.round(this.zoomFactor * unscaled);
    }

    /**
     * Scales the provided value by the zoom factor and the scaled dpi
     * 
     * @param unscaled int
     * @return int
     */
    public final int scaleDPIAdjusted(final int unscaled){
        // Applies both zoom and dpi/96. For example, zoom 1.0 at 72 dpi turns 100 into 75; zoom
        // 2.0 at 144 dpi turns 100 into 300.
        return (int) Math.round(this.zoomFactor * unscaled * ((double) this.dpi / SCREEN_DPI));
    }

    /**
     * Takes an imageIcon and scales it to match the overall zoomFactor and DPI of the application
     * 
     * @param imageIcon ImageIcon
     * @return ImageIcon
     */
    public final ImageIcon scaleImageIcon(final ImageIcon imageIcon){
        // Uses the same combined factor as scaleDPIAdjusted, zoom times dpi/96.
        final double zoom = this.zoomFactor * this.dpi / SCREEN_DPI;
        return scaleImageIcon(imageIcon, zoom);
    }

    /**
     * Scales an imageIcon by the given factor. The icon itself is returned when no scaling is needed.
     * 
     * @param imageIcon ImageIcon
     * @param scaleValue double
     * @return ImageIcon
     */
    public static ImageIcon scaleImageIcon(final ImageIcon imageIcon, final double scaleValue){
        ImageIcon scaledImageIcon = imageIcon;
        // Any factor other than exactly 1.0 is handled; a factor of 1.0 returns the original icon
        // unchanged.
        if((scaleValue > 1.0 || scaleValue < 1.0)){
            final int w = imageIcon.getIconWidth();
            final int h = imageIcon.getIconHeight();

            // Icons whose size is unknown or zero report a non-positive width or height and are
            // returned unscaled.
            if(w > 0 && h > 0){
                // target dims
                final int tw = (int) (w * scaleValue);
                // Target sizes are truncated, not rounded: 10 times 0.75 gives 7. A factor that
                // truncates to the same size leaves the icon as is.
                final int th = (int) (h * scaleValue);

                if((tw != w) || (th != h)){
                    Image image = imageIcon.getImage();
                    IndexColorModel indexColorModel = null;

                    // image type of the scaled copy, taken from the source image where possible
                    int transparency = BufferedImage.TYPE_INT_ARGB;
                    if(image instanceof BufferedImage){
                        final BufferedImage bufferedImage = (BufferedImage) image;
                        transparency = bufferedImage.getType();
                        // Custom image types cannot be recreated from a type constant, so ARGB is
                        // used instead.
                        if(transparency == BufferedImage.TYPE_CUSTOM){
                            transparency = BufferedImage.TYPE_INT_ARGB;
                        }
                        // Opaque ARGB sources are copied as RGB, which drops the unneeded alpha
                        // channel.
                        if((transparency == BufferedImage.TYPE_INT_ARGB) && (bufferedImage.getTransparency() == Transparency.OPAQUE)){
                            transparency = BufferedImage.TYPE_INT_RGB;
                        }
                        // An indexed copy must reuse the source palette, so the color model is
                        // passed into the new image.
                        if(transparency == BufferedImage.TYPE_BYTE_INDEXED){
                            indexColorModel = (IndexColorModel) bufferedImage.getColorModel();
                        }
                    }

                    final BufferedImage scaledImage;
                    if(indexColorModel == null){
                        scaledImage = new BufferedImage(tw, th, transparency);
                    }else{
                        scaledImage = new BufferedImage(tw, th, transparency, indexColorModel);
                    }
                    final Graphics2D g2d = scaledImage.createGraphics();
                    // Bilinear interpolation smooths the resize compared with the
                    // nearest-neighbour default.
                    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    g2d.drawImage(image, 0, 0, tw, th, null);
                    g2d.dispose();

                    scaledImageIcon = new ImageIcon(scaledImage);
                }
            }
        }
        return scaledImageIcon;
    }

    /**
     * Sets the DPI to be used to render graphical elements
     * 
     * @param dpi int
     */
    public final void setDpi(int dpi){
        this.dpi = dpi;
    }

    /**
     * Sets whether text should be displayed LTR
     * 
     * @param ltrText boolean
     */
    public final void setLTRText(boolean ltrText){
        this.ltrText = ltrText;
    }

    public final void setViewMode(ViewMode viewMode){
        this.viewMode = viewMode;
    }

    /**
     * Color categories that can be specified in the configuration. These are used to style the Assessment Session
     * Runtime
     * 
     */
    public enum ColorCategory{
        BORDER("borderColor"),
        CONTENT_BACKGROUND("contentBackgroundColor"),
        CONTENT_FOREGROUND("contentForegroundColor"),
        CONTROL_BACKGROUND("controlBackgroundColor"),
        CONTROL_DISABLED_BACKGROUND("controlDisabledBackgroundColor"),
        CONTROL_DISABLED_FOREGROUND("controlDisabledForegroundColor"),
        CONTROL_FOREGROUND("controlForegroundColor"),
        HIGHLIGHT_FOREGROUND("contentHighlightForegroundColor");

        /**
         * Returns the ColorCategory that matches the provided color name
         * 
         * @param name String
         * @return ColorCategory
         */
        public static ColorCategory forName(String name){
            for(ColorCategory value : ColorCategory.values()){
                // The name is matched case-insensitively; an unknown name throws
                // IllegalArgumentException instead of returning null, and a null name throws
                // NullPointerException.
                if(value.configName.equalsIgnoreCase(name.toLowerCase(Locale.US))){
                    return value;
                }
            }
            throw new IllegalArgumentException("No such color category named '" + name + '\'');
        }

        private final String configName;

        /**
         * The single constructor for the enum.
         * 
         * @param name String
         */
        @SuppressWarnings("hiding")
        private ColorCategory(final String name){
            this.configName = name;
        }

        public final String getName(){
            return this.configName;
        }
    }

    /**
     * Font categories that can be specified in the configuration. These are used to style the Assessment Session
     * Runtime 
     */
    public enum FontCategory{
        ITEM_TEXT("itemtext"),
        LARGE("large"),
        MESSAGE("message"),
        NORMAL("normal"),
        SMALL("small"),
        TEXT_ENTRY("textentry"),
        TOOLTIP("tooltip");

        /**
         * Returns the FontCategory for the provided name.
         * 
         * @param name String
         * @return FontCategory
         */
        public static FontCategory forName(String name){
            for(FontCategory value : FontCategory.values()){
                // Only the argument is lower-cased, which works because every configName here is
                // already lower-case. An unknown name throws IllegalArgumentException.
                if(value.configName.equals(name.toLowerCase(Locale.US))){
                    return value;
                }
            }
            throw new IllegalArgumentException("No such font category named '" + name + '\'');
        }

        private final String configName;

        /**
         * Constructor
         * 
         * @param configName String
         */
        @SuppressWarnings("hiding")
        private FontCategory(String configName){
            this.configName = configName;
        }
    }
}
