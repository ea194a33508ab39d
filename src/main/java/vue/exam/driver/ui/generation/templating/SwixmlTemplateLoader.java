package vue.exam.driver.ui.generation.templating;

import com.dorlera.util.Validator;

import freemarker.cache.StringTemplateLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.template2.TemplateType;

import vue.exam.core.resource.ResourceContainer;

public class SwixmlTemplateLoader extends StringTemplateLoader {
  private static final Category LOG =
      Logger.getLogger(SwixmlTemplateLoader.class);

  /**
   * The platform separator is used, so a template loaded on Windows ends its lines in CRLF, and on
   * other systems in LF.
   */
  private static final String NEWLINE = System.getProperty("line.separator");

  /**
   * Generate a SwixmlTemplateLoader from the given {@link ResourceContainer},
   * loading and converting stream data into Strings.
   * 
   * @param rc
   *          the {@link ResourceContainer} containing the <code>String</code>
   *          data to convert
   * @throws NullPointerException
   *           if rc is <code>null</code>
   */
  public SwixmlTemplateLoader(ResourceContainer rc) {
    super();

    Validator.requireNonNull("rc", rc);

    loadTemplates(rc);

  }

  /**
   * Store TemplateType data from a Resource container as String data
   */
  private void loadTemplates(ResourceContainer rc) {

    // Every template type is loaded eagerly at construction, so one unreadable template makes the
    // whole loader fail.
    for (TemplateType tt : TemplateType.values()) {

      String templateName = tt.getTemplateName();
      // The stream must exist for every template type; a missing resource only fails once the
      // reader is first read.
      InputStream is = rc.getResourceAsStream(tt.getUri());
      StringBuilder sb = new StringBuilder();
      // The reader uses the platform default charset, so non-ASCII template text depends on the
      // JVM encoding.
      BufferedReader input = new BufferedReader(new InputStreamReader(is));

      try {
        String line;
        while ((line = input.readLine()) != null) {
          // readLine strips the original line endings, and every line, the last one included, gets
          // NEWLINE appended; "a\nb" becomes "a" NEWLINE "b" NEWLINE.
          sb.append(line).append(NEWLINE);
        }

        // The close happens only on the success path, so a read failure leaves the stream open.
        input.close();
      } catch (IOException e) {

        LOG.info("Template Access Error for " + tt.getTemplateName() + ": "
            + e.getMessage());
        // The IOException is logged at info level and not chained, so its stack trace appears in
        // neither the log nor the thrown exception.
        throw new IllegalStateException(
            "Unable to process template : " + tt.getTemplateName());
      }

      // Templates are registered under the template name, not the URI, so FreeMarker lookups must
      // use getTemplateName.
      putTemplate(templateName, sb.toString());

    }

  }

}
