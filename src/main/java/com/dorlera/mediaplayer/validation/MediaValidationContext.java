/*
 * Loads Spring bean definitions from an XML resource on the classpath into one shared context. It
 * hands out the validator bean named mediaValidator and reports whether the running OS is Windows
 * XP or Vista.
 */
package com.dorlera.mediaplayer.validation;

import org.apache.commons.lang.SystemUtils;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ClassPathResource;

/**
 * The context for media validation which contains the spring bean configuration for the validators
 */
public final class MediaValidationContext {
    /**
     * Built eagerly during class initialisation, so a missing or malformed XML resource makes the
     * first use of this class fail with ExceptionInInitializerError.
     */
    private static final MediaValidationContext CONTEXT = new MediaValidationContext();
    private static final String SPRING_XML_CONFIGURATION = "/com/dorlera/mediaplayer/validation/MediaValidation.spring.xml";


    private final BeanFactory beanFactory = new DefaultListableBeanFactory();

    private MediaValidationContext() {
        // The cast holds because DefaultListableBeanFactory also implements
        // BeanDefinitionRegistry, which the reader needs.
        final XmlBeanDefinitionReader beanDefinitionReader = new XmlBeanDefinitionReader((BeanDefinitionRegistry) beanFactory);
        beanDefinitionReader.loadBeanDefinitions(new ClassPathResource(SPRING_XML_CONFIGURATION));
    }

    public static MediaValidationContext getContext() {
        return CONTEXT;
    }

    public final MediaValidator getMediaValidator() {
        // Looked up by name on every call; whether the same instance comes back depends on the
        // bean's scope in the XML, which is singleton by default.
        return (MediaValidator) beanFactory.getBean("mediaValidator");
    }

    public final boolean isLegacyPlatform() {
        return SystemUtils.IS_OS_WINDOWS_XP || SystemUtils.IS_OS_WINDOWS_VISTA;
    }
}
