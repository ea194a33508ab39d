/*
 * Extends ResourceProviderAdaptor with test-delivery settings by casting the wrapped provider to
 * TestDeliveryResourceProvider and forwarding colour-scheme, language and validation calls to it.
 * Changing the colour scheme or the language also clears the inherited icon caches afterwards, so
 * icons decoded under the earlier setting are not reused; validation leaves the caches alone. The
 * wrapped provider must be a TestDeliveryResourceProvider, or each of these calls throws
 * ClassCastException.
 */
package vue.exam.core.resource;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import vue.exam.core.resource.model.ColorScheme;

public final class TestDeliveryResourceProviderAdaptor extends ResourceProviderAdaptor implements TestDeliveryResourceContainer {

    public TestDeliveryResourceProviderAdaptor(@NotNull final ResourceProvider resourceContainer) {
        super(resourceContainer);
    }

    public static DefaultTestDeliveryResourceProvider getDefaultTestDeliveryResourceProvider(@NotNull LanguageCode language,
                                                                                             @NotNull ResourceProviderFactory factory) {
        return new DefaultTestDeliveryResourceProvider(getResourceLanguage(language), factory);
    }

    @Override
    public final void setColorScheme(final ColorScheme colorScheme) {
        ((TestDeliveryResourceProvider) getResourceProvider()).setColorScheme(colorScheme);
        clearCaches();
    }

    /**
     * The caches are cleared here, so images already cached under the earlier language are reloaded.
     */
    @Override
    public final void setLanguage(final LanguageCode language) {
        ((TestDeliveryResourceProvider) getResourceProvider()).setLanguage(getResourceLanguage(language));
        clearCaches();
    }

    @Override
    public final void validateColorSchemes(Collection<ColorScheme> colorSchemes) {
        ((TestDeliveryResourceProvider) getResourceProvider()).validateColorSchemes(colorSchemes);
    }
}
