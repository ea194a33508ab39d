package vue.exam.core.resource;

import org.w3c.dom.Document;

/**
 * Resource accessor that fetches string-valued property resources from an {@link XMLResourceProvider}.
 *
 * <p>Implements {@link ResourceLoader} with {@code T = String}, delegating to
 * {@code XMLResourceProvider.getPropertyResource} both for the simple
 * {@code (XMLResourceProvider, String, String)} variant and for the
 * {@code (XMLResourceProvider, String, String, Document, ResourceLanguage)} variant, the latter
 * additionally forwarding a {@link Document} context and {@link ResourceLanguage}.
 */
final class PropertyResourceAccessor implements ResourceLoader<String>
{

  /**
   * Passes the call straight on; a missing property returns whatever the provider returns, without
   * a check here.
   */
  @Override
  public final String getResource(final XMLResourceProvider provider, final String area, final String name)
  {
    return provider.getPropertyResource(area, name);
  }


  @Override
  public final String getResource(final XMLResourceProvider provider, final String area, final String name, final Document messageDocument,
                                  final ResourceLanguage resourceLanguage)
  {
    // The document and language are forwarded unchanged to the provider.
    return provider.getPropertyResource(area, name, messageDocument, resourceLanguage);
  }
}
