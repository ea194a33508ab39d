package pearson.htmlmath;

import java.io.IOException;
import java.io.StringReader;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import com.dorlera.exam.core.script.ScriptProcessor;

/**
 * Sub class of HTMLDocument that replaces dynamic script content
 * and math expressions with placeholders before parsing.
 */
public final class MathHtmlDocument extends HTMLDocument 
   {
   //script tag used to mark script and the keys 
   public static final HTML.Tag SCRIPT_TAG = new HTML.UnknownTag("dyn");
   /**
    * Math markup is swapped for indexed placeholders before parsing and restored from
    * mathExpressions by MathTagAction.
    */
   public static final HTML.Tag MATH_TAG = new HTML.UnknownTag("math");

   /**
    * Pattern and tag strings are built from the tag name so they stay in step with SCRIPT_TAG.
    */
   private static final String scriptEndTagPattern = "</".concat(SCRIPT_TAG.toString() + ">");
   private static final String scriptStartPattern = "<".concat(SCRIPT_TAG.toString() + ".*?>");
   private static final String scriptEndTag = "</".concat(SCRIPT_TAG.toString() + ">");
   private static final String scriptStartTag = "<".concat(SCRIPT_TAG.toString() + ">");

   //map of script content
   final Map<String, String> scriptSources = new HashMap<>();
   final Map<String, String> mathExpressions = new HashMap<>();

   private static final Pattern mathPattern = Pattern.compile("[<]math[^>]*?[>].*?[<][/]math[>]", Pattern.DOTALL);

   private static final long serialVersionUID = -759208128817130353L;
   private final ScriptProcessor scriptAdapter;

   /**
    * @param htmlString the raw html string that will be added to this html document.
    * @throws BadLocationException
    * @throws IOException
    */
   public MathHtmlDocument(final String htmlString) throws IOException, BadLocationException 
      { this(htmlString, new NoOpScriptAdapter()); }

   /**
    *
    * @param htmlString
    * @param scriptAdapter script adapter to convert scripts in string 
    * @throws IOException
    * @throws BadLocationException
    */
   public MathHtmlDocument(final String htmlString, final ScriptProcessor scriptAdapter) 
      throws IOException, BadLocationException 
      {
      this.scriptAdapter = scriptAdapter;
      final Dictionary<Object, Object> properties = getDocumentProperties();
      properties.put("i18n", Boolean.TRUE);
      // Math goes first so script syntax inside math markup is stored whole rather than replaced.
      final String intermediate1 = replaceMathWithPlaceholders(htmlString);
      // First pass turns existing dyn elements into numbered keys, unchanged in content.
      final String intermediate2 = replaceScripts(intermediate1, scriptStartPattern, scriptEndTagPattern, "", "", null, null, false);
      // Second pass wraps each ${...} in a dyn element; keys continue numbering from the first
      // pass, so "{0}", "{1}" never collide.
      final String updatedHtml = replaceScripts(intermediate2, "\\$\\{", "\\}", "return system.", "",
               scriptStartTag, scriptEndTag, true);
      // Must run after both passes so every stored script is covered.
      restoreTabs();
      // Whitespace between adjacent script elements is encoded so the parser keeps it instead of
      // collapsing it.
      final StringReader reader = new StringReader(encodeScriptWhitespace(updatedHtml));
      final HTMLEditorKit kit = new HTMLEditorKit();
      kit.read(reader, this, 0); 
      }

   /**
    * Turns the tab entity back into a tab in stored script sources.
    */
   private void restoreTabs()
      {
      if (scriptSources.isEmpty())
         return;
      final String pattern = "&#09;";
      final String replacement = "\t";
      final Set<String> keys = scriptSources.keySet();
      keys.forEach(key -> 
         {
         final String oldValue = scriptSources.get(key);
         final String newValue = oldValue.replaceAll(pattern, replacement);
         scriptSources.put(key, newValue);    
         });    
      }

   /**
    * Supplies the reader that handles the dyn and math tags.
    */
   @Override
   public final HTMLEditorKit.ParserCallback getReader(final int pos)
       { return new HtmlTagReader(this, pos); }
   
   /**
    * Replaces each math element with an indexed placeholder and stores
    * the original markup in the math expression map.
    * @param html the html to process
    * @return html with math placeholders
    */
   private String replaceMathWithPlaceholders(final String html)
      {
      final Matcher m = mathPattern.matcher(html);
      int lastEnd = 0;
      final StringBuilder newHtml = new StringBuilder();     
      while(m.find())
         {
         //create place holder
         final String mathIndex = "<math index=\"" + mathExpressions.size() + "\"/>";
         //store math expression in map
         mathExpressions.put(String.valueOf(mathExpressions.size()), m.group());
         //append content before math element
         newHtml.append(html.substring(lastEnd, m.start()));
         //append place holder
         newHtml.append(mathIndex);
         lastEnd = m.end();
         }
      newHtml.append(html.substring(lastEnd, html.length()));
      return newHtml.toString();
      }

   /**
    * @param html the html string
    * @param startTag check dyn tag at the begining
    * @param endTag check dyn tag at the end
    * @param idPrefix the script prefix to use with every script id
    * @param idSuffix the script suffix to use with every script id
    * @param scriptStartTag value to use in conversion for the start script elements
    * @param scriptEndTag value to use for the end script elements
    * @return html the converted html
    */
   private String replaceScripts(final String html, final String startTag, final String endTag, 
               final String idPrefix, final String idSuffix, 
               @Nullable final String scriptStartTag, @Nullable final String scriptEndTag, 
               final boolean shouldConvert)
      {
      // startTag and endTag are regex fragments; the reluctant middle group stops at the first end
      // match.
      final Pattern allPattern = Pattern.compile("(" + startTag + ")(.*?)(" + endTag + ")", Pattern.DOTALL);
      final Matcher m = allPattern.matcher(html);
      int lastEnd = 0;
      final StringBuilder newHtml = new StringBuilder();     
      while(m.find())
         {
         // Keys come from the shared map size, giving unique ids across both passes.
         final String idKey = "{" + scriptSources.size() + "}";
         String scriptContent = m.group(2);
         // Quote entities are unescaped so the script sees literal quotes.
         if (scriptContent.contains("&quot;"))
            scriptContent = scriptContent.replace("&quot;", "\"");
         final String value = shouldConvert ? scriptAdapter.convert(idPrefix, scriptContent, idSuffix) : (idPrefix + scriptContent + idSuffix);
         scriptSources.put(idKey, value);
         newHtml.append(html.substring(lastEnd, m.start()));
         newHtml.append(shouldConvert ? scriptAdapter.convertScriptOpen(scriptStartTag) : m.group(1));
         newHtml.append(idKey);
         newHtml.append(shouldConvert ? scriptAdapter.convertScriptClose(scriptEndTag) : m.group(3));
         lastEnd = m.end();
         }
      newHtml.append(html.substring(lastEnd, html.length()));
      return newHtml.toString();
      }
   
   /**
    * Encode whitespace between a closing and an opening script tag
    * @param html the html string
    * @return html with the whitespace encoded as entities
    */
   private static String encodeScriptWhitespace(final String html)
      {
      // Matches only whitespace lying between a script end tag and the next script start tag.
      final String allPatternString = "(" + scriptEndTagPattern + ")(\\s+)(" + scriptStartPattern + ")";
      final Pattern allPattern = Pattern.compile(allPatternString, Pattern.DOTALL);
      final Matcher m = allPattern.matcher(html);
      int lastEnd = 0;
      final StringBuilder newHtml = new StringBuilder();
      final String replacement = "&nbsp;";
      final String tabReplacement = "&#09;";
      while(m.find())
         {
         final String matched = m.group(2);
         final String matchedWithReplacements = matched
            .replaceAll("[ \\n\\x0B\\f\\r]", replacement)
            .replaceAll("\\t", tabReplacement);
         newHtml.append(html.substring(lastEnd, m.start()));
         newHtml.append(m.group(1));
         newHtml.append(matchedWithReplacements);
         newHtml.append(m.group(3));
         lastEnd = m.end();
         }
      newHtml.append(html.substring(lastEnd, html.length()));
      return newHtml.toString();
      }
   
  }
