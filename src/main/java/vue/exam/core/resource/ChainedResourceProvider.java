/*
 * Combines several ResourceProviders into one, each registered under an integer priority, and
 * answers a single-resource lookup from the first provider that has it. Providers sit in a
 * TreeMap, so every getter asks them in ascending key order: a provider under 1 is asked before
 * one under 5. A getter moves past a provider that returns null or throws
 * ResourceNotFoundException. When none answers, it throws that exception itself, unless a color
 * lookup is told to ignore errors. The getResources pair instead merges the maps of all providers,
 * add and remove change the chain between calls, and setDelegate hands one proxy to every
 * provider.
 */
package vue.exam.core.resource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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

public final class ChainedResourceProvider implements ResourceProvider {
    /**
     * Keys are priorities and values are providers, and every getter relies on TreeMap's ascending
     * key order to decide who answers first. Each key holds one provider, so adding under a key
     * already in use replaces the earlier provider.
     */
    private final Map<Integer, ResourceProvider> providers = new TreeMap<>();

    @Override
    public final BorderResource getBorderResource(String name, String name2) {
        // Starts as null, so an empty chain, or one where every provider returns null or throws,
        // ends in the exception below.
        BorderResource res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            ResourceProvider provider = providers.get(key);
            // Only ResourceNotFoundException is caught, so any other exception from a provider
            // stops the walk and reaches the caller; a caught exception and a null result both let
            // the next provider try.
            try {
                res = provider.getBorderResource(name, name2);
                // Breaking here keeps the answer from the lowest key. Without the break, a later
                // provider's result would overwrite it, and a later null would turn a hit into the
                // exception below.
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            throw new ResourceNotFoundException("border", name, name2);
        } else
            return res;
    }

