package vue.exam.core.resource;

import org.w3c.dom.Document;

import vue.exam.core.resource.model.DimensionResource;

/**
 * Resource accessor that fetches {@link DimensionResource} instances from an {@link XMLResourceProvider}.
 *
 * <p>Implements {@link ResourceLoader} with {@code T = DimensionResource}, calling
 * {@code XMLResourceProvider.getDimensionResource(String, String)} for the given
 * {@code category}/{@code name}. The
 * {@code (XMLResourceProvider, String, String, Document, ResourceLanguage)} variant ignores its
 * {@link Document} and {@link ResourceLanguage} arguments and delegates directly to the simple variant.
 */
final class DimensionResourceAccessor implements ResourceLoader<DimensionResource>
{
  @Override
  public final DimensionResource getResource(final XMLResourceProvider provider, final String category, final String name)
  {
    // Missing dimensions are handled by the provider; nothing is caught here.
    return provider.getDimensionResource(category, name);
  }


  @Override
  public final DimensionResource getResource(final XMLResourceProvider provider, final String category, final String name, final Document messageDocument,
                                         final ResourceLanguage resourceLanguage)
  {
    // Document and language are dropped, so dimensions never vary by language through this
    // accessor.
    return getResource(provider, category, name);
  }
}
