package vue.exam.core.resource;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;

import vue.exam.core.resource.model.BorderResource;
import vue.exam.core.resource.model.ButtonResource;
import vue.exam.core.resource.model.ColorResource;
import vue.exam.core.resource.model.DimensionResource;
import vue.exam.core.resource.model.FontResource;
import vue.exam.core.resource.model.FontResource$FontStyle;
import vue.exam.core.resource.model.FontResource$FontWeight;
import vue.exam.core.resource.model.InputEventsResource;
import vue.exam.core.resource.model.ResourceData;
import vue.exam.core.resource.model.WebProvider;
import vue.exam.core.resource.model.WindowResource;

/**
 * Concrete {@link ResourceProvider} backed by instance-level {@link HashMap} stores.
 *
 * <p>Resources of every supported type are stored in per-type maps, keyed by the concatenation
 * {@code area + name}. The {@code document} and {@code resourceLanguage} arguments of the {@code get…}
 * accessors play no part in the local lookup; they are only passed on to the delegate.
 *
 * <p>A single optional {@linkplain #getDelegate() delegate} provider is supported; whenever a lookup
 * misses in this instance, the delegate (if present) is consulted. {@link #getResources(String, Class)}
 * and {@link #getResources(String, Class, Document, ResourceLanguage)} in this class are <em>not</em>
 * delegate-aware and only return entries registered directly in this instance.
 *
 * <p>{@link #makeDefaultResourceContainer()} builds a pre-populated container with default fonts, colors,
 * properties, and button resources.
 */
public final class TransientResourceProvider implements ResourceProvider {

    /**
     * Every store is keyed by plain concatenation with no separator, so area "A.B" with name "C"
     * and area "A." with name "BC" both give the key "A.BC" and overwrite each other.
     */
    private final Map<String, BorderResource> borderResources = new HashMap<>();
    private final Map<String, ButtonResource> buttonResources = new HashMap<>();
    private final Map<String, Class> componentClasses = new HashMap<>();
    private final Map<String, ColorResource> colorResources = new HashMap<>();
    private final Map<String, DimensionResource> dimensionResources = new HashMap<>();
    private final Map<String, FontResource> fontResources = new HashMap<>();
    /**
     * Kept apart from imageResources so that a URI lookup never hits a category-plus-name key and
     * a category-plus-name lookup never hits a URI.
     */
    private final Map<String, ResourceData> imageResourcesByUri = new HashMap<>();
    private final Map<String, ResourceData> imageResources = new HashMap<>();
    private final Map<String, InputEventsResource> inputEventsResources = new HashMap<>();
    private final Map<String, Message> messageResources = new HashMap<>();
    private final Map<String, List<String>> orderedPropertyResources = new HashMap<>();
    private final Map<String, String> propertyResources = new HashMap<>();
    private final Map<String, WindowResource> windowResources = new HashMap<>();

    /**
     * The stored stream object itself is handed back on every lookup, so a second reader starts
     * wherever the previous one stopped.
     */
    private final Map<String, InputStream> inputStreamResourcesByUri = new HashMap<>();

    /**
     * When null, every miss ends the lookup; the getters that have one then throw
     * ResourceNotFoundException and the rest return null.
     */
    private ResourceProvider delegate;

    /**
     * Registers a {@link BorderResource} under the given {@code category} and {@code name}, overwriting
     * any previously registered border with the same key.
     *
     * @param category the resource area/category.
     * @param name the resource name.
     * @param borderResource the border to register.
     */
    public final void addBorderResource(String category, String name, BorderResource borderResource)
    {
        borderResources.put(category + name, borderResource);
    }

    /**
     * Registers a {@link ButtonResource} under the given {@code category} and {@code name}, overwriting
     * any previously registered button with the same key.
     *
     * @param category the resource area/category.
     * @param name the resource name.
     * @param newButtonResource the button to register.
     */
    public final void addButtonResource(String category, String name, ButtonResource newButtonResource)
    {
        buttonResources.put(category + name, newButtonResource);
    }

    /**
     * Registers a {@link ColorResource} under the given {@code category} and {@code name}, overwriting
     * any previously registered color with the same key.
     *
     * @param category the resource area/category.
     * @param name the resource name.
     * @param colorResource the color to register.
     */
    public final void addColorResource(String category, String name, ColorResource colorResource)
    {
        colorResources.put(category + name, colorResource);
    }

