/*
 * Adapts a ResourceProvider to the ResourceContainer interface: each getter asks the provider for
 * a model object and turns it into an AWT or Swing value, such as a Color parsed from its HTML
 * text, a Font, an ImageIcon built from bytes, or Border, Button and Window objects. Properties,
 * messages, streams and web providers pass through unchanged. Button and image icons are kept in
 * three per-instance HashMaps keyed by group plus key or by URI, and clearCaches empties them all.
 * Static helpers format colours as hex strings and map language codes.
 */
package vue.exam.core.resource;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.dorlera.core.ui.util.DisplayUtils;

import vue.exam.core.resource.model.BorderLineResource;
import vue.exam.core.resource.model.BorderLineResource$LineStyle;
import vue.exam.core.resource.model.BorderResource;
import vue.exam.core.resource.model.ButtonResource;
import vue.exam.core.resource.model.ColorResource;
import vue.exam.core.resource.model.FontResource;
import vue.exam.core.resource.model.FontResource$FontStyle;
import vue.exam.core.resource.model.FontResource$FontWeight;
import vue.exam.core.resource.model.FrameDecoration$IconSize;
import vue.exam.core.resource.model.InputEventsResource.KeyboardEvent;
import vue.exam.core.resource.model.ResourceData;
import vue.exam.core.resource.model.WebProvider;
import vue.exam.core.resource.model.WindowResource;

/**
 * an implementation of the {@linkplain vue.exam.core.resource.ResourceContainer}
 * interface that uses a {@linkplain vue.exam.core.resource.ResourceProvider} as the
 * delegate for the actual loading/returning of the resources.
 */
public class ResourceProviderAdaptor implements ResourceContainer {

    private final ResourceProvider resourceProvider;
    /**
     * Maps group plus key to a map of the five button icons, stored under the names icon,
     * rolloverIcon, selectedIcon, disabledIcon and selectedRolloverIcon; its value type is Object,
     * so each lookup needs an unchecked cast.
     */
    private final Map<String, Object> buttonCache = new HashMap<>();
    /**
     * Icons by group plus key; a null icon is stored as well, so a missing image is not requested
     * again until clearCaches runs.
     */
    private final Map<String, ImageIcon> imageCache = new HashMap<>();
    /**
     * Icons by URI; only images that were found are stored here.
     */
    private final Map<String, ImageIcon> imageByUriCache = new HashMap<>();

