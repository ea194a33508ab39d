/*
 * Renders FreeMarker templates against a model map that joins shared beans with per-call models.
 * The constructor sets the template loader and a StringAwareObjectWrapper on one Configuration. It
 * also registers each NamespacedBean under its namespace's qualified name, and that shared map is
 * not changed afterwards. Each process call builds a new model map and renders into a string, so
 * calls do not change one another's models. The overloads differ on key clashes: the
 * named-template overload with extra models lets shared beans win, while the Reader overload lets
 * the caller's models win. I/O and template errors surface as RuntimeException.
 */
package pearson.template;

import com.dorlera.util.Validator;

import freemarker.cache.TemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.template.model.NamespacedBean;
import pearson.template.model.StringAwareObjectWrapper;

public class FreemarkerTemplateProcessor implements TemplateProcessor
{
   private final Configuration configuration = new Configuration();
   private final Map<String, Object> sharedModels;

   public FreemarkerTemplateProcessor(TemplateLoader templateLoader, List<NamespacedBean> templateModelBeans)
   {
      Validator.requireNonNull("templateLoader", templateLoader);
      Validator.requireNonNull("templateModelBeans", templateModelBeans);

      this.configuration.setTemplateLoader(templateLoader);
      this.configuration.setObjectWrapper(new StringAwareObjectWrapper());
      Map<String, Object> sModels = new HashMap<String, Object>(0);

      // Shared models are keyed by the qualified name of each bean's namespace.
      for (NamespacedBean namespacedBean : templateModelBeans) {
         // When two beans qualify to the same name, the later one in the list replaces the earlier
         // one.
         sModels.put(namespacedBean.getNameSpace().qualify(), namespacedBean);
      }

      this.sharedModels = Collections.synchronizedMap(sModels);
   }

   private static Reader render(Map<String, Object> aModels, Template aTemplate)
   {
      try {
         Writer sw = new StringWriter();
         aTemplate.process(aModels, sw);
         sw.flush();
         // The whole output is buffered in memory and then handed back as a Reader over the
         // finished string.
         return new StringReader(sw.toString());
      } catch (IOException x) {
         throw new RuntimeException(x);
      } catch (TemplateException x) {
         throw new RuntimeException(x);
      }
   }

   @Override
   public Reader process(String aTemplateName)
   {
      Validator.requireNonNull("templateName", aTemplateName);

      try {
         // The shared map is passed as an unmodifiable view, so a template cannot add or replace
         // shared beans.
         Map<String, Object> finalmap = Collections.unmodifiableMap(this.sharedModels);

         Template template = this.configuration.getTemplate(aTemplateName);
         return render(finalmap, template);
      } catch (IOException x) {
         throw new RuntimeException(x);
      }
   }

   @Override
   public Reader process(String aTemplateName, Map<String, Object> aSpecialModels)
   {
      Validator.requireNonNull("templateName", aTemplateName);
      Validator.requireNonNull("additionalModels", aSpecialModels);

      try {
         Map<String, Object> finalmap = new HashMap<String, Object>(
               aSpecialModels.size() + this.sharedModels.size());

         finalmap.putAll(aSpecialModels);
         // Shared models are put last, so on a key clash a shared bean overrides the caller's
         // model of the same name.
         finalmap.putAll(Collections.unmodifiableMap(this.sharedModels));

         Template template;
         template = this.configuration.getTemplate(aTemplateName);
         return render(finalmap, template);
      } catch (IOException x) {
         throw new RuntimeException(x);
      }
   }

   @Override
   public String process(Reader aTemplateReader, Map<String, Object> aSpecialModels)
   {
      try {
         Template template = new Template("template", aTemplateReader, this.configuration);
         Writer writer = new StringWriter();

         Map<String, Object> finalMap = new HashMap<String, Object>(this.sharedModels.size()
               + aSpecialModels.size());

         finalMap.putAll(Collections.unmodifiableMap(this.sharedModels));
         // The caller's models are put last here, so they override shared beans with the same key,
         // the reverse of the named-template overload.
         finalMap.putAll(aSpecialModels);
         template.process(finalMap, writer);
         writer.flush();
         return writer.toString();
      } catch (Exception x) {
         throw new RuntimeException(x);
      }
   }

}
