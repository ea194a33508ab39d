/*
 * Wraps another ResourceProvider and rewrites selected group/name pairs before forwarding each
 * typed lookup to it. Each remapping getter builds a ResourceLocation from its arguments and looks
 * it up once in the static LOCATION_MAP. It then calls the same method on the delegate with the
 * mapped pair on a hit, or the original pair on a miss. Document context, language, the required
 * flag and the result all pass through untouched. Lookups by URI, stream path, input events, web
 * material and whole-group resource maps skip the table and go straight to the delegate.
 * getDelegate and setDelegate reach through to the wrapped provider instead of acting on this
 * object's own field.
 */
package vue.exam.core.resource;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

import vue.exam.core.resource.model.BorderResource;
import vue.exam.core.resource.model.ButtonResource;
import vue.exam.core.resource.model.ColorResource;
import vue.exam.core.resource.model.DimensionResource;
import vue.exam.core.resource.model.FontResource;
import vue.exam.core.resource.model.InputEventsResource;
import vue.exam.core.resource.model.ResourceData;
import vue.exam.core.resource.model.WebProvider;
import vue.exam.core.resource.model.WindowResource;

/**
 * Transforms lookups.
 *
 * Certain group/name resource locations are remapped to other locations before the lookup is passed on to the
 * delegate provider; all other lookups are delegated unchanged.
 */
public class TransformingResourceProvider implements ResourceProvider {