    /**
     * Registers a component class under the given {@code category} and {@code name}, overwriting any
     * previously registered class with the same key.
     *
     * @param category the resource category.
     * @param name the resource name.
     * @param className the component class to associate with the key.
     */
    public final void addComponentClassResource(String category, String name, Class className)
    {
        componentClasses.put(category + name, className);
    }

    /**
     * Registers a {@link DimensionResource} under the given {@code category} and {@code name}, overwriting
     * any previously registered dimension with the same key.
     *
     * @param category the resource category.
     * @param name the resource name.
     * @param dimensionResource the dimension to register.
     */
    public final void addDimensionResource(String category, String name, DimensionResource dimensionResource)
    {
        dimensionResources.put(category + name, dimensionResource);
    }

    /**
     * Registers a {@link FontResource} under the given {@code category} and {@code name}, overwriting
     * any previously registered font with the same key.
     *
     * @param category the resource category.
     * @param name the resource name.
     * @param fontResource the font to register.
     */
    public final void addFontResource(String category, String name, FontResource fontResource)
    {
        fontResources.put(category + name, fontResource);
    }

    /**
     * Registers a {@link ResourceData} image under the given URI, overwriting any image previously
     * registered for the same URI in this store.
     *
     * @param uri the URI to associate with the image.
     * @param image the image data to register.
     */
    public final void addImageResourceByURI(String uri, ResourceData image)
    {
        imageResourcesByUri.put(uri, image);
    }

    /**
     * Registers an {@link InputEventsResource} under the given {@code category}, overwriting any
     * previously registered input-events resource with the same key.
     *
     * @param category the resource category.
     * @param iemap the input-events mapping to register.
     */
    public final void addInputEventsResourceMap(String category, InputEventsResource iemap)
    {
        // Keyed by category alone; getInputEvents falls back to this key when area plus name misses.
        inputEventsResources.put(category, iemap);
    }

    /**
     * Registers a {@link ResourceData} image under the given {@code category} and {@code name},
     * overwriting any previously registered image with the same key.
     *
     * @param category the resource category.
     * @param name the resource name.
     * @param imageResource the image to register.
     */
    public final void addImageResource(String category, String name, ResourceData imageResource)
    {
        imageResources.put(category + name, imageResource);
    }

    /**
     * Registers a {@link Message} under the given {@code category} and {@code name}, overwriting any
     * previously registered message with the same key.
     *
     * @param category the resource category.
     * @param name the resource name.
     * @param message the message to register.
     */
    public final void addMessageResource(String category, String name, Message message)
    {
        messageResources.put(category + name, message);
    }

    /**
     * Registers an ordered property list under the given {@code category} and {@code name}, overwriting
     * any previously registered ordered list with the same key. The supplied list is stored by reference.
     *
     * @param category the resource category.
     * @param name the resource name.
     * @param properties the ordered list of property names to register.
     */
    public final void addOrderedPropertyResource(String category, String name, List<String> properties)
    {
        orderedPropertyResources.put(category + name, properties);
    }

    /**
     * Registers a property (string) resource under the given {@code category} and {@code name},
     * overwriting any previously registered property with the same key.
     *
     * @param category the resource category.
     * @param name the resource name.
     * @param property the property value to register.
     */
    public final void addPropertyResource(String category, String name, String property)
    {
        propertyResources.put(category + name, property);
    }

    /**
     * Registers a {@link WindowResource} under the given {@code category} and {@code name}, overwriting
     * any previously registered window with the same key.
     *
     * @param category the resource category.
     * @param name the resource name.
     * @param windowResource the window to register.
     */
    public final void addWindowResource(String category, String name, WindowResource windowResource)
    {
        windowResources.put(category + name, windowResource);
    }

    /**
     * Registers an {@link InputStream} under the given URI so that it can be retrieved later via
     * {@link #getResourceAsStream(String)}, overwriting any stream previously registered for the same
     * URI.
     *
     * @param uri the URI to associate with the stream.
     * @param is the input stream to register.
     */
    public final void addInputStreamResourceByURI(String uri, InputStream is)
    {
        inputStreamResourcesByUri.put(uri, is);
    }

