/*
 * Wraps another ResourceProvider and keeps what it returns, so a repeated request for a non-null
 * resource is answered from memory until clear is called. Every getter follows one pattern: build
 * a key, look it up in the single shared map, and on a miss ask the delegate and store the answer.
 * The two-name getters use a prefixed string as the key, and the overloads taking a document and
 * language use a list. getResourceAsStream never touches the map, and the getResources pair reads
 * it but writes nothing to it. getDelegate and setDelegate forward to the wrapped provider rather
 * than acting on this wrapper.
 */
package vue.exam.core.resource;

import java.io.InputStream;
import java.util.Arrays;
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
 * Caches the resources returned by the wrapped provider, keyed by their names
 */
public final class CachedResourceProvider implements ResourceProvider {
    /**
     * Set once by the constructor and never null; every lookup that misses, every stream request
     * and both delegate calls go to it.
     */
    private final ResourceProvider delegate;
    /**
     * One map holds every resource kind. A key is a kind prefix followed by the two name arguments
     * joined with no separator, for example a button "ui" and "ok" becomes "Button:uiok". The
     * overloads taking a document and language key by a list of kind, names, document and
     * language. Each getter casts whatever it finds under that key to its own return type.
     */
    private final Map<Object, Object> cache = new HashMap<>();

    /**
     * Rejects a null delegate with IllegalArgumentException, so every method below can call
     * delegate without checking it first.
     */
    public CachedResourceProvider(ResourceProvider delegate) {
        if (delegate == null) throw new IllegalArgumentException("Null: proxy");
        this.delegate = delegate;
    }

    /**
     * Drops every stored entry of every kind, so the next call to any getter goes to the delegate
     * again and refills its entry. Nothing else in this class removes entries, so this is the only
     * way to make a getter ask again for a key that is already stored.
     */
    public final void clear() {
        cache.clear();
    }

    @Override
    public final BorderResource getBorderResource(String name, String name2) {
        BorderResource res;
        // For example, "main" and "frame" give the key "Border:mainframe".
        String key = "Border:" + name + name2;
        // A stored null reads the same as a missing key, so a null answer from the delegate is put
        // in the map but fetched again on every later call.
        if ((res = (BorderResource) cache.get(key)) == null) {
            res = delegate.getBorderResource(name, name2);
            cache.put(key, res);
        }
        return res;
    }