    /**
     * Shared by every instance and filled once during class initialisation. Keys are the requested
     * location and values are the location actually asked of the delegate. Several keys may share
     * one target: Primary/TwoColorBorder and Primary/Background both become Background/Primary.
     */
    public static final Map<TransformingResourceProvider$ResourceLocation, TransformingResourceProvider$ResourceLocation> LOCATION_MAP;
    static {
        LOCATION_MAP = new HashMap<TransformingResourceProvider$ResourceLocation, TransformingResourceProvider$ResourceLocation>();

        // The table is applied in one step only, so a target location is never looked up again,
        // even if it were itself a key.
        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Primary",      "TwoColorBorder"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Background",   "Primary"));

        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Primary",      "Border"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Border",       "Primary"));


        // A second put with an equal key (same group and name) would silently replace the earlier
        // value; each of the fourteen keys here is distinct.
        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Primary",      "Background"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Background",   "Primary"));


        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Primary",      "Foreground"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Text",         "Primary"));


        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Secondary",    "TwoColorBorder"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Background",   "Secondary"));

        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Secondary",    "Border"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Border",       "Secondary"));

        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Secondary",    "Background"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Background",   "Secondary"));

        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Secondary",    "Foreground"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Text",         "Secondary"));

        // Content has no Border entry, so Content/Border reaches the delegate unchanged, unlike
        // the Primary and Secondary groups.
        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Content",      "TwoColorBorder"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Background",   "DefaultContent"));

        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Content",      "Background"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Background",   "DefaultContent"));

        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Content",      "Foreground"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Text",         "DefaultContent"));

        // Only the Foreground slot of the Tertiary group is remapped; Tertiary/Background and any
        // other Tertiary name pass through as requested.
        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Tertiary",     "Foreground"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Background",   "Primary"));


        // The table is consulted by every remapping getter, not only getColorResource, so a font,
        // dimension or message lookup at one of these locations is redirected as well.
        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.SwingDefaults",   "Secondary3"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Background",      "Primary"));

        LOCATION_MAP.put(
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.SwingDefaults",   "Control"),
                new TransformingResourceProvider$ResourceLocation("System.UserInterface.Colors.Background",      "Secondary"));
    }


    /**
     * Wrapped provider that receives every call; it is set once in the constructor and cannot be
     * null, so no method checks it again.
     */
    private final ResourceProvider delegate;

    public TransformingResourceProvider(final ResourceProvider delegate) {
        // Rejecting null here makes a bad wiring fail at construction instead of on the first
        // lookup.
        if (delegate == null) {
            throw new IllegalArgumentException("Null: delegate");
        }
        this.delegate = delegate;
    }

    /**
     * Gets a border resource based on the given group and name.
     *
     * @param group Identifies a border resource group.
     * @param name Identifies a particular border resource.
     * @return The border resource supplied by the delegate.
     */
    @Override
    public BorderResource getBorderResource(final String group,
                                            final String name) {
        // do transformation if needed
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        // A hit replaces both group and name: (Colors.Primary, Border) reaches the delegate as
        // (Colors.Border, Primary). The key is built fresh on every call and HashMap.get hashes
        // it, so a null group or name throws NullPointerException before the delegate is reached.
        if (resourceLocation != null) {
            return delegate.getBorderResource(resourceLocation.group, resourceLocation.name);
        }
        // Miss: the caller's own group and name are forwarded exactly as given.
        return delegate.getBorderResource(group, name);

    }

    @Override
    public ButtonResource getButtonResource(final String group,
                                            final String name) {
        // Same lookup-then-forward step as getBorderResource; each overload remaps on its own and
        // does not call the other.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getButtonResource(resourceLocation.group, resourceLocation.name);
        }
        return delegate.getButtonResource(group, name);
    }

    @Override
    public ButtonResource getButtonResource(final String group,
                                            final String name,
                                            final Document documentContext,
                                            final ResourceLanguage language) {
        // Document context and language are not part of the key, so the remap is the same in every
        // context; they reach the delegate unchanged on both paths.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getButtonResource(resourceLocation.group, resourceLocation.name, documentContext, language);
        }
        return delegate.getButtonResource(group, name, documentContext, language);
    }

    /**
     *
     * @param group Identifies a color resource group.
     * @param name Identifies a particular color resource.
     * @return The color resource supplied by the delegate.
     */
    @Override
    public ColorResource getColorResource(final String group,
                                          final String name,
                                          final boolean isRequired) {
        // isRequired plays no part in the key and is forwarded as given. For example,
        // (Colors.Content, Foreground, true) becomes delegate.getColorResource(Colors.Text,
        // DefaultContent, true). What happens to a missing required color is left to the delegate.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getColorResource(resourceLocation.group, resourceLocation.name, isRequired);
        }
        return delegate.getColorResource(group, name, isRequired);
    }

    @Override
    public ResourceProvider getDelegate() {
        // Returns whatever the wrapped provider reports as its own delegate, not the field held
        // here, so the answer never points at the wrapped provider through this object.
        return  delegate.getDelegate();
    }

    /**
     *
     * @param group Identifies a dimension resource group.
     * @param name Identifies a particular dimensional value.
     * @return A dimension.
     */
    @Override
    public DimensionResource getDimensionResource(final String group,
                                                 final String name) {
        // Dimensions consult the same color-oriented table; any pair outside it is forwarded
        // unchanged.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getDimensionResource(resourceLocation.group, resourceLocation.name);
        }
        return delegate.getDimensionResource(group, name);
    }

    /**
     * Gets a font resource based on the given group and name.
     * @param group the resource grouping the font belongs to
     * @param name the font resource name
     * @return a FontResource object.
     */
    @Override
    public FontResource getFontResource(final String group,
                                        final String name) {
        // Remapped like the other typed getters: a mapped pair is swapped, and any other pair goes
        // through as requested.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getFontResource(resourceLocation.group, resourceLocation.name);
        }
        return delegate.getFontResource(group, name);
    }

    /**
     * Gets an image resource based on the given group and name.
     */
    @Override
    public ResourceData getImageResource(final String group,
                                         final String name) {
        // Image lookups by group and name are remapped, while getImageResourceByURI below is not.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getImageResource(resourceLocation.group, resourceLocation.name);
        }
        return delegate.getImageResource(group, name);
    }

    @Override
    public ResourceData getImageResourceByURI(final String uriText) {
        // A URI is not a group/name pair and cannot match a key, so it is forwarded as is.
        return delegate.getImageResourceByURI(uriText);
    }




    /**
     *
     * @param group Identifies an input events resource group.
     * @param name Identifies a particular input events resource.
     * @return A simple key, value wrapper for input events.
     */
    @Override
    public InputEventsResource getInputEvents(final String group,
                                              final String name) {
        // Input events bypass the table, so even a mapped pair such as Colors.Primary/Border is
        // forwarded unchanged.
        return delegate.getInputEvents(group, name);
    }

    /**
     * Gets an ordered list of property resources.
     * @param group the group which is associated with the list.
     * @param name the name which is associated with the list.
     * @return the ordered list supplied by the delegate.
     */
    @Override
    public List<String> getOrderedPropertyListResource(final String group,
                                                       final String name) {
        // The delegate's list is returned directly, without copying or reordering.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getOrderedPropertyListResource(resourceLocation.group, resourceLocation.name);
        }
        return delegate.getOrderedPropertyListResource(group, name);
    }

    /**
     * Gets a multi-part message.
     * @param group the group which is associated with the message.
     * @param name the name which is associated with the message.
     * @return a message containing multiple parts.
     */
    @Override
    public Message getMessageResource(final String group,
                                      final String name) {
        // Message lookups are remapped the same way; the parts of the returned message come solely
        // from the delegate.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getMessageResource(resourceLocation.group, resourceLocation.name);
        }
        return delegate.getMessageResource(group, name);
    }

    @Override
    public Message getMessageResource(final String group,
                                      final String name,
                                      final Document documentContext,
                                      final ResourceLanguage language) {
        // Context-aware variant: the remap depends only on group and name, and context and
        // language are forwarded on both paths.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getMessageResource(resourceLocation.group, resourceLocation.name, documentContext, language);
        }
        return delegate.getMessageResource(group, name, documentContext, language);
    }


    @Override
    public String getPropertyResource(final String group,
                                   final String name) {
        // Remap first, then forward, so a property at a mapped location is read from the target
        // location.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getPropertyResource(resourceLocation.group, resourceLocation.name);
        }
        return delegate.getPropertyResource(group, name);
    }

    @Override
    public String getPropertyResource(final String group,
                                      final String name,
                                      final Document documentContext,
                                      final ResourceLanguage language) {
        // As in the other context-aware overloads, the document and language are not consulted
        // when choosing the location.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getPropertyResource(resourceLocation.group, resourceLocation.name, documentContext, language);
        }
        return delegate.getPropertyResource(group, name, documentContext, language);
    }

    @Override
    public WebProvider getWebMaterialProvider(final String group,
                                              final String name) {
        // Web material providers bypass the table; group and name are forwarded unchanged.
        return delegate.getWebMaterialProvider(group, name);
    }

    @Override
    public <T> Map<String, T> getResources(final String group,
                                           final Class<T> theClass){
        // Whole-group maps are not remapped, since a key needs a name as well as a group and only
        // the group is known here.
        return delegate.getResources(group, theClass);
    }

    @Override
    public <T> Map<String, T> getResources(final String group,
                                           final Class<T> theClass,
                                           final Document documentContext,
                                           final ResourceLanguage language) {
        // Context-aware whole-group variant, which bypasses the table in the same way.
        return delegate.getResources(group, theClass, documentContext, language);
    }

    /**
     *
     * Gets a window resource based on the given group and name.
     *
     * @param group the resource group associated with the window resource
     * @param name identifies the window resource.
     * @return an object containing window information.
     */
    @Override
    public WindowResource getWindowResource(final String group,
                                            final String name) {
        // Window lookups follow the same single remap step as the other typed getters.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getWindowResource(resourceLocation.group, resourceLocation.name);
        }
        return delegate.getWindowResource(group, name);
    }

    @Override
    public WindowResource getWindowResource(final String group,
                                            final String name,
                                            final Document documentContext,
                                            final ResourceLanguage language) {
        // Context and language reach the delegate unchanged, whether or not the pair was remapped.
        final TransformingResourceProvider$ResourceLocation resourceLocation = LOCATION_MAP.get(new TransformingResourceProvider$ResourceLocation(group, name));

        if (resourceLocation != null) {
            return delegate.getWindowResource(resourceLocation.group, resourceLocation.name, documentContext, language);
        }
        return delegate.getWindowResource(group, name, documentContext, language);
    }


    /**
     * @param resourcePath the path to the resource, passed on to the delegate.
     * @return the Input Stream supplied by the delegate.
     */
    @Override
    public InputStream getResourceAsStream(final String resourcePath) {
        // A raw path is not a group/name pair, so it goes straight to the delegate.
        return delegate.getResourceAsStream(resourcePath);
    }

    @Override
    public void setDelegate(final ResourceProvider delegate) {
        // Changes the wrapped provider's delegate rather than this object's final field, so later
        // calls here still go to the same delegate object.
        this.delegate.setDelegate(delegate);
    }

}
