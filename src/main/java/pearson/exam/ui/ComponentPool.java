/*
 * Keeps a bounded list of reusable ExamItemComponents that a ContentBeanFactory creates under one
 * name. acquire hands out pooled instances first or creates a fresh one. recycle clears
 * reconfigurable components and keeps them while fewer than maxPoolSize are held, and releases the
 * rest. releaseAll releases and drops every pooled one.
 */
package pearson.exam.ui;

import java.awt.ComponentOrientation;
import java.util.LinkedList;
import java.util.List;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import vue.exam.core.resource.LanguageCodeFactory;

final class ComponentPool
{
  final int maxPoolSize;
  final ContentBeanFactory factory;
  final String name;
  final List<ExamItemComponent> pooled;
  final LanguageCodeFactory languageCodeFactory;

  ComponentPool(String name, int maxPoolSize, ContentBeanFactory factory, LanguageCodeFactory languageCodeFactory)
  {
    this.name = name;
    this.maxPoolSize = maxPoolSize;
    this.factory = factory;
    this.languageCodeFactory = languageCodeFactory;
    this.pooled = new LinkedList<>();
  }

  // Takes a pooled component, or creates a new one oriented for the current language.
  static ExamItemComponent acquire(ComponentPool pool)
  {
    if (pool.pooled.isEmpty()) {
      ExamItemComponent component = (ExamItemComponent)pool.factory.create(pool.name);
      // Orientation is set only on newly created components; pooled ones keep the orientation they
      // already have.
      component.setComponentOrientation(pool.languageCodeFactory.getValue().isLeftToRight() ? ComponentOrientation.LEFT_TO_RIGHT
          : ComponentOrientation.RIGHT_TO_LEFT);
      return component;
    }
    // Taking the head, while recycle appends at the tail, reuses the oldest pooled component
    // first.
    return pool.pooled.remove(0);
  }

  static void releaseAll(ComponentPool pool)
  {
    for (ExamItemComponent component : pool.pooled) {
      component.release();
    }
    pool.pooled.clear();
  }

  // Keeps the component for reuse while there is room, otherwise releases it.
  static void recycle(ComponentPool pool, ExamItemComponent component)
  {
    // With maxPoolSize 2 and two components already pooled, a third recycled component is released
    // even if it is reconfigurable.
    if (component.isReconfigurable() && pool.pooled.size() < pool.maxPoolSize) {
      component.clear();
      pool.pooled.add(component);
      return;
    }
    component.release();
  }
}
