/*
 * Renders a list of items through a FreeMarker template chosen by a TemplateType, loading the
 * template from the classpath directory that the type names. The constructor wires that loader
 * into one Configuration. Each format call stores the items in the shared model map under the
 * type's collection name, then fetches and processes the template. Any failure is logged to the
 * dispatcher at ERROR priority and yields an empty builder instead of an exception.
 */
package pearson.buffers;

import freemarker.cache.ClassTemplateLoader;
import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.messages.MessageDispatcher;
import pearson.messages.Priority;

/**
 * Applies a FreeMarker template to a collection of items.
 */
public class TemplateFormatter<T> implements Formatter<T> {

  private final TemplateType templateType;
  private final MessageDispatcher queue;
  private final Configuration configuration = new Configuration();
  /**
   * Kept across calls; each format call overwrites the entry under the collection name, so the
   * template sees only the latest list.
   */
  private final Map<String, Object> model = new HashMap<String, Object>();

  public TemplateFormatter(TemplateType templateType, MessageDispatcher queue) {
    this.templateType = templateType;
    this.queue = queue;
    ClassTemplateLoader templateLoader = new ClassTemplateLoader(TemplateFormatter.class, templateType.getDirectory());
    configuration.setTemplateLoader(templateLoader);
  }

  @Override
  public StringBuilder format(T item) {
    // A single item is wrapped in a one-element list so the template always receives a collection.
    return format(Arrays.asList(item));
  }

  @Override
  public StringBuilder format(List<? extends T> items) {
    model.put(templateType.getCollectionName(), items);
    StringBuilder sb = new StringBuilder();
    StringWriter sw = new StringWriter();
    try {
      Template template = configuration.getTemplate(templateType.getTemplateFile());
      template.process(model, sw, new BeansWrapper());
      sb.append(sw.getBuffer());
    } catch (Exception e) {
      queue.log(Priority.ERROR, e.getMessage());
    }
    return sb;
  }
}
