package com.dorlera.core.ui.util;

import java.awt.Dimension;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * Utility giving access to the configured image providers.
 *
 */
public final class ImageProviderUtility {

    public static final String SPRING_XML_CONFIGURATION =
        "com/dorlera/core/ui/util/ExamUICommonsUtil.spring.xml";

    private static final Logger LOG = Logger.getLogger(
        ImageProviderUtility.class);

    private static final BeanDefinitionRegistry REGISTRY;
    private static final ConfigurableListableBeanFactory FACTORY;

    private static ImageProviderFactory imageProviderFactory;

    static {
        // Loading the bean definitions and creating singletons is expected to inject the factory
        // through setImageProviderFactory.
        REGISTRY =
            new XmlBeanFactory(new ClassPathResource(SPRING_XML_CONFIGURATION));

        FACTORY = (ConfigurableListableBeanFactory)REGISTRY;

        // Done eagerly so imageProviderFactory is set before any static accessor runs; until then
        // those accessors throw on the null field.
        FACTORY.preInstantiateSingletons();
    }

    /**
     * Prevent instantiation of this utility class.
     */
    private ImageProviderUtility() {
    }

    /**
     * The provider is picked by sniffing the bytes for SVG; everything else goes to the raster
     * provider.
     */
    public static ImageIcon getImageIcon(final byte[] data) {
        final ImageProvider imageProvider =
            imageProviderFactory.findImageProvider(data);

        return imageProvider.getImageIcon(data);
    }

    public static Dimension getImageDimension(final byte[] data) {
        final ImageProvider imageProvider =
            imageProviderFactory.findImageProvider(data);

        return imageProvider.getImageDimension(data);
    }

    /**
     * Scales the icon with the provider for its image type.
     *
     * @param typedImageIcon the icon to scale
     * @param width          target width
     * @param height         target height
     * @param target         render target
     * @return the scaled icon
     */
    public static ImageIcon scaleImageIcon(
        final TypedImageIcon typedImageIcon,
        final int width,
        final int height,
        final RenderTarget target) {

        // The provider comes from the icon's recorded type, not from sniffing its data again.
        final ImageProvider imageProvider =
            imageProviderFactory.getProviderForImageType(
                typedImageIcon.getImageType());

        return imageProvider.scaleImageIcon(
            typedImageIcon, width, height, target);
    }

    /**
     * Sets the factory used to look up image providers.
     *
     * @param aImageProviderFactory the factory
     */
    public static void setImageProviderFactory(
        final ImageProviderFactory aImageProviderFactory) {

        imageProviderFactory = aImageProviderFactory;
    }
}
