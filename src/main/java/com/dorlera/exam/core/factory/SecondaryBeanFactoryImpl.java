/*
 * Wraps a Spring XmlBeanFactory loaded from a classpath XML file and adds a local alias map that
 * is consulted before each lookup, unless the caller asks to ignore aliases. Both public create
 * overloads funnel into the private create, which resolves the id, wraps Spring failures in
 * IllegalStateException and casts the bean unchecked to the caller's type. setBeanFactory makes
 * the given factory the parent, so Spring can look there for beans not defined locally.
 */
package com.dorlera.exam.core.factory;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

import vue.exam.core.content.ContentNode;

public final class SecondaryBeanFactoryImpl implements ContentBeanFactory, BeanFactoryAware {
  /**
   * Maps an alias to its target id. Only one level is resolved, so an alias whose target is itself
   * an alias is not followed further.
   */
  private final Map<String, String> aliasToTarget = new HashMap<>();
  private final XmlBeanFactory factory;
  
  public SecondaryBeanFactoryImpl(String xmlConfigurationFile) {
    Validator.requireNotEmpty("xmlConfigurationFile", xmlConfigurationFile);
    
    this.factory = new XmlBeanFactory(new ClassPathResource(xmlConfigurationFile));
  }
  
	public final void aliasBean(String beanID, String alias) {
		Validator.requireNonNull("beanID", beanID);
		Validator.requireNonNull("alias", alias);
		// A repeated alias overwrites its earlier target.
		aliasToTarget.put(alias, beanID);
	}
	
	@Override
	public final boolean containsBean(String beanID) {
		Validator.requireNonNull("beanID", beanID);
		return factory.containsBean(resolveIfAlias(beanID));
	}
	
	@Override
	public final <T> T create(ContentNode src) {
		Validator.requireNonNull("src", src);
		// The node's type, as text, serves as the bean id, so it goes through alias resolution
		// too.
		return create(src.getType().toString());
	}
	
	@Override
	public final <T> T create(String beanName) {
	  Validator.requireNonNull("beanName", beanName);
	  return create(beanName, false);
	}
	
	private <T>T create(String beanID, boolean ignoreAlias) {
	  Validator.requireNonNull("beanName", beanID);
	  
	  Object bean;
	  try {
	    // With ignoreAlias true, an id that is also registered as an alias reaches Spring
	    // unchanged.
	    bean = this.factory.getBean(ignoreAlias ? beanID : resolveIfAlias(beanID));
	  }
	  catch (BeansException e) {
	    throw new IllegalStateException("An error occurred while creating bean '" + beanID + '\'', e);
	  }
	  
	  // A null bean is reported as a failure rather than returned.
	  if (bean == null) {
	    throw new IllegalStateException("An error occurred while creating the specified bean.  " + beanID + " is not a valid bean name.");
	  }
	  
	  @SuppressWarnings("unchecked")
    final T typedBean = (T)bean;
	  
	  return typedBean;
	}
	
	@Override
	public final <T> T createIgnoringAlias(String beanID) {
    return create(beanID, true);
  }
	
	public final String[] getBeanNamesForType(@SuppressWarnings("rawtypes") Class clazz) {
		return factory.getBeanNamesForType(clazz);
	}
	
	public final void registerBeanDefinition(String id, BeanDefinition def) {
		factory.registerBeanDefinition(id, def);
	}
	
	@Override
	public final void registerSingleton(String id, Object instance) {
	  factory.registerSingleton(id, instance);
	}
	
	private String resolveIfAlias(String value) {
		String aliased = aliasToTarget.get(value);
		return aliased == null ? value : aliased;
	}
	
	public final void setBeanFactory(BeanFactory displayFactory) {
		factory.setParentBeanFactory(displayFactory);
	}
}
