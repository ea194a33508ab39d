package com.dorlera.exam.module.core.content;

import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.services.LoggingService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * Document context of the runtime configuration document, which controls runtime settings such as fonts and
 * colors.
 */
public final class RuntimeConfigurationDocument implements DocumentContext{
    //==========================================================================
    // Static
    //==========================================================================

    /**
     * Classpath location of the Spring bean definitions.
     */
    public static final String SPRING_XML_CONFIGURATION =
        "com/dorlera/exam/module/core/content/RuntimeConfiguration.spring.xml";

    // Bean factory loaded from SPRING_XML_CONFIGURATION
    private static final BeanDefinitionRegistry registry = new XmlBeanFactory(new ClassPathResource(SPRING_XML_CONFIGURATION));
    /**
     * The bean factory is built once, when the class loads, and is shared by every document of
     * this type.
     */
    public static final ConfigurableListableBeanFactory FACTORY = (ConfigurableListableBeanFactory) registry;

    //==========================================================================
    // Fields
    //==========================================================================

    private final LoggingService loggingService;
    private final RuntimeConfiguration runtimeConfiguration;
    private final String schemaPath;
    private String componentName;
    
    //==========================================================================
    // Constructor
    //==========================================================================

    /**
     * Constructs a new instance of this class.
     * @param schemaPath String
     * @param loggingService LoggingService
     */
    public RuntimeConfigurationDocument(String schemaPath, LoggingService loggingService){
        this.schemaPath = schemaPath;
        this.loggingService = loggingService;
        // Every instance gets its configuration from the factory's "runtimeConfig" bean, so
        // whether instances share one RuntimeConfiguration depends on that bean's scope.
        this.runtimeConfiguration = (RuntimeConfiguration) RuntimeConfigurationDocument.FACTORY.getBean("runtimeConfig");
    }

    //==========================================================================
    // Implementation of DocumentContext interface 
    //==========================================================================

    /*
     * (non-Javadoc)
     * @see com.dorlera.exam.module.core.content.DocumentContext#areUnhandledElementsContent()
     */
    @Override
    public final boolean areUnhandledElementsContent(){
        // Elements not known to this document are passed up the handler chain rather than being
        // treated as content.
        return false;
    }
    
    /**
     * Returns an ElementHandler for the specified element name, or null if the name is unknown.
     * @param name String
     * @param parent ElementHandler
     */
    @Override
    public final ElementHandler createHandler(String name, ElementHandler parent){
        ElementHandler elementHandler =null;
        // Unknown names give a null handler, which the caller must be ready for.
        ConfigElement configElement = ConfigElement.forName(name);
        if(configElement != null){
            elementHandler = configElement.createHandler(this.runtimeConfiguration); 
        }
        return elementHandler;
    }

    /*
     * (non-Javadoc)
     * @see com.dorlera.exam.module.core.content.DocumentContext#getComponentName()
     */
    @Override
    public final String getComponentName(){
        // setComponentName must be called before this getter is used.
        if (componentName == null){
            throw new RuntimeException("Component name has not been set");
        }
        return this.componentName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlera.exam.module.core.content.DocumentContext#getDescription()
     */
    @Override
    public final String getDescription(){
        return "Runtime Configuration";
    }

    /**
     * Returns the contained Runtime Configuration.
     * @return RuntimeConfiguration
     */
    public final RuntimeConfiguration getRuntimeConfiguration(){
        return this.runtimeConfiguration;
    }
    
    /*
     * (non-Javadoc)
     * @see com.dorlera.exam.module.core.content.DocumentContext#getSchemaPath()
     */
    @Override
    public final String getSchemaPath(){
        return schemaPath;
    }

    /**
     * Sets the name of the component that this is the runtime configuration for.
     * @param componentName String
     */
    public final void setComponentName(String componentName){
        this.componentName = componentName;
    }

    /*
     * (non-Javadoc)
     * @see com.dorlera.exam.module.core.content.DocumentContext#validate()
     */
    @Override
    public final List<ValidationFault> validate(){
        List<ValidationFault> faults = new ArrayList<ValidationFault>();
        boolean languageFound = false;
        final Locale locale = runtimeConfiguration.getLocale();
        List<Locale> availableLocales = runtimeConfiguration.getAvailableLocales();
        for(Locale l : availableLocales){
            // Only the language part is compared, case-insensitively, so a locale "fr" is accepted
            // when any available locale has language "fr".
            if(l.getLanguage().equalsIgnoreCase(locale.getLanguage())){
                languageFound = true;
                break;
            }
        }
        if(!languageFound){
            String errMsg = "The language_code='" + locale.getLanguage() +"' is invalid.";
            // The component name must be set before validating: the ValidationFault constructor
            // throws on a null or empty name.
            ValidationFault validationFault = new ValidationFault(this.componentName, errMsg);
            faults.add(validationFault);
        }
        return faults;
    }
}