    /**
     * Looks up a {@link BorderResource} registered under the given category/name in this instance, delegating to
     * the {@linkplain #getDelegate() delegate} if no local resource is found. If neither is present, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final BorderResource getBorderResource(String area, String borderName)
    {
        BorderResource retVal = borderResources.get(area + borderName);
        // Only a null local result falls through to the delegate, so a local entry always shadows
        // one of the same key in the delegate.
        if (retVal == null && delegate != null) {
            retVal = delegate.getBorderResource(area, borderName);
        }
        if (retVal == null) {
            // The label reads "ButtonResource" although this is a border lookup, so messages for a
            // missing border name the button type.
            throw new ResourceNotFoundException("ButtonResource", area, borderName);
        }
        return retVal;
    }

    /**
     * Looks up a {@link ButtonResource} registered under the given category/name in this instance, delegating to
     * the {@linkplain #getDelegate() delegate} if no local resource is found. If neither is present, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final ButtonResource getButtonResource(String area, String buttonName)
    {
        ButtonResource retVal = buttonResources.get(area + buttonName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getButtonResource(area, buttonName);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("ButtonResource", area, buttonName);
        }
        return retVal;
    }

    /**
     * Looks up a {@link ButtonResource} registered under the given category/name in this instance, delegating to
     * the {@linkplain #getDelegate() delegate} if no local resource is found. The {@code messageDocument} and
     * {@code resourceLanguage} arguments are only passed on to the delegate. If no resource is found, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final ButtonResource getButtonResource(String area, String buttonName, Document messageDocument, ResourceLanguage resourceLanguage)
    {
        ButtonResource retVal = buttonResources.get(area + buttonName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getButtonResource(area, buttonName, messageDocument, resourceLanguage);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("ButtonResource", area, buttonName, resourceLanguage);
        }
        return retVal;
    }

    /**
     * Looks up a {@link ColorResource} registered under the given category/name in this instance, delegating to
     * the {@linkplain #getDelegate() delegate} if no local resource is found. If no resource is found and
     * {@code isOptional} is {@code false}, fails with {@link ResourceNotFoundException}; otherwise returns
     * {@code null}.
     */
    @Override
    public final ColorResource getColorResource(String area, String colorName, boolean isOptional)
    {
        ColorResource retVal = colorResources.get(area + colorName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getColorResource(area, colorName, isOptional);
        }
        // With isOptional true a miss returns null, both here and through the delegate, which
        // receives the same flag.
        if (retVal == null && !isOptional) {
            throw new ResourceNotFoundException("color", area, colorName);
        }
        return retVal;
    }

    /** Returns the optional delegate provider consulted whenever a lookup misses in this instance. */
    @Override
    public final ResourceProvider getDelegate()
    {
        return delegate;
    }

    /**
     * Looks up a {@link DimensionResource} registered under the given category/name in this instance, delegating to
     * the {@linkplain #getDelegate() delegate} if no local resource is found. If neither is present, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final DimensionResource getDimensionResource(String area, String dimensionName)
    {
        DimensionResource retVal = dimensionResources.get(area + dimensionName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getDimensionResource(area, dimensionName);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("dimension", area, dimensionName);
        }
        return retVal;
    }

    /**
     * Looks up a {@link FontResource} registered under the given category/name in this instance, delegating to the
     * {@linkplain #getDelegate() delegate} if no local resource is found. If neither is present, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final FontResource getFontResource(String area, String fontName)
    {
        FontResource retVal = fontResources.get(area + fontName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getFontResource(area, fontName);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("font", area, fontName);
        }
        return retVal;
    }

    /**
     * Looks up a {@link ResourceData} image registered under the given category/name in this instance, delegating
     * to the {@linkplain #getDelegate() delegate} if no local resource is found.
     *
     * @param localeValue the resource category.
     * @param imageName the image name to fetch.
     * @throws ResourceNotFoundException if no image is found, either locally or via the delegate.
     */
    @Override
    public final ResourceData getImageResource(String localeValue, String imageName)
    {
        ResourceData retVal = imageResources.get(localeValue + imageName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getImageResource(localeValue, imageName);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("image", localeValue, imageName);
        }
        return retVal;
    }

