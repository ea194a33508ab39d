package vue.exam.core.resource;

import org.w3c.dom.Document;

import vue.exam.core.resource.model.ColorResource;

/**
 * Resource accessor that fetches {@link ColorResource} instances from an {@link XMLResourceProvider}.
 *
 * <p>Implements {@link ResourceLoader} with {@code T = ColorResource}. Both accessor methods call
 * {@code XMLResourceProvider.getColorResource(String, String, boolean)} with {@code true} for the
 * given {@code area}/{@code name}. The
 * {@code (XMLResourceProvider, String, String, Document, ResourceLanguage)} variant ignores its
 * {@link Document} and {@link ResourceLanguage} arguments and delegates directly to the simple variant.
 *
 * @see ResourceLoader
 * @see ColorResource
 * @see XMLResourceProvider
 * @see DimensionResourceAccessor
 */
final class ColorResourceAccessor implements ResourceLoader<ColorResource>
{
  @Override
  public final ColorResource getResource(final XMLResourceProvider provider, final String area, final String name)
  {
    // Passes true for isOptional, so a missing color comes back as null rather than throwing, as
    // far as the provider follows that flag.
    return provider.getColorResource(area, name, true);
  }


  @Override
  public final ColorResource getResource(final XMLResourceProvider provider, final String area, final String name, final Document messageDocument,
                                         final ResourceLanguage resourceLanguage)
  {
    // Document and language are dropped; colors are looked up the same way for every language.
    return getResource(provider, area, name);
  }
}
