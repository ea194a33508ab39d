/*
 * Adapts an XMLResourceProvider to ResourceLoader for WindowResource values, forwarding each
 * getResource overload's area and name to the matching getWindowResource call.
 */
package vue.exam.core.resource;

import org.w3c.dom.Document;

import vue.exam.core.resource.model.WindowResource;

final class WindowResourceAccessor implements ResourceLoader<WindowResource> {

  @Override
  public final WindowResource getResource(final XMLResourceProvider provider, final String area, final String name)
  {
    return provider.getWindowResource(area, name);
  }

  @Override
  public final WindowResource getResource(final XMLResourceProvider provider, final String area, final String name, final Document messageDocument,
                                  final ResourceLanguage resourceLanguage)
  {
    // Unlike the color and dimension accessors, this overload passes the message document and
    // language on to the provider.
    return provider.getWindowResource(area, name, messageDocument, resourceLanguage);
  }
}