    @Override
    public final ButtonResource getButtonResource(String namespace, String key) {
        ButtonResource res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getButtonResource(namespace, key);
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            throw new ResourceNotFoundException("button", namespace, key);
        } else
            return res;
    }

    @Override
    public final ButtonResource getButtonResource(String namespace,
                                                  String key,
                                                  Document document,
                                                  ResourceLanguage language) {
        ButtonResource res = null;
        // Document and language go to each provider unchanged; the chain itself never looks at
        // them.
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getButtonResource(namespace, key, document, language);
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            // Unlike the two-name form, the language is also passed to the exception.
            throw new ResourceNotFoundException("button", namespace, key, language);
        } else
            return res;
    }

    @Override
    public final ColorResource getColorResource(String namespace, String key, boolean ignoreError) {
        ColorResource res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getColorResource(namespace, key, ignoreError);
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        // With ignoreError true, a miss returns null instead of throwing; the same flag is also
        // handed to each provider.
        if (res == null && !ignoreError) {
            throw new ResourceNotFoundException("color", namespace, key);
        } else
            return res;
    }

    @Override
    public final ResourceProvider getDelegate() {
        // Asks only the provider registered under key 0. remove refuses keys below 1, so that
        // provider can be replaced by another add under 0 but never removed. With no provider
        // under 0, get returns null and this call throws NullPointerException.
        return providers.get(0).getDelegate();
    }

    @Override
    public final DimensionResource getDimensionResource(String namespace, String key) {
        DimensionResource res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getDimensionResource(namespace, key);
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            throw new ResourceNotFoundException("dimension", namespace, key);
        } else
            return res;
    }

    @Override
    public final FontResource getFontResource(String namespace, String key) {
        FontResource res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getFontResource(namespace, key);
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            throw new ResourceNotFoundException("font", namespace, key);
        } else
            return res;
    }

    @Override
    public final ResourceData getImageResource(String namespace, String key) {
        ResourceData res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getImageResource(namespace, key);
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            throw new ResourceNotFoundException("image", namespace, key);
        } else
            return res;
    }

    @Override
    public final ResourceData getImageResourceByURI(String URI) {
        ResourceData res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getImageResourceByURI(URI);
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        // For a URI lookup, the literal "URI" takes the place of the namespace in the exception.
        if (res == null) {
            throw new ResourceNotFoundException("image", "URI", URI);
        } else
            return res;
    }

    @Override
    public final InputEventsResource getInputEvents(String namespace, String key) {
        // res needs no starting value because a hit is returned from inside the loop rather than
        // after a break, so leaving the loop always means no provider answered.
        InputEventsResource res;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getInputEvents(namespace, key);
                if (res != null) return res;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        throw new ResourceNotFoundException("InputEvents", namespace, key);
    }

    @Override
    public final List<String> getOrderedPropertyListResource(String namespace, String key) {
        List<String> res;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getOrderedPropertyListResource(namespace, key);
                if (res != null) return res;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        // A provider that returns an empty list counts as an answer and ends the walk, since only
        // null or the caught exception moves on.
        throw new ResourceNotFoundException("orderedPropertyList", namespace, key);
    }

    @Override
    public final Message getMessageResource(String namespace, String key) {
        Message res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getMessageResource(namespace, key);
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            throw new ResourceNotFoundException("message", namespace, key);
        } else
            return res;
    }

    @Override
    public final Message getMessageResource(String namespace,
                                            String key,
                                            Document document,
                                            ResourceLanguage language) {
        Message res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getMessageResource(namespace, key, document, language);
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            throw new ResourceNotFoundException("message", namespace, key, language);
        } else
            return res;
    }

    @Override
    public final String getPropertyResource(String namespace, String key) {
        String res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getPropertyResource(namespace, key);
                // An empty string is a non-null answer and stops the walk just like any other
                // value.
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            throw new ResourceNotFoundException("property", namespace, key);
        } else
            return res;
    }

    @Override
    public final String getPropertyResource(String namespace,
                                            String key,
                                            Document document,
                                            ResourceLanguage language) {
        String res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int priority = iterator.next();
            ResourceProvider provider = providers.get(priority);
            try {
                res = provider.getPropertyResource(namespace, key, document, language);
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            throw new ResourceNotFoundException("property", namespace, key, language);
        } else
            return res;
    }

    @Override
    public final <T> Map<String, T> getResources(String namespace, Class<T> cls) {
        // A TreeMap result keeps the merged entries sorted by resource name, whatever order the
        // providers return them in.
        Map<String, T> resources = new TreeMap<>();

        // lower priorities first, so higher priorities overwrite them
        List<Integer> keys = new ArrayList<>(providers.keySet());
        // Example: with providers under 1 and 5 that both define "ok", the keys become [5, 1].
        // Provider 5's entry is put first and provider 1's replaces it, so the lowest key wins, as
        // it does in the single-resource getters.
        Collections.reverse(keys);
        Iterator<Integer> iterator = keys.iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            ResourceProvider provider = providers.get(key);
            // Nothing is caught here, so a ResourceNotFoundException from any one provider stops
            // the whole merge. putAll also needs each provider to return a non-null map, or it
            // throws NullPointerException.
            resources.putAll(provider.getResources(namespace, cls));
        }

        return resources;
    }

    @Override
    public final <T> Map<String, T> getResources(String namespace,
                                                 Class<T> cls,
                                                 Document document,
                                                 ResourceLanguage language) {
        Map<String, T> resources = new TreeMap<>();

        // Uses the same reversed walk as the two-argument form, so again the lowest key's entries
        // overwrite the others.
        List<Integer> keys = new ArrayList<>(providers.keySet());
        Collections.reverse(keys);
        Iterator<Integer> iterator = keys.iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            ResourceProvider provider = providers.get(key);
            resources.putAll(provider.getResources(namespace, cls, document, language));
        }

        return resources;
    }

    @Override
    public final WindowResource getWindowResource(String namespace, String key) {
        WindowResource res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int key2 = iterator.next();
            ResourceProvider provider = providers.get(key2);
            try {
                res = provider.getWindowResource(namespace, key);
                // The priority is named key2 because key is already the parameter holding the
                // resource name.
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            throw new ResourceNotFoundException("window", namespace, key);
        } else
            return res;
    }

    @Override
    public final WindowResource getWindowResource(String namespace,
                                                  String key,
                                                  Document document,
                                                  ResourceLanguage language) {
        WindowResource res = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int key2 = iterator.next();
            ResourceProvider provider = providers.get(key2);
            try {
                res = provider.getWindowResource(namespace, key, document, language);
                if (res != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (res == null) {
            throw new ResourceNotFoundException("window", namespace, key, language);
        } else
            return res;
    }

    @Override
    public final InputStream getResourceAsStream(String resource) {
        // The first non-null stream is handed back unread, and later providers are not asked, so
        // no other stream is requested.
        InputStream ret = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            ResourceProvider provider = providers.get(key);
            try {
                ret = provider.getResourceAsStream(resource);
                if (ret != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (ret == null) {
            throw new ResourceNotFoundException("resourceStream", "URI", resource);
        } else
            return ret;
    }

    @Override
    public final WebProvider getWebMaterialProvider(String name1, String name2) {
        WebProvider ret = null;
        Iterator<Integer> iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            ResourceProvider provider = providers.get(key);
            try {
                ret = provider.getWebMaterialProvider(name1, name2);
                if (ret != null) break;
            } catch (ResourceNotFoundException ignored) {
            }
        }
        if (ret == null) {
            throw new ResourceNotFoundException("webMaterialResource", name1, name2);
        } else
            return ret;
    }

    /**
     * Both checks run before removal. Keys below 1 are refused even when present, so a provider
     * added under 0 or a negative key can never be removed, and an absent key is an error rather
     * than a no-op.
     */
    public final void remove(int priority) {
        if (priority <= 0)
            throw new IllegalArgumentException("Less Than One: priority (" + priority + ")");
        else if (!providers.containsKey(priority))
            throw new IllegalArgumentException("Does Not Contain: provider");
        else
            providers.remove(priority);
    }

    /**
     * Any int is accepted as a priority, including 0 and negatives, which sort before 1 and so are
     * asked first. A second add under the same priority replaces the provider there: add(a, 3)
     * then add(b, 3) leaves only b at 3.
     */
    public final void add(ResourceProvider provider, int priority) {
        if (provider == null) throw new IllegalArgumentException("Null: provider");
        providers.put(priority, provider);
    }

    @Override
    public final void setDelegate(ResourceProvider proxy) {
        ResourceProvider provider;

        int key;
        // The update part of this for statement calls setDelegate after each run of the body, so
        // every provider, in ascending key order, gets the same proxy. The body always assigns
        // provider before the update uses it, and with no providers nothing is called.
        for (Iterator<Integer> iterator = providers.keySet().iterator(); iterator.hasNext(); provider.setDelegate(proxy)) {
            key = iterator.next();
            provider = providers.get(key);
        }

    }

}