    /**
     * Looks up a {@link ResourceData} stored under {@code imageUri} in this instance, delegating to the
     * {@linkplain #getDelegate() delegate} if no local resource is found. If neither is present, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final ResourceData getImageResourceByURI(String imageUri)
    {
        ResourceData retVal = imageResourcesByUri.get(imageUri);
        if (retVal == null && delegate != null) {
            retVal = delegate.getImageResourceByURI(imageUri);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("image", "URI", imageUri);
        }
        return retVal;
    }

    /**
     * Looks up an {@link InputEventsResource} registered under the given category/name in this instance, delegating
     * to the {@linkplain #getDelegate() delegate} if no local resource is found. If neither is present, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final InputEventsResource getInputEvents(String area, String inputEventsName)
    {
        InputEventsResource retVal = inputEventsResources.get(area + inputEventsName);
        if (retVal == null) {
            retVal = inputEventsResources.get(area);
        }
        if (retVal == null && delegate != null) {
            retVal = delegate.getInputEvents(area, inputEventsName);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("InputEvents", area, inputEventsName);
        }
        return retVal;
    }

    /**
     * Looks up a {@link Message} registered under the given category/name in this instance, delegating to the
     * {@linkplain #getDelegate() delegate} if no local resource is found. If neither is present, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final Message getMessageResource(String area, String messageName)
    {
        Message retVal = messageResources.get(area + messageName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getMessageResource(area, messageName);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("message", area, messageName);
        }
        return retVal;
    }

    /**
     * Looks up a {@link Message} registered under the given category/name in this instance, delegating to the
     * {@linkplain #getDelegate() delegate} if no local resource is found. The {@code messageDocument} and
     * {@code resourceLanguage} arguments are only passed on to the delegate. If no resource is found, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final Message getMessageResource(String area, String messageName, Document messageDocument, ResourceLanguage resourceLanguage)
    {
        Message retVal = messageResources.get(area + messageName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getMessageResource(area, messageName, messageDocument, resourceLanguage);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("message", area, messageName, resourceLanguage);
        }
        return retVal;
    }

    /**
     * Looks up an ordered property list registered under the given category/name in this instance, delegating to the
     * {@linkplain #getDelegate() delegate} if no local resource is found. Unlike the other {@code get…Resource}
     * accessors, a missing resource here is <em>not</em> an error: this method simply returns {@code null}.
     */
    @Override
    public final List<String> getOrderedPropertyListResource(String procedureType, String listName)
    {
        // A missing list returns null rather than throwing, so callers must check for null.
        List<String> retVal = orderedPropertyResources.get(procedureType + listName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getOrderedPropertyListResource(procedureType, listName);
        }
        return retVal;
    }

    /**
     * Looks up a property (string) resource registered under the given category/name in this instance, delegating to
     * the {@linkplain #getDelegate() delegate} if no local resource is found. Unlike the other {@code get…Resource}
     * accessors, a missing resource here is <em>not</em> an error: this method simply returns {@code null}.
     */
    @Override
    public final String getPropertyResource(String area, String propertyName)
    {
        String retVal = propertyResources.get(area + propertyName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getPropertyResource(area, propertyName);
        }
        return retVal;
    }

    /**
     * Looks up a property (string) resource registered under the given category/name in this instance, delegating to
     * the {@linkplain #getDelegate() delegate} if no local resource is found. The {@code messageDocument} and
     * {@code resourceLanguage} arguments are only passed on to the delegate. A missing resource is <em>not</em> an
     * error: this method simply returns {@code null}.
     */
    @Override
    public final String getPropertyResource(String area, String propertyName, Document messageDocument, ResourceLanguage resourceLanguage)
    {
        String retVal = propertyResources.get(area + propertyName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getPropertyResource(area, propertyName, messageDocument, resourceLanguage);
        }
        return retVal;
    }