    public ResourceProviderAdaptor(@NotNull final ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    @Override
    public Border getBorderResource(String resourceGroup, String key) {
        // A missing border gives null; the inner and outer lines are converted separately, and
        // either may come back null from toBorderLine.
        BorderResource resource = getResourceProvider().getBorderResource(resourceGroup, key);

        if (resource != null) {
            BorderLineResource innerLine = resource.getInner();
            BorderLineResource outerLine = resource.getOuter();
            BorderLine inner = toBorderLine(innerLine);
            BorderLine outer = toBorderLine(outerLine);

            return new Border(inner, outer);
        }
        return null;
    }

    @Override
    public Button getButtonResource(final String resourceGroup, final String key) {
        // The provider is asked on every call, so text, tooltips and mnemonic always come from the
        // current resource; only the decoded icons are reused.
        ButtonResource resource = getResourceProvider().getButtonResource(resourceGroup, key);

        ImageIcon icon = null;
        ImageIcon rolloverIcon = null;
        ImageIcon selectedIcon = null;
        ImageIcon disabledIcon = null;
        ImageIcon selectedRolloverIcon = null;

        if (resource != null) {
            // Group and key are joined with no separator, e.g. group "dialog" and key "ok" give
            // "dialogok".
            String cacheKey = resourceGroup + key;
            if (buttonCache.containsKey(cacheKey)) {
                Map<String, ImageIcon> imageMap = (Map<String, ImageIcon>) buttonCache.get(cacheKey);

                icon = imageMap.get("icon");
                rolloverIcon = imageMap.get("rolloverIcon");
                selectedIcon = imageMap.get("selectedIcon");
                disabledIcon = imageMap.get("disabledIcon");
                selectedRolloverIcon = imageMap.get("selectedRolloverIcon");
            } else {
                // Each state image is decoded on its own; missing data gives a null icon, which is
                // cached in the map like any other.
                icon = toImageIcon(resource.getImageData());
                rolloverIcon = toImageIcon(resource.getRolloverImageData());
                selectedIcon = toImageIcon(resource.getSelectedImageData());
                disabledIcon = toImageIcon(resource.getDisabledImageData());
                selectedRolloverIcon = toImageIcon(resource.getSelectedRolloverImageData());

                Map<String, ImageIcon> imageMap = new HashMap<>();
                imageMap.put("icon", icon);
                imageMap.put("rolloverIcon", rolloverIcon);
                imageMap.put("selectedIcon", selectedIcon);
                imageMap.put("disabledIcon", disabledIcon);
                imageMap.put("selectedRolloverIcon", selectedRolloverIcon);

                buttonCache.put(cacheKey, imageMap);
            }

            // Button takes the disabled icon before the selected one, unlike the order in which
            // they are loaded above.
            return new Button(
                    resource.getText(),
                    resource.getToolTips(),
                    resource.getMnemonic(),
                    icon,
                    rolloverIcon,
                    disabledIcon,
                    selectedIcon,
                    selectedRolloverIcon,
                    resource
            );
        }

        return null;
    }

    @Override
    public Color getColorResource(String resourceGroup, String key, boolean returnDefaultIfNull) {
        // returnDefaultIfNull goes to the provider unchanged; a null result gives null here
        // instead of a decoded colour.
        ColorResource colorResource = getResourceProvider().getColorResource(resourceGroup, key, returnDefaultIfNull);

        if (colorResource == null)
            return null;
        else
            return Color.decode(colorResource.getHtmlColor());
    }

    public ResourceProvider getResourceProvider() {
        return this.resourceProvider;
    }

    @Override
    public ResourceContainer getDelegate() {
        // A new adaptor is built on each call, so the returned container starts with empty caches
        // and shares none with this one.
        if (getResourceProvider().getDelegate() == null)
            return null;

        return new ResourceProviderAdaptor(getResourceProvider().getDelegate());
    }

    @Override
    public DimensionResource getDimensionResource(String resourceGroup, String key) {
        return toDimensionResource(getResourceProvider().getDimensionResource(resourceGroup, key));
    }

    @Override
    public Font getFontResource(String resourceGroup, String key) {
        FontResource resource = getResourceProvider().getFontResource(resourceGroup, key);

        if (resource == null)
            return null;

        FontResource fontResource = resource;

        // Style bits are OR-ed onto PLAIN (0): italic gives 2, bold gives 1, and both give 3; any
        // other style or weight, including null, leaves its bit unset.
        int fontStyle = Font.PLAIN;

        if (FontResource$FontStyle.italic.equals(fontResource.getFontStyle()))
            fontStyle |= Font.ITALIC;

        if (FontResource$FontWeight.bold.equals(fontResource.getFontWeight()))
            fontStyle |= Font.BOLD;

        return new Font(fontResource.getFontFamily(), fontStyle, fontResource.getFontSize());
    }

    @Override
    public ImageIcon getImageResource(String resourceGroup, String key) {
        ImageIcon icon = null;
        String cacheKey = resourceGroup + key;
        // containsKey is used instead of a null check on get, so a cached null counts as a hit.
        if (imageCache.containsKey(cacheKey)) {
            icon = imageCache.get(cacheKey);
        } else {
            ResourceData imageData = getResourceProvider().getImageResource(resourceGroup, key);
            icon = toImageIcon(imageData);
            imageCache.put(cacheKey, icon);
        }
        return icon;
    }

    @Override
    public ImageIcon getImageResourceByURI(String uri) {
        ImageIcon icon = null;
        if (imageByUriCache.containsKey(uri)) {
            icon = imageByUriCache.get(uri);
        } else {
            ResourceData imageData = getResourceProvider().getImageResourceByURI(uri);

            // A null result is not cached, so each later call for this URI asks the provider
            // again.
            if (imageData != null) {
                icon = toImageIcon(imageData);
                imageByUriCache.put(uri, icon);
            }
        }
        return icon;
    }

    @Override
    public InputEventsResource getInputEvents(final String resourceGroup, final String key) {
        // Each model keyboard or mouse event becomes an entry whose modifiers are joined with
        // commas, e.g. ["ctrl", "shift"] gives "ctrl,shift" and an empty list gives an empty
        // string.
        vue.exam.core.resource.model.InputEventsResource delegate =
                getResourceProvider().getInputEvents(resourceGroup, key);

        InputEventsResource inputEvents = new InputEventsResource();

        for (KeyboardEvent event : delegate.getKeyboardEvents()) {

            StringBuilder modifiers = new StringBuilder();
            for (String mod : event.getModifiers()) {
                // The comma goes before every modifier except the first.
                if (modifiers.length() > 0)
                    modifiers.append(",");
                modifiers.append(mod);
            }

            inputEvents.addKeyboardEvent(
                    modifiers.toString(),
                    event.getVirtualKey()
            );
        }

        for (vue.exam.core.resource.model.InputEventsResource.MouseEvent event : delegate.getMouseEvents()) {

            StringBuilder modifiers = new StringBuilder();
            for (String mod : event.getModifiers()) {
                if (modifiers.length() > 0)
                    modifiers.append(",");
                modifiers.append(mod);
            }

            // Mouse buttons are passed by the name of their enum constant.
            inputEvents.addMouseEvent(
                    modifiers.toString(),
                    event.getButton().name()
            );
        }

        return inputEvents;
    }

    @Override
    public Message getMessageResource(final String resourceGroup, final String key) {
        return getResourceProvider().getMessageResource(resourceGroup, key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<String> getOrderedPropertyListResource(String resourceGroup, String key) {
        return getResourceProvider().getOrderedPropertyListResource(resourceGroup, key);
    }

    @Override
    public String getPropertyResource(String resourceGroup, String key) {
        return getResourceProvider().getPropertyResource(resourceGroup, key);
    }

    @Override
    public InputStream getResourceAsStream(String uri) {
        return getResourceProvider().getResourceAsStream(uri);
    }

    @Override
    public <T> Map<String, T> getResources(String groupUri, Class<T> type) {

        // This branch is taken whenever a Color can be assigned to the requested type, so both
        // Color.class and Object.class land here; each provider value is then cast to
        // ColorResource and decoded, and the TreeMap returns the keys in sorted order.
        if (type.isAssignableFrom(java.awt.Color.class)) {
            Map<String, T> map = new TreeMap<>();

            Map<String, T> resources = getResourceProvider().getResources(groupUri, type);
            for (String key : resources.keySet()) {
                map.put(key, (T) Color.decode(((ColorResource) resources.get(key)).getHtmlColor()));
            }

            return map;
        } else
            return getResourceProvider().getResources(groupUri, type);
    }


    @Override
    public WebProvider getWebMaterialProvider(final String resourceGroup, final String key) {
        return getResourceProvider().getWebMaterialProvider(resourceGroup, key);
    }

    @Override
    public Window getWindowResource(String resourceGroup, String key) {

        WindowResource resource = getResourceProvider().getWindowResource(resourceGroup, key);
        Window window = null;

        if (resource != null) {
            Integer horizontalAlignment = resource.getHalign();
            Integer verticalAlignment = resource.getValign();

            // The window icon and all three sizes are converted separately; a null model value
            // stays null.
            ImageIcon icon = toImageIcon(resource.getIcon());

            DimensionResource size = toDimensionResource(resource.getSize());
            DimensionResource minimumSize = toDimensionResource(resource.getMinimumSize());
            DimensionResource maximumSize = toDimensionResource(resource.getMaximumSize());

            // Stays null when the resource has no frame decoration.
            NativeFrameDecoration decoration = null;

            if (resource.getFrameDecoration() != null) {
                decoration = new NativeFrameDecoration(resource.getFrameDecoration().getTitle());

                // One image is requested for every IconSize; a size that has no image is left out
                // of the decoration.
                for (FrameDecoration$IconSize iconSize : FrameDecoration$IconSize.values()) {
                    // The two IconSize enums are matched by name: each model size is looked up
                    // again by its name, and the UI size with the same name receives the image.
                    final ImageIcon iconImage = toImageIcon(resource.getFrameDecoration().getImage(
                            FrameDecoration$IconSize.forName(iconSize.getName()))
                    );

                    if (iconImage != null)
                        decoration.addImage(
                                NativeFrameDecoration.IconSize.forName(iconSize.getName()),
                                iconImage.getImage());
                }
            }

            // Window takes the maximum size before the minimum size.
            window = new Window(
                    resource.getTitle(),
                    icon,
                    horizontalAlignment,
                    verticalAlignment,
                    resource.isSizedToContent(),
                    resource.isSizeAdjustable(),
                    size,
                    maximumSize,
                    minimumSize,
                    decoration
            );
        }

        return window;
    }

    /**
     * Returns null for a null resource, or for a painted line whose border style is none of LINE,
     * BEVEL or EMPTY; an unpainted line always becomes an empty border of its four widths,
     * whatever its style.
     */
    private static BorderLine toBorderLine(@Nullable BorderLineResource resource) {
        BorderLine returnValue = null;

        if (resource != null) {
            if (resource.isPainted()) {
                // Any line style other than SOLID, null included, maps to DASHED.
                Border.LineStyle lineStyle = (BorderLineResource$LineStyle.SOLID.equals(resource.getLineStyle()))
                        ? Border.LineStyle.SOLID
                        : Border.LineStyle.DASHED;

                switch (resource.getBorderStyle()) {
                    case LINE:
                        returnValue = new BorderSolid(Color.decode(resource.getColor().getHtmlColor()),
                                resource.getThickness(), lineStyle);
                        break;

                    case BEVEL:
                        // Bevel colours go in the order highlight outer, highlight inner, shadow
                        // outer, shadow inner, each decoded from its HTML text.
                        returnValue = new BorderBevel(
                                resource.getThickness(),
                                lineStyle,
                                Color.decode(resource.getHighlightOuterColor().getHtmlColor()),
                                Color.decode(resource.getHighlightInnerColor().getHtmlColor()),
                                Color.decode(resource.getShadowOuterColor().getHtmlColor()),
                                Color.decode(resource.getShadowInnerColor().getHtmlColor())
                        );
                        break;

                    case EMPTY:
                        // Widths go in the order top, left, bottom, right, the same as in the
                        // unpainted case below.
                        returnValue = new BorderEmpty(
                                resource.getTopWidth(),
                                resource.getLeftWidth(),
                                resource.getBottomWidth(),
                                resource.getRightWidth()
                        );
                        break;

                    default:
                        break;
                }
            } else {
                returnValue = new BorderEmpty(
                        resource.getTopWidth(),
                        resource.getLeftWidth(),
                        resource.getBottomWidth(),
                        resource.getRightWidth()
                );
            }
        }

        return returnValue;
    }

    /**
     * Width and height become text through String.valueOf; when the resource is scalable, both get
     * a trailing "%". A null resource gives null.
     */
    private static DimensionResource toDimensionResource(vue.exam.core.resource.model.DimensionResource resource) {
        DimensionResource returnValue = null;

        if (resource != null) {

            String width = String.valueOf(resource.getDimension().getWidth());

            if (resource.isScalable())
                width = width + "%";

            String height = String.valueOf(resource.getDimension().getHeight());

            if (resource.isScalable())
                height = height + "%";

            returnValue = new DimensionResource(width, height);
        }

        return returnValue;
    }

    private static ImageIcon toImageIcon(ResourceData resourceData) {
        // Null data gives null; if createImageIcon returns null, null is returned without a
        // description being set.
        ImageIcon image = (resourceData == null)
                ? null
                : DisplayUtils.createImageIcon(resourceData.getBytes());

        if (image != null)
            image.setDescription(resourceData.getDescription());

        return image;
    }

    @Override
    public void setDelegate(ResourceContainer delegate) {
        // The delegate must be a ResourceProviderAdaptor, or this cast throws ClassCastException;
        // only its wrapped provider is handed on, not its caches.
        getResourceProvider().setDelegate(((ResourceProviderAdaptor) delegate).getResourceProvider());
    }

    /**
     * Get the hex string for this color
     *
     * @return the color in hex, prefixed with the #
     */
    public static String getHex(Color color) {
        return toHex(color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Each component is masked to its low byte and written as two upper-case hex digits, e.g.
     * toHex(255, 0, 10) gives "#FF000A".
     */
    public static String toHex(int r, int g, int b) {
        StringBuilder builder = new StringBuilder("#");
        builder.append(toHexComponent(r));
        builder.append(toHexComponent(g));
        builder.append(toHexComponent(b));

        return builder.toString();
    }

    private static String toHexComponent(int value) {
        // Masking with 0xFF keeps only the low 8 bits, so 300 becomes 44 ("2c") and -1 becomes 255
        // ("ff").
        StringBuilder builder = new StringBuilder(Integer.toHexString(value & 0xFF));

        // Single digits get a leading zero, e.g. 10 gives "a", then "0a", which is upper-cased to
        // "0A".
        while (builder.length() < 2) {
            builder.insert(0, "0");
        }

        return builder.toString().toUpperCase();
    }

    public static ResourceLanguage getResourceLanguage(LanguageCode languageCode) {
        // Used by the subclass to turn a LanguageCode into the ResourceLanguage that its provider
        // and factory take.
        return ResourceLanguage.fromID(languageCode.getID());
    }

    /**
     * Empties all three icon caches, so later getters decode their images again from the provider.
     */
    protected final void clearCaches() {
        buttonCache.clear();
        imageCache.clear();
        imageByUriCache.clear();
    }
}
