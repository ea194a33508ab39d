/*
 * Declares a bean source that creates objects by id or from a content node, checks ids and
 * registers ready-made singletons.
 */
package com.dorlera.exam.core.factory;

import vue.exam.core.content.ContentNode;

public interface ContentBeanFactory {
  boolean containsBean(String id);
  
  @SuppressWarnings("unchecked")
  <T> T create(ContentNode src);
  
  @SuppressWarnings("unchecked")
  <T> T create(String beanID);
  
  @SuppressWarnings("unchecked")
  <T> T createIgnoringAlias(String beanID);
  
  void registerSingleton(String id, Object instance);
}
