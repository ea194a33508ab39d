/*
 * Renders a template, found by name or read from a Reader, and returns the output as a Reader or a
 * String.
 */
package pearson.template;

import java.io.Reader;
import java.util.Map;

public interface TemplateProcessor
{
   Reader process(String aTemplateName);

   Reader process(String aTemplateName, Map<String, Object> someSpecialModels);

   String process(Reader aTemplateReader, Map<String, Object> aSharedModels);

}
