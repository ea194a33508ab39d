package pearson.template.model;

import freemarker.template.DefaultObjectWrapper;
import freemarker.template.SimpleScalar;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

/**
 * Wraps strings and simple scalars in ScalarModels; everything else is wrapped as the
 * default object wrapper does.
 */
public class StringAwareObjectWrapper extends DefaultObjectWrapper
{

   @Override
   public TemplateModel wrap(Object obj) throws TemplateModelException
   {
      // Plain strings become ScalarModel rather than the default string wrapping.
      if (obj instanceof String)
         return new ScalarModel((String) obj);
      // An already wrapped SimpleScalar is wrapped again as a ScalarModel.
      if (obj instanceof SimpleScalar)
         return new ScalarModel((SimpleScalar) obj);

      return super.wrap(obj);
   }
}