    @Override
    public final ButtonResource getButtonResource(String namespace, String key) {
        ButtonResource res;
        // The Button: prefix keeps a button entry apart from a property, message or window entry
        // with the same two names, so the cast below meets a value stored by this getter.
        String cacheName = "Button:" + namespace + key;
        if ((res = (ButtonResource) cache.get(cacheName)) == null) {
            res = delegate.getButtonResource(namespace, key);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final ButtonResource getButtonResource(String namespace,
                                                  String key,
                                                  Document document,
                                                  ResourceLanguage language) {
        // The result depends on document and language, so both are part of the key.
        ButtonResource res;
        // Arrays.asList gives a list whose equals and hashCode work element by element, so a new
        // list built from equal values finds the entry stored by an earlier call; a string key
        // never equals such a list.
        List<Object> cacheName = Arrays.asList("Button", namespace, key, document, language);
        if ((res = (ButtonResource) cache.get(cacheName)) == null) {
            res = delegate.getButtonResource(namespace, key, document, language);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final ColorResource getColorResource(String namespace, String key, boolean ignoreError) {
        ColorResource res;
        // ignoreError is not part of the key, so the first non-null answer stored for these names
        // is returned whatever flag later calls pass.
        String cacheName = "Color:" + namespace + key;
        if ((res = (ColorResource) cache.get(cacheName)) == null) {
            res = delegate.getColorResource(namespace, key, ignoreError);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final ResourceProvider getDelegate() {
        // Returns the wrapped provider's own delegate, not the field itself, so callers see past
        // this cache to whatever the wrapped provider reports.
        return delegate.getDelegate();
    }

    @Override
    public final DimensionResource getDimensionResource(String namespace, String key) {
        DimensionResource res;
        String cacheName = "Dimension:" + namespace + key;
        if ((res = (DimensionResource) cache.get(cacheName)) == null) {
            res = delegate.getDimensionResource(namespace, key);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final FontResource getFontResource(String namespace, String key) {
        FontResource res;
        String cacheName = "Font:" + namespace + key;
        if ((res = (FontResource) cache.get(cacheName)) == null) {
            res = delegate.getFontResource(namespace, key);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final ResourceData getImageResource(String name, String name2) {
        ResourceData res;
        String key = "Image:" + name + name2;
        if ((res = (ResourceData) cache.get(key)) == null) {
            res = delegate.getImageResource(name, name2);
            cache.put(key, res);
        }
        return res;
    }

    @Override
    public final ResourceData getImageResourceByURI(String name) {
        ResourceData res;
        // The ImageURI: prefix keeps these entries apart from two-name image entries; the key
        // string is built again for the put rather than held in a variable.
        if ((res = (ResourceData) cache.get("ImageURI:" + name)) == null) {
            res = delegate.getImageResourceByURI(name);
            cache.put("ImageURI:" + name, res);
        }
        return res;
    }

    @Override
    public final InputEventsResource getInputEvents(String namespace, String key) {
        InputEventsResource res;
        String cacheName = "InputEvents:" + namespace + key;
        if ((res = (InputEventsResource) cache.get(cacheName)) == null) {
            res = delegate.getInputEvents(namespace, key);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final Message getMessageResource(String namespace, String key) {
        Message res;
        String cacheName = "Message:" + namespace + key;
        if ((res = (Message) cache.get(cacheName)) == null) {
            res = delegate.getMessageResource(namespace, key);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final Message getMessageResource(String namespace,
                                            String key,
                                            Document document,
                                            ResourceLanguage language) {
        // As with the button overloads, document and language are part of the key.
        Message res;
        List<Object> cacheName = Arrays.asList("Message", namespace, key, document, language);
        if ((res = (Message) cache.get(cacheName)) == null) {
            res = delegate.getMessageResource(namespace, key, document, language);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final List<String> getOrderedPropertyListResource(String namespace, String key) {
        List<String> res;
        String cacheName = "List:" + namespace + key;
        // The cast to List<String> is unchecked. The stored list is the same object the delegate
        // returned, and every later caller gets that same object, so a change one caller makes to
        // it is seen by the next.
        if ((res = (List<String>) cache.get(cacheName)) == null) {
            res = delegate.getOrderedPropertyListResource(namespace, key);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final String getPropertyResource(String namespace, String key) {
        String res;
        String cacheName = "Property:" + namespace + key;
        // A String answer is stored as it is; an empty string is non-null, so it is kept and
        // reused like any other value.
        if ((res = (String) cache.get(cacheName)) == null) {
            res = delegate.getPropertyResource(namespace, key);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final String getPropertyResource(String namespace,
                                            String key,
                                            Document document,
                                            ResourceLanguage language) {
        // The result depends on document and language, so both are part of the key.
        String res;
        List<Object> cacheName = Arrays.asList("Property", namespace, key, document, language);
        if ((res = (String) cache.get(cacheName)) == null) {
            res = delegate.getPropertyResource(namespace, key, document, language);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final <T> Map<String, T> getResources(String namespace, Class<T> cls) {
        Map<String, T> res;
        // The key is built from the namespace alone, so cls has no effect on which entry the
        // lookup would find.
        String cacheName = namespace + "~AllResources~";
        if ((res = (Map<String, T>) cache.get(cacheName)) == null) {
            res = delegate.getResources(namespace, cls);
            // the result is not stored in the cache
        }
        return res;
    }

    @Override
    public final <T> Map<String, T> getResources(String namespace,
                                                 Class<T> cls,
                                                 Document document,
                                                 ResourceLanguage language) {
        Map<String, T> res;
        // Uses the same namespace-only key as the two-argument form, so document and language do
        // not select the entry either.
        String cacheName = namespace + "~AllResources~";
        if ((res = (Map<String, T>) cache.get(cacheName)) == null) {
            res = delegate.getResources(namespace, cls, document, language);
            // the result is not stored in the cache
        }
        return res;
    }

    @Override
    public final WebProvider getWebMaterialProvider(String category, String name) {
        WebProvider res;
        // For example, category "icons" and name "save" give the key "Web:iconssave".
        String key = "Web:" + category + name;
        if ((res = (WebProvider) cache.get(key)) == null) {
            res = delegate.getWebMaterialProvider(category, name);
            cache.put(key, res);
        }
        return res;
    }

    @Override
    public final WindowResource getWindowResource(String namespace, String key) {
        WindowResource res;
        String cacheName = "Window:" + namespace + key;
        if ((res = (WindowResource) cache.get(cacheName)) == null) {
            res = delegate.getWindowResource(namespace, key);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final WindowResource getWindowResource(String namespace,
                                                  String key,
                                                  Document document,
                                                  ResourceLanguage language) {
        // The title depends on document and language, so both are part of the key.
        WindowResource res;
        List<Object> cacheName = Arrays.asList("Window", namespace, key, document, language);
        if ((res = (WindowResource) cache.get(cacheName)) == null) {
            res = delegate.getWindowResource(namespace, key, document, language);
            cache.put(cacheName, res);
        }
        return res;
    }

    @Override
    public final InputStream getResourceAsStream(String res) {
        // A stream can be read only once, so each call gets a new one from the wrapped provider.
        return delegate.getResourceAsStream(res);
    }

    @Override
    public final void setDelegate(ResourceProvider proxy) {
        // Passes the new delegate down to the wrapped provider. The field here stays the same
        // object and the stored entries are kept, so values fetched before this call are still
        // returned until clear is called.
        delegate.setDelegate(proxy);
    }

}