    /**
     * Delegates to the {@linkplain #getDelegate() delegate} for the {@linkplain WebProvider} registered under the
     * given category/name. If no delegate is configured, or the delegate lookup misses, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final WebProvider getWebMaterialProvider(String area, String webMaterialName)
    {
        // No local store exists for web providers, so without a delegate this always throws.
        WebProvider retVal = null;
        if (delegate != null) {
            retVal = delegate.getWebMaterialProvider(area, webMaterialName);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("webMaterialResource", area, webMaterialName);
        }
        return retVal;
    }

    /**
     * Looks up a {@link WindowResource} registered under the given category/name in this instance, delegating to the
     * {@linkplain #getDelegate() delegate} if no local resource is found. If neither is present, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final WindowResource getWindowResource(String area, String windowName)
    {
        WindowResource retVal = windowResources.get(area + windowName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getWindowResource(area, windowName);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("window", area, windowName);
        }
        return retVal;
    }

    /**
     * Looks up a {@link WindowResource} registered under the given category/name in this instance, delegating to the
     * {@linkplain #getDelegate() delegate} if no local resource is found. The {@code messageDocument} and
     * {@code resourceLanguage} arguments are only passed on to the delegate. If neither is present, fails with
     * {@link ResourceNotFoundException}.
     */
    @Override
    public final WindowResource getWindowResource(String area, String windowName, Document messageDocument, ResourceLanguage resourceLanguage)
    {
        WindowResource retVal = windowResources.get(area + windowName);
        if (retVal == null && delegate != null) {
            retVal = delegate.getWindowResource(area, windowName, messageDocument, resourceLanguage);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("window", area, windowName, resourceLanguage);
        }
        return retVal;
    }

