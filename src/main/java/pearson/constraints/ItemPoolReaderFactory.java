package pearson.constraints;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

import pearson.cli.BeanName;

/** Picks the item pool reader bean that matches a pool file. */
public class ItemPoolReaderFactory implements BeanFactoryAware {

    /** The bean factory. */
    private BeanFactory beanFactory;

    /** Returns the XML reader for files ending in "xml", otherwise the properties file reader. */
    public ItemPoolParser getReader(String poolFile) {
        // The test is a plain suffix match, so any name ending in "xml" (for example "data.xml")
        // selects the XML reader.
        if (poolFile.endsWith("xml")) {
            return (ItemPoolParser) this.beanFactory.getBean(BeanName.XMLItemPoolReader.getBeanName());
        }
        // Every other name, including one with no extension, falls back to the properties reader.
        return (ItemPoolParser) this.beanFactory.getBean(BeanName.PropertiesFileItemPoolReader.getBeanName());
    }

    public void setBeanFactory(BeanFactory factory) {
        this.beanFactory = factory;
    }

}