    /**
     * Returns the very stream that was registered, or the delegate's, and throws
     * ResourceNotFoundException when neither has one.
     */
    @Override
    public final InputStream getResourceAsStream(String inputStreamUri)
    {
        InputStream retVal = inputStreamResourcesByUri.get(inputStreamUri);
        if (retVal == null && delegate != null) {
            retVal = delegate.getResourceAsStream(inputStreamUri);
        }
        if (retVal == null) {
            throw new ResourceNotFoundException("inputStream", "URI", inputStreamUri);
        }
        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final <T> Map<String, T> getResources(String area, Class<T> clazz)
    {
        // A TreeMap, so the result is ordered by the key left after the area prefix is removed.
        TreeMap<String, T> retVal = new TreeMap<>();
        // Stores are copied in this order and later ones overwrite earlier ones on an equal inner
        // key; properties go last and win when clazz is Object.
        copyResourcesWithPrefix(retVal, area, clazz, BorderResource.class, borderResources);
        copyResourcesWithPrefix(retVal, area, clazz, ButtonResource.class, buttonResources);
        copyResourcesWithPrefix(retVal, area, clazz, ColorResource.class, colorResources);
        copyResourcesWithPrefix(retVal, area, clazz, DimensionResource.class, dimensionResources);
        copyResourcesWithPrefix(retVal, area, clazz, FontResource.class, fontResources);
        copyResourcesWithPrefix(retVal, area, clazz, ResourceData.class, imageResources);
        copyResourcesWithPrefix(retVal, area, clazz, Message.class, messageResources);
        copyResourcesWithPrefix(retVal, area, clazz, WindowResource.class, windowResources);
        // Component classes, ordered lists, URI images, input events and streams are never copied,
        // and the delegate is not consulted.
        copyResourcesWithPrefix(retVal, area, clazz, String.class, propertyResources);
        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final <T> Map<String, T> getResources(String area, Class<T> clazz, Document messageDocument, ResourceLanguage resourceLanguage)
    {
        // The document and language play no part here, so the result is the same as the
        // two-argument form.
        return getResources(area, clazz);
    }

    /**
     * Copies every entry of store whose key starts with area, with that prefix removed, but only
     * when values of valueClazz can be assigned to clazz. Example: area "X.Fonts" and key
     * "X.FontsLarge" give "Large". Because the match is a raw prefix, area "X.Font" also matches
     * and gives "sLarge".
     */
    private static <T, V> void copyResourcesWithPrefix(Map<String, T> resources, String area, Class<T> clazz, Class<V> valueClazz, Map<String, V> store)
    {
        if (clazz.isAssignableFrom(valueClazz)) {
            for (String key : store.keySet()) {
                if (key.startsWith(area)) {
                    String innerKey = key.substring(area.length());
                    // The unchecked cast cannot fail here, because the isAssignableFrom check
                    // above already holds for every value in the store.
                    T value = (T)store.get(key);
                    resources.put(innerKey, value);
                }
            }
        }
    }

    /**
     * Creates a new {@code TransientResourceProvider} pre-populated with a standard set of fonts, colors,
     * properties, and button resources.
     *
     * @return a new {@code TransientResourceProvider} populated with default values.
     */
    public static TransientResourceProvider makeDefaultResourceContainer()
    {
        TransientResourceProvider newContainer = new TransientResourceProvider();
        // All six default fonts are Tahoma, normal style and weight, differing only in size: 16,
        // 14, 12, 10, 12 and 12.
        newContainer.addFontResource("System.UserInterface.Fonts", "Large", new FontResource("Tahoma", FontResource$FontStyle.normal, FontResource$FontWeight.normal, 16));
        newContainer.addFontResource("System.UserInterface.Fonts", "Normal", new FontResource("Tahoma", FontResource$FontStyle.normal, FontResource$FontWeight.normal, 14));
        newContainer.addFontResource("System.UserInterface.Fonts", "Small", new FontResource("Tahoma", FontResource$FontStyle.normal, FontResource$FontWeight.normal, 12));
        newContainer.addFontResource("System.UserInterface.Fonts", "ToolTip", new FontResource("Tahoma", FontResource$FontStyle.normal, FontResource$FontWeight.normal, 10));
        newContainer.addFontResource("System.UserInterface.Fonts", "Message", new FontResource("Tahoma", FontResource$FontStyle.normal, FontResource$FontWeight.normal, 12));
        newContainer.addFontResource("System.UserInterface.Fonts", "ItemText", new FontResource("Tahoma", FontResource$FontStyle.normal, FontResource$FontWeight.normal, 12));

        //System.UserInterface.Colors.
        newContainer.addColorResource("System.UserInterface.Colors", "PrimaryBackground", new ColorResource("#006DAA"));
        newContainer.addColorResource("System.UserInterface.Colors", "SecondaryBackground", new ColorResource("#80AEE1"));
        newContainer.addColorResource("System.UserInterface.Colors", "TertiaryBackground", new ColorResource("#FFFFFF"));
        newContainer.addColorResource("System.UserInterface.Colors", "PrimaryGridBackground", new ColorResource("#FFFFFF"));
        newContainer.addColorResource("System.UserInterface.Colors", "SecondaryGridBackground", new ColorResource("#F4F4F4"));
        newContainer.addColorResource("System.UserInterface.Colors", "EmphasizedGridBackground", new ColorResource("#FFFD6F"));
        newContainer.addColorResource("System.UserInterface.Colors", "PrimaryBorderResource", new ColorResource("#C0C0C0"));
        newContainer.addColorResource("System.UserInterface.Colors", "SecondaryBorderResource", new ColorResource("#FFFFFF"));
        newContainer.addColorResource("System.UserInterface.Colors", "PrimaryText", new ColorResource("#FFFFFF"));
        newContainer.addColorResource("System.UserInterface.Colors", "PrimaryTextRollover", new ColorResource("#FFFF00"));
        newContainer.addColorResource("System.UserInterface.Colors", "SecondaryText", new ColorResource("#000000"));
        newContainer.addColorResource("System.UserInterface.Colors", "SecondaryTextRollover", new ColorResource("#006DAA"));
        newContainer.addColorResource("System.UserInterface.Colors", "EmphasizedText", new ColorResource("#FF0000"));
        newContainer.addColorResource("System.UserInterface.Colors", "EmphasizedTextRollover", new ColorResource("#FFFF00"));

        //System.UserInterface
        newContainer.addPropertyResource("System.UserInterface", "DefaultZoomFactorLabel", "Zoom Factor");
        // Stored as the string "false"; callers have to parse it themselves.
        newContainer.addPropertyResource("System.UserInterface", "useAntiAliasing", "false");

        //System.UserInterface.ButtonResources
        newContainer.addButtonResource("System.UserInterface.ButtonResources", "Close", new ButtonResource("", "",
                'c', null, null, null, null, null, null));
        // Both default buttons have empty strings for their first two arguments and differ only in
        // the character, 'c' or 'X'.
        newContainer.addButtonResource("System.UserInterface.ButtonResources", "Exhibit", new ButtonResource("", "",
                'X', null, null, null, null, null, null));
        return newContainer;
    }

    /**
     * Sets, replacing any existing delegate, the optional delegate provider consulted whenever a lookup
     * misses in this instance.
     *
     * @param delegate the delegate provider, or {@code null} to remove the delegate.
     */
    @Override
    public final void setDelegate(final ResourceProvider delegate)
    {
        this.delegate = delegate;
    }
}
